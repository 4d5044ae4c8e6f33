package com.ixlerel;

import stubserver.BackendServer;

/**
 * Starts the stand-in backend from stubs/server once per test JVM and points the app's server
 * setting at it. The address is kept in the setting itself, so every test class shares one server.
 */
public final class TestBackend {

    public static final String SETTING = "whatsappcleaner.server.url";

    private TestBackend() {
    }

    public static synchronized String url() {
        String url = System.getProperty(SETTING);
        if (url == null || !url.startsWith("http://127.0.0.1:")) {
            try {
                url = BackendServer.start(0).baseUrl();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(SETTING, url);
        }
        return url;
    }
}
