package pl.nortatec.android.connection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import pl.nortatec.android.BackendRule;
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
        Path root = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(root.resolve("pl/nortatec/android"))) {
            Iterator<Path> it = files.filter(p -> p.toString().endsWith("_.class")).iterator();
            while (it.hasNext()) {
                String name = root.relativize(it.next()).toString().replace('/', '.').replace(".class", "");
                try {
                    Field instance = Class.forName(name, false, Backend.class.getClassLoader()).getDeclaredField("instance_");
                    instance.setAccessible(true);
                    instance.set(null, null);
                } catch (NoSuchFieldException | LinkageError notASingleton) {
                    // not a singleton, or not in the build
                }
            }
        }
        return server;
    }

    /** Runs the main looper (where callbacks arrive), moving its clock on, until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
