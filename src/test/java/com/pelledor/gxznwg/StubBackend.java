package com.pelledor.gxznwg;

import stubserver.StubServer;

/**
 * The app's backend for tests and runs: the stub server, started once on a free port, with the JVM's HTTP proxy
 * pointed at it so the app's own URLs (203.0.113.x) reach it. Each Robolectric sandbox has its own copy of this
 * class, so every call points the proxy at this sandbox's server again.
 */
public final class StubBackend {

    private static StubServer server;

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.startAsProxy();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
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
