package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrarel.sdk.util.AdConfig;
import com.jalrarel.sdk.util.DeviceUtil;
import com.jalrarel.sdk.util.LoginService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The README's example of the com.jalrarel.sdk.util library, against the config-server stand-in. */
public class LibraryTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();
    final LoginService service = LoginService.getInstance();

    @Test
    public void configIsFetchedAgainOnlyAfterSixHours() {
        assertTrue(AdConfig.isRefresh(context));
        service.setConfigCurrentTime(context);
        assertFalse(AdConfig.isRefresh(context));
        service.putString(context, LoginService.LaunchProperty, "2;1");
        assertEquals("2;1", service.getString(context, LoginService.LaunchProperty));
        assertEquals(context.getResources().getDisplayMetrics().density, DeviceUtil.getCurrentDensity(context), 0f);
    }

    @Test
    public void getConfigKeepsTheKeysLaunchOrderOrTheDefaultsForSixHours() throws InterruptedException {
        AdConfig.configUrl = backend.base() + "app/config?os=android&key=";
        AdConfig.getConfig(context, "no-such-key");
        assertEquals(7200000, configTime(7200000)); // the default's
        assertEquals("baidu;gdt", service.getString(context, LoginService.LaunchProperty));
        assertFalse(AdConfig.isRefresh(context));
        AdConfig.getConfig(context, "mypackagewindow"); // within six hours: nothing is fetched
        Thread.sleep(500);
        assertEquals(7200000, service.getLong(context, LoginService.ConfigTime));
        assertEquals("baidu;gdt", service.getString(context, LoginService.LaunchProperty));

        service.putLong(context, LoginService.CURRENT_CONFIG_TIME, System.currentTimeMillis() - AdConfig.CONFIG_TIME - 1000);
        AdConfig.getConfig(context, "mypackagewindow");
        assertEquals(10800000, configTime(10800000));
        assertEquals("kdj;gdt", service.getString(context, LoginService.LaunchProperty));
    }

    /**
     * The config time kept, once it is the one expected or ten seconds have passed: getConfig
     * fetches on its own thread, and the config time is the last thing it keeps.
     */
    private long configTime(long expected) throws InterruptedException {
        for (int i = 0; i < 200 && service.getLong(context, LoginService.ConfigTime) != expected; i++) {
            Thread.sleep(50);
        }
        return service.getLong(context, LoginService.ConfigTime);
    }
}
