/*
 * Part of the backend STAND-IN (stubs/server): starts BackendServer on this machine once for a test run and points the
 * app at it (the zallavia.server.url setting), before any test creates the application. Surefire registers it as a
 * JUnit listener (pom.xml).
 */
package com.zallavia.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class TestRunBackend extends RunListener {
    private static BackendServer server;

    @Override
    public synchronized void testRunStarted(Description description) throws Exception {
        if (server == null && System.getProperty(BackendServer.URL_PROPERTY) == null) {
            server = BackendServer.start(0);
            System.setProperty(BackendServer.URL_PROPERTY, server.url());
        }
    }

    @Override
    public synchronized void testRunFinished(org.junit.runner.Result result) {
        if (server != null) server.stop();
        server = null;
    }
}
