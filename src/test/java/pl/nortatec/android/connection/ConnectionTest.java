/*
 * Checks two rules of Connection against the shared test backend. The first test does no
 * handshake, so no API key is stored: a synchronous call throws NoApiKeyException at once, and an
 * asynchronous raw call hands the same exception to its callback's onError. The second test does
 * the handshake first, then comments twice on one beer; the server refuses the second comment and
 * its message reaches the caller inside CantCommentException.
 */
package pl.nortatec.android.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.exception.CantCommentException;
import pl.nortatec.android.connection.exception.NoApiKeyException;
import pl.nortatec.android.connection.model.OutgoingBeerComment;

/** Rules of Connection: no request goes out without an API key; a refused comment. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Gives this test a new device id and drops the cached singletons, so Connection_ below is
        // built afresh for this application.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void requestsWithoutApiKeyRaiseNoApiKeyException() throws Exception {
        Connection connection = Connection_.getInstance_(app);
        // The synchronous call must throw before any reply comes; fail() is reached only if it
        // returns normally.
        try {
            connection.getApi().notifications(1);
            fail();
        } catch (NoApiKeyException expected) {
        }
        // On the asynchronous path the error comes through a callback, so an AtomicReference
        // carries it out of the anonymous class, and await runs the main looper until it is set,
        // for at most 10 s.
        AtomicReference<JudoException> error = new AtomicReference<>();
        connection.getRawApi().rawBeerById(101, new DefaultCallback<String>() {
            @Override
            public void onError(JudoException e) {
                error.set(e);
            }
        });
        Backend.await(() -> error.get() != null);
        assertTrue(error.get() instanceof NoApiKeyException);
    }

    @Test
    public void secondCommentOnABeerRaisesCantCommentException() {
        // Without this handshake no API key would be stored, and both comment calls would raise
        // NoApiKeyException instead.
        HandshakePerformer_.getInstance_(app).performHandshake();
        Connection connection = Connection_.getInstance_(app);
        // This first comment has to go through, because the new device id gives this test a new
        // user with no comment on beer 107 yet.
        connection.getApi().addBeerCommentSync(107, OutgoingBeerComment.create("Rześki", 4));
        try {
            connection.getApi().addBeerCommentSync(107, OutgoingBeerComment.create("Jeszcze raz", 5));
            fail();
        } catch (CantCommentException e) {
            assertEquals("To piwo zostało już przez Ciebie ocenione", e.getMessage());
        }
    }
}
