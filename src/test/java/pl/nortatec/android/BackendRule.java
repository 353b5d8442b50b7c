package pl.nortatec.android;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import pl.nortatec.backend.BackendServer;

/**
 * Starts the backend stand-in on a free port and points the app at it (nortatec.api.url). The app's
 * singletons keep the URL they were made with, so one server serves the whole test JVM.
 */
public class BackendRule extends ExternalResource {

    private static BackendServer server;

    @Override
    protected void before() throws IOException {
        server();
    }

    public static synchronized BackendServer server() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("nortatec.api.url", server.getUrl());
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return server;
    }
}
