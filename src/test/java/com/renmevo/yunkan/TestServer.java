package com.renmevo.yunkan;

import stubs.server.StubServer;

/**
 * Starts the server stand-in once per test JVM on a free loopback port and points the app at it
 * (system property app.host) before common.Urls is first read, and WXEntryActivity at its WeChat
 * OAuth routes (wechat.api).
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized String start() {
        String host = System.getProperty("app.host");
        if (host == null) {
            host = StubServer.start(0, null);
            System.setProperty("app.host", host);
            System.setProperty("wechat.api", host + "/"); // its stand-in for WeChat's OAuth server
        }
        return host;
    }
}
