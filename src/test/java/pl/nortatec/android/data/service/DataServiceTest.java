/*
 * Runs the data service's main and hot downloads against the backend that setUp starts, after a
 * handshake, and then reads the results through the app's singletons rather than through the
 * service. The handshake is done before either download, and main data is fetched before hot data.
 */
package pl.nortatec.android.data.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.message.MessagesManager_;

/** The data service stores the server's BJCP constants and the inbox. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the service for the intent and calls onHandleIntent directly on the test thread, so
     * the handling runs as part of run() instead of going through the service's own delivery of
     * intents.
     */
    private void run(Intent intent) {
        Robolectric.buildService(DataService_.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void storesConstantsAndInbox() {
        HandshakePerformer_.getInstance_(app).performHandshake();

        run(DataService.INTENT(app).downloadMainData().get());
        run(DataService.INTENT(app).downloadHotData().get());

        // The service keeps nothing of its own: the constants are read back from InitDownloader_
        // and the inbox from MessagesManager_, which both downloads must have filled.
        assertEquals(24, InitDownloader_.getInstance_(app).getBjcpConstants().getUserNameCharMax());
        assertEquals(2, MessagesManager_.getInstance_(app).all().size());
        assertEquals("Witaj w aplikacji", MessagesManager_.getInstance_(app).all().get(0).getMessage().getTitle());
    }
}
