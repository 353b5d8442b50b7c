/*
 * Runs the splash screen on the first run and checks what it leaves behind: BJCP constants stored
 * in Realm, the first-run flag cleared, Home started and the splash finishing. A second test
 * checks that a late enter-animation callback does not start Home again. Both tests wait with
 * await until the splash has started some activity before asserting.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.nortatec.android.connection.Backend.await;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.realm.Realm;
import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.model.BjcpConstantsRealm;
import pl.nortatec.android.splash.SplashActivity_;

public class FirstRunTest extends HomeStartTest {

    /** The first run stores the fallback BJCP constants, ends the first run and opens Home. */
    @Test
    public void firstRunStoresFallbackConstantsAndOpensHome() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // peek leaves the started intent queued, so the later getNextStartedActivity still returns
        // it.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Realm realm = RealmProvider_.getInstance_(splash).getRealm();
        assertNotNull(realm.where(BjcpConstantsRealm.class).findFirst());
        assertFalse(new Settings_(splash).isFirstRun().get());
        assertEquals(HomeActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The enter animation ending after the first run's preparation opens no second Home. */
    @Test
    public void firstRunOpensHomeOnce() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The callback arrives after the first-run path has already started Home. The first read
        // must return that Home and the second must be null, which shows there was only one start.
        splash.onEnterAnimationComplete();

        assertEquals(HomeActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
