/*
 * Runs the comment queue through one scenario. First, a comment uploaded while the server is up
 * gives a real comment id. Then, with the server in maintenance, a new comment on beer 103 and an
 * edit on 104 both fail and are scheduled. Once maintenance ends, the scheduled task resends them.
 * The scheduled set holds beer ids, so it reads {103, 104} during the outage and is empty
 * afterwards.
 */
package pl.nortatec.android.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.model.OutgoingBeerComment;
import pl.nortatec.backend.BackendServer;

/**
 * Offline comment queue and scheduled upload: ratings that fail are stored, and the scheduled task sends
 * them once the server answers (a new one to its beer, an edit to its comment), then drops them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledCommentsTest {

    /**
     * Finds the server id of the comment with exactly that text; get() throws
     * NoSuchElementException if none matches.
     */
    private static long idOf(Map<Long, String> comments, String content) {
        return comments.entrySet().stream().filter(e -> e.getValue().equals(content)).findFirst().get().getKey();
    }

    @Test
    public void offlineRatingsAreStoredAndSentByTheScheduledTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = Backend.start();
        HandshakePerformer_.getInstance_(app).performHandshake();
        CommentUploader uploader = CommentUploader_.getInstance_(app);
        AtomicBoolean sent = new AtomicBoolean();
        uploader.uploadComment(104, OutgoingBeerComment.create("Pierwsza", 3), new CommentUploadListener() {
            public void onCommentUploadStarted() {
            }

            public void onCommentUploadFinished() {
                sent.set(true);
            }

            public void onCommentUploadFailed() {
            }
        });
        Backend.await(sent::get);
        long commentId = idOf(server.getComments(104), "Pierwsza");

        server.setMaintenance(true);
        // With a null listener, the outcome is observed only through scheduledBeerCommentsIds.
        uploader.uploadComment(103, OutgoingBeerComment.create("Bez zasięgu", 4), null);
        uploader.editComment(104, commentId, OutgoingBeerComment.create("Poprawiona", 5), null);
        Backend.await(() -> uploader.scheduledBeerCommentsIds().equals(Set.of(103L, 104L)));

        server.setMaintenance(false);
        // Advances the main looper's clock by five seconds, so tasks posted to it with a delay
        // within that span run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.await(() -> uploader.scheduledBeerCommentsIds().isEmpty());
        assertTrue(server.getComments(103).containsValue("Bez zasięgu"));
        // The edit must replace the text under the same comment id rather than add a second
        // comment.
        assertEquals("Poprawiona", server.getComments(104).get(commentId));
    }
}
