/*
 * Checks the handshake and the state it leaves behind for each kind of server answer. Every
 * broadcast the application sends is recorded in order, so tests look at the last action or test
 * whether an action is in the list. A normal answer stores the API key and the user, along with
 * the unread count. A maintenance answer turns the maintenance setting on and makes the handshake
 * unavailable. A minimum client version above the app's version gives a force update.
 */
package pl.nortatec.android.connection.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.data.SecurityStorage_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.backend.BackendServer;

/** The handshake, and the maintenance and force-update answers it can get. */
@RunWith(RobolectricTestRunner.class)
public class HandshakePerformerTest {

    private BackendServer server;
    private Application app;
    private HandshakePerformer performer;
    private Settings_ settings;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        performer = HandshakePerformer_.getInstance_(app);
        // This reads the same settings that the performer writes, so the tests can inspect what a
        // handshake changed.
        settings = new Settings_(app);
    }

    private List<String> broadcasts() {
        // The list holds every broadcast since the application started, not just those from the
        // last handshake.
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void handshakeStoresApiKeyAndUser() {
        performer.performHandshake();

        assertTrue(SecurityStorage_.getInstance_(app).isApiKeyAvailable());
        HandshakeUser user = performer.getUser();
        assertTrue(user.getName().startsWith("Piwosz"));
        assertEquals(2, performer.getUnreadNotificationsCount());
        assertEquals("handshake_success", broadcasts().get(broadcasts().size() - 1));
    }

    @Test
    public void maintenanceAnswerTurnsMaintenanceOnAndBroadcastsIt() {
        // The first handshake succeeds, so the later assertFalse shows that a failed handshake
        // clears an earlier success.
        performer.performHandshake();
        server.setMaintenance(true);

        performer.performHandshake();

        assertTrue(settings.maintenanceMode().getOr(false));
        assertTrue(broadcasts().contains("ACTION.MaintenanceActivity"));
        assertEquals("handshake_failed", broadcasts().get(broadcasts().size() - 1));
        assertFalse(performer.isHandshakeAvailable());
    }

    @Test
    public void outdatedClientGetsForceUpdate() {
        // Integer.MAX_VALUE is above any possible version code; Backend.start sets this back to 1
        // for the next test.
        server.setMinClientVersion(Integer.MAX_VALUE);

        performer.performHandshake();

        assertTrue(settings.isForceUpdateNeeded().getOr(false));
        assertTrue(settings.lastVersionCode().exists());
        assertTrue(broadcasts().contains("handshake_force_update"));
        // A force update on its own does not turn maintenance mode on.
        assertFalse(settings.maintenanceMode().getOr(false));
    }
}
