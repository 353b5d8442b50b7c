package pl.nortatec.android;

import android.provider.Settings;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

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
        // the handshake's device key; Robolectric's settings start without one (no app yet as a class rule)
        if (RuntimeEnvironment.getApplication() != null && Settings.Secure.getString(
                RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            deviceId();
        }
    }

    /** A device has an ANDROID_ID (the handshake's device key); Robolectric's settings start empty. */
    public static void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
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
