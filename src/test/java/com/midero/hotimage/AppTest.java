package com.midero.hotimage;

import android.content.Context;

import com.midero.hotimage.utils.CommonUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

import stub.host.Backend;
import stub.host.GalleryProvider;
import stub.host.Host;

/**
 * Runs the app as its host does, against the backend stand-in in its seed state. Port 8090 is
 * where the stand-in ShareSDK's avatars are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    static Backend backend;
    protected Host host;

    @Before
    public void boot() throws IOException {
        if (backend == null) {
            backend = Backend.start(Integer.getInteger("stub.port", 8090));
        }
        backend.reset();
        Host.pointAt(backend.base());
        GalleryProvider.install(new File("stubs/data/gallery"));
        // a new test's clock starts over: the last tap of the one before is no double tap
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        host = new Host();
    }

    /** Past the guide (as on any launch after the first), signs in with that login button. */
    protected void signIn(String button) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("flag", 1).commit();
        host.launch();
        host.tap(button);
    }
}
