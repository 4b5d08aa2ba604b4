package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrarel.sdk.util.AdConfig;
import com.jalrarel.sdk.util.DeviceUtil;
import com.jalrarel.sdk.util.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's example of the com.jalrarel.sdk.util library. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
    @Test
    public void configIsFetchedAgainOnlyAfterSixHours() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AdConfig.isRefresh(context));
        LoginService.getInstance().setConfigCurrentTime(context);
        assertFalse(AdConfig.isRefresh(context));
        LoginService.getInstance().putString(context, LoginService.LaunchProperty, "2;1");
        assertEquals("2;1", LoginService.getInstance().getString(context, LoginService.LaunchProperty));
        assertEquals(context.getResources().getDisplayMetrics().density, DeviceUtil.getCurrentDensity(context), 0f);
    }
}
