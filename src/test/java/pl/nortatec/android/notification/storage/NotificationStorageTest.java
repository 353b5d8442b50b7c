/*
 * Checks NotificationStorage_'s fired flag for a festival notification: before marking, the
 * notification can be scheduled. Marking it twice under the "open." prefix blocks it under that
 * prefix only, while the "close." prefix still allows it.
 */
package pl.nortatec.android.notification.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.festival.notification.FestivalNotification;

/** Festival notifications fire once: the fired flag is kept per prefix and id. */
@RunWith(RobolectricTestRunner.class)
public class NotificationStorageTest {

    @Test
    public void firedNotificationIsNotScheduledAgainUnderTheSamePrefix() throws Exception {
        NotificationStorage storage = NotificationStorage_.getInstance_(RuntimeEnvironment.getApplication());
        // Only the id, 7, is set; the flag is keyed by prefix and this id.
        FestivalNotification notification = new ObjectMapper().readValue("{\"id\":7}", FestivalNotification.class);

        assertTrue(storage.canScheduleFestivalNotification(notification, "open."));
        storage.markFestivalNotificationAsFired(notification, "open.");
        // A repeated mark neither fails nor clears the flag.
        storage.markFestivalNotificationAsFired(notification, "open.");

        assertFalse(storage.canScheduleFestivalNotification(notification, "open."));
        assertTrue(storage.canScheduleFestivalNotification(notification, "close."));
    }
}
