package com.pelledor.gxznwg;

import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The app's backend for tests and runs: the stub server, started once on a free port, with the JVM's HTTP proxy
 * pointed at it so the app's own URLs (203.0.113.x) reach it. Each Robolectric sandbox has its own copy of this
 * class, so every call points the proxy at this sandbox's server again. The first call in a test also makes the app
 * a fresh install: the app's static state would otherwise carry the last test's stored place and login.
 */
public final class StubBackend {

    private static StubServer server;
    private static Object application;

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.startAsProxy();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            ReflectionHelpers.setStaticField(BaseSharedPreferences.class, "sharedPreferences", null);
            BaseObject.isFirstGetLocation = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Waits until the stub server has had no request for half a second: what the app asked for has been served. */
    public static void waitUntilServed() {
        Screens.waitFor(() -> System.currentTimeMillis() - start().lastRequestAt > 500);
    }

    /** Runs body while the stub server answers path (port 8833) with reply; the route is put back after. */
    public static void whileServerAnswers(String path, StubServer.Route reply, Runnable body) {
        StubServer.Route old = start().route(8833, path, reply);
        try {
            body.run();
        } finally {
            start().route(8833, path, old);
        }
    }
}
