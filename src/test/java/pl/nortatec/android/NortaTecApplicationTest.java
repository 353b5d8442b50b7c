/*
 * Counts the application's become-visible broadcasts over two plain activities. Starting both
 * gives one broadcast. Stopping the first leaves the second started, so no new broadcast is sent.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Application tells HomeActivity when it comes to the foreground, not on every screen change. */
@RunWith(RobolectricTestRunner.class)
public class NortaTecApplicationTest {

    private static long visibleBroadcasts() {
        long count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("LifecycleHandler.application_become_visible".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void becomeVisibleIsSentWhenAnActivityStartsWhileNoneIsStarted() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is still started, so this stop must not count as leaving the
        // foreground.
        first.pause().stop();
        assertEquals(1, visibleBroadcasts());

        second.pause().stop();
        // No activity is started now, so this start is a return to the foreground and sends the
        // second broadcast.
        second.start();
        assertEquals(2, visibleBroadcasts());
    }
}
