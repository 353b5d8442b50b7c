/*
 * Adds three notifications through MessagesDao_ out of time order, marks one as read with upsert,
 * and checks that getAll returns them by created_at, newest first. It also checks that the upsert
 * changed the existing row rather than adding a fourth, and that the row kept its message.
 */
package pl.nortatec.android.message;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.connection.model.NotificationModel;

/** Inbox: stored notifications come back newest first, and a read one stays read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesDaoTest {

    /**
     * Builds the model from JSON whose message id is id + 10 and whose title is "T" + id; for id 3
     * that gives message 13 titled T3.
     */
    private static NotificationModel notification(long id, long createdAt) throws Exception {
        return new ObjectMapper().readValue("{\"id\":" + id + ",\"created_at\":" + createdAt
                + ",\"display_date\":\"dziś\",\"message\":{\"id\":" + (id + 10) + ",\"title\":\"T" + id + "\"}}", NotificationModel.class);
    }

    @Test
    public void notificationsAreNewestFirstAndReadFlagIsUpdatedInPlace() throws Exception {
        MessagesDao dao = MessagesDao_.getInstance_(RuntimeEnvironment.getApplication());
        // created_at values of 100, 300 and 200 for ids 1, 2 and 3 give the order 2, 3, 1 once
        // sorted newest first.
        dao.add(notification(1, 100));
        dao.add(notification(2, 300));
        NotificationModel third = notification(3, 200);
        dao.add(third);
        third.setRead(true);
        // The model that was already added is changed and upserted; three ids in the result show
        // the upsert did not insert a duplicate.
        dao.upsert(third);

        List<Long> ids = new ArrayList<>();
        List<Boolean> read = new ArrayList<>();
        for (NotificationModel model : dao.getAll()) {
            ids.add(model.getId());
            read.add(model.isRead());
        }
        assertEquals(List.of(2L, 3L, 1L), ids);
        assertEquals(List.of(false, true, false), read);
        // The message nested in the notification survives the upsert, read back at position 1 as
        // id 3's title.
        assertEquals("T3", dao.getAll().get(1).getMessage().getTitle());
    }
}
