package pl.nortatec.android;

import org.junit.rules.ExternalResource;

import java.net.URI;

import pl.nortatec.backend.BackendServer;

/**
 * Starts the backend stand-in and points the app at it (nortatec.api.url). The app keeps its
 * connections as singletons for the whole run, so every later start reuses the first port.
 */
public class BackendRule extends ExternalResource {

    private static int port;

    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(port);
        port = URI.create(server.getUrl()).getPort();
        System.setProperty("nortatec.api.url", server.getUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public BackendServer server() {
        return server;
    }
}
