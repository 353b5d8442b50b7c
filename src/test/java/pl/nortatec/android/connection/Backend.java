package pl.nortatec.android.connection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import pl.nortatec.android.data.SecurityStorage_;
import pl.nortatec.android.data.dao.BeerDao_;
import pl.nortatec.backend.BackendServer;

/**
 * The backend stand-in for tests: one server on the loopback for the whole run, which
 * Configuration.getUrl points at. The device gets an id (the handshake's device key), and the
 * app's singletons that keep a context are dropped, so each test's application builds its own
 * connection.
 */
public final class Backend {

    private static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("nortatec.api.url", server.getUrl());
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "robolectric-device");
        server.setMaintenance(false);
        server.setMinClientVersion(1);
        for (Class<?> singleton : new Class<?>[]{Connection_.class, SecurityStorage_.class, BeerDao_.class}) {
            Field instance = singleton.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return server;
    }

    /** Runs the main looper (where callbacks arrive) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
