/*
 * Checks BeerDownloader against the test backend once setUp has done a handshake, so every
 * download carries an API key. A download by id reports the beer's id to the listener, and the
 * beer can then be read from BeerDao both by id and by its barcode. A barcode the server does not
 * know makes the download fail, and the server's message reaches onBeerDownloadedFailed.
 */
package pl.nortatec.android.connection.downloader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.github.kubatatami.judonetworking.exceptions.JudoException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.data.dao.BeerDao_;

/** Beer details' download: the raw beer JSON lands in BeerDao; an unknown barcode fails. */
@RunWith(RobolectricTestRunner.class)
public class BeerDownloaderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The handshake runs here, before each test, because downloads need the API key it stores.
        HandshakePerformer_.getInstance_(app).performHandshake();
    }

    @Test
    public void rawBeerDownloadLandsInBeerDao() throws Exception {
        AtomicLong downloaded = new AtomicLong();
        BeerDownloader_.getInstance_(app).downloadBeerById(101, new BeerDownloader.DefaultIOnBeerDownloadListener() {
            @Override
            public void onBeerDownloadedSuccess(long beerId) {
                downloaded.set(beerId);
            }
        });
        // The AtomicLong starts at 0, so waiting for 101 waits until the success callback has run.
        Backend.await(() -> downloaded.get() == 101);

        BeerModel beer = BeerDao_.getInstance_(app).get(101);
        assertEquals("Lipowa IPA", beer.getName());
        assertEquals("Browar Pod Lipą", beer.getBrewery().getName());
        // A lookup by the full barcode finds the same beer, so the download also stored the beer's
        // barcodes.
        assertEquals(101, BeerDao_.getInstance_(app).get("5901234100017").getId());
    }

    @Test
    public void unknownBarcodeFails() throws Exception {
        AtomicReference<JudoException> error = new AtomicReference<>();
        BeerDownloader_.getInstance_(app).downloadBeerByBarcode("0000000000000", new BeerDownloader.DefaultIOnBeerDownloadListener() {
            @Override
            public void onBeerDownloadedFailed(String barcode, JudoException e) {
                error.set(e);
            }
        });
        Backend.await(() -> error.get() != null);
        // The exception carries the server's own error text.
        assertEquals("Bad barcode.", error.get().getMessage());
    }
}
