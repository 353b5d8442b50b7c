/*
 * Checks that a screen hit logged after a handshake carries the handshake user's id. The hit is
 * read from Robolectric's captured log under tag GAv4, not from network traffic.
 */
package pl.nortatec.android.util.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;

/** Analytics: a screen view is sent with the handshake user's id. */
@RunWith(RobolectricTestRunner.class)
public class PkTrackerTest {

    @Test
    public void screenViewCarriesTheUserId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start();
        HandshakePerformer performer = HandshakePerformer_.getInstance_(app);
        performer.performHandshake();

        PkTracker_.getInstance_(app).logScreen("BREWERY_DETAILS");
        // Waits for the hit to appear, since it may be logged after logScreen returns.
        Backend.await(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains("&cd=BREWERY_DETAILS")));

        String hit = ShadowLog.getLogsForTag("GAv4").stream().filter(h -> h.msg.contains("&cd=BREWERY_DETAILS")).findFirst().get().msg;
        // The hit text is passed as the failure message, so a failed check shows the whole hit.
        assertTrue(hit, hit.contains("&uid=" + performer.getUser().getId()));
    }
}
