package pl.nortatec.android.connection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import pl.nortatec.android.BackendRule;
import pl.nortatec.android.banner.BannersDao_;
import pl.nortatec.android.banner.BannersManager_;
import pl.nortatec.android.data.SecurityStorage_;
import pl.nortatec.android.data.dao.BeerDao_;
import pl.nortatec.android.location.LocationProvider_;
import pl.nortatec.android.rate.CommentUploader_;
import pl.nortatec.android.util.analytics.PkTracker_;
import pl.nortatec.backend.BackendServer;

/**
 * The backend stand-in for tests, BackendRule's one server for the whole run. Each test's device
 * gets its own id (the handshake's device key, so the server gives it a user of its own), and the
 * app's singletons that keep a context are dropped, so each test's application builds its own
 * connection.
 */
public final class Backend {

    private static int devices;

    public static synchronized BackendServer start() throws Exception {
        BackendServer server = BackendRule.server();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "robolectric-device-" + ++devices);
        server.setMaintenance(false);
        server.setMinClientVersion(1);
        for (Class<?> singleton : new Class<?>[]{Connection_.class, SecurityStorage_.class, BeerDao_.class,
                LocationProvider_.class, BannersManager_.class, BannersDao_.class, CommentUploader_.class, PkTracker_.class}) {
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
