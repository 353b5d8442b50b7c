/*
 * Checks that Home's pager holds four tabs and that a pause-stop then start-resume cycle sends
 * another handshake.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.nortatec.android.connection.Backend.await;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import pl.nortatec.android.android.activity.HomeActivity_;

public class HomeShellTest extends HomeStartTest {

    /** Home shows four tabs, and coming back to the foreground runs its handshake again. */
    @Test
    public void homeShellHasFourTabsAndHandshakesWhenVisibleAgain() throws Exception {
        ActivityController<HomeActivity_> home = home();
        assertEquals(4, StartApp.find(home.get().getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());

        long handshakes = broadcasts("handshake_success");
        home.pause().stop();
        home.start().resume();
        // The handshake finishes off the main thread, so the count is polled until it exceeds the
        // one taken before the cycle.
        await(() -> broadcasts("handshake_success") > handshakes);
        assertTrue(broadcasts("handshake_success") > handshakes);
    }
}
