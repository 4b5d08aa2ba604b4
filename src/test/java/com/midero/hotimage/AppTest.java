package com.midero.hotimage;

import android.content.Context;

import com.midero.hotimage.utils.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
    final List<HttpServer> servers = new ArrayList<>();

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

    @After
    public void stopServers() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    /**
     * A server answering a form whose act starts with act with that body, any other with an empty
     * list: replies the backend stand-in never gives. Returns its address.
     */
    protected String serve(String act, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (form.contains("act=" + act) ? body : "{\"code\":\"200\",\"list\":[]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Past the guide (as on any launch after the first), signs in with that login button. */
    protected void signIn(String button) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("flag", 1).commit();
        host.launch();
        host.tap(button);
    }
}
