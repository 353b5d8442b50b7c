/*
 * Drives the push flow end to end under Robolectric. A token refresh event goes through
 * InstanceIdService_ to the backend. A messaging event goes through MessagingService_ to a posted
 * notification, whose PendingIntent is inspected. A launcher start goes through SplashActivity_
 * into HomeActivity_. The only state the tests share is the STORE_PUSH constant, so each test
 * builds its own components.
 */
package pl.nortatec.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.model.HandshakeRequestApiModel;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity_;
import pl.nortatec.android.splash.SplashActivity_;
import pl.nortatec.backend.BackendServer;

/** Push token upload, push to system notification, and a tray push reaching Home through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A navigation action with screen store and item_id 201. Routed correctly, it opens
     * LiquidstoreDetailsActivity_ with modelId 201, as storePushOpensThatStore checks.
     */
    private static final String STORE_PUSH = "{\"id\":7,\"title\":\"Nowa dostawa\",\"content\":\"Piwnica Chmielu ma nowe piwa\","
            + "\"action\":{\"id\":\"1\",\"type\":\"navigation\",\"params\":{\"screen\":\"store\",\"item_id\":201}}}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void refreshedTokenReachesServer() throws Exception {
        BackendServer server = Backend.start();
        HandshakePerformer_.getInstance_(app).performHandshake();
        // The property is set before the service starts so the token event can see it. It is
        // cleared in finally because system properties are JVM-wide and would leak into later
        // tests.
        System.setProperty("firebase.token", "token-41");
        try {
            Robolectric.buildService(InstanceIdService_.class,
                    new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
            String deviceKey = HandshakeRequestApiModel.deviceKey(app);
            // The test passes once the server holds token-41 under this device's key. It waits on
            // a condition instead of asserting at once.
            Backend.await(() -> "token-41".equals(server.getDeviceToken(deviceKey)));
        } finally {
            System.clearProperty("firebase.token");
        }
    }

    /**
     * Delivers the message as a data push to MessagingService_ and returns the intent its
     * notification would open. get(0) throws IndexOutOfBoundsException when no notification was
     * posted, so a push the service drops fails the caller here.
     */
    private Intent pushed(String message) {
        Robolectric.buildService(MessagingService_.class,
                new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("message", message)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void storePushOpensThatStore() {
        Intent open = pushed(STORE_PUSH);

        assertEquals(LiquidstoreDetailsActivity_.class.getName(), open.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing modelId, or one stored under another type,
        // fails this check instead of throwing.
        assertEquals(201, open.getLongExtra("modelId", 0));
    }

    @Test
    public void plainPushOpensHome() {
        Intent open = pushed("{\"id\":8,\"title\":\"Cześć\",\"content\":\"Zajrzyj do aplikacji\"}");

        assertEquals(HomeActivity_.class.getName(), open.getComponent().getClassName());
        assertFalse(open.hasExtra("message"));
    }

    @Test
    public void trayPushReachesHomeThroughTheLauncher() {
        Intent tray = new Intent(Intent.ACTION_MAIN).putExtra("message", STORE_PUSH);
        // setup() runs create, start, resume and visible, so anything Splash starts on launch is
        // already queued by the next line.
        Activity splash = Robolectric.buildActivity(SplashActivity_.class, tray).setup().get();

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        assertEquals(STORE_PUSH, home.getStringExtra("message"));
    }

    @Test
    public void homeOpensThePushedStoreOnlyOnce() throws Exception {
        Backend.start();
        Intent push = new Intent(app, HomeActivity_.class).putExtra("message", STORE_PUSH);
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class, push).setup();
        assertEquals(1, storesOpened(home.get()));

        // The activity goes through a full pause-to-resume cycle on the same instance while the
        // intent still carries the message. A count of 0 afterwards shows Home does not act on the
        // push a second time.
        home.pause().stop().restart().start().resume();
        assertEquals(0, storesOpened(home.get()));
    }

    private static int storesOpened(Activity activity) {
        int stores = 0;
        // Reads getNextStartedActivity until it returns null, which also empties the queue. A
        // later call therefore counts only activities started after this one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            stores += LiquidstoreDetailsActivity_.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        return stores;
    }
}
