package com.raltetix.news.minbeirb;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Starts the stub API server with fresh seed state and points the app's HTTP at it through the
 * JVM proxy setting, as the start command does; stops it afterwards.
 */
public class ServerRule extends ExternalResource {

    private StubServer mServer;

    @Override
    protected void before() throws Throwable {
        mServer = StubServer.start();
        // HttpURLConnection sends http: requests through this proxy, so the app reaches the stub
        // server without any change to its URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.port()));
    }

    @Override
    protected void after() {
        // Cleared before the server stops, so later tests do not send requests to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop();
    }

    public StubServer server() {
        return mServer;
    }
}
