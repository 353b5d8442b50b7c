package pl.nortatec.android;

import static org.robolectric.Shadows.shadowOf;
import static pl.nortatec.android.connection.Backend.await;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;
import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.splash.SplashActivity_;

/**
 * The start path: Splash, Home and its four tabs, against the backend stand-in. One job per
 * subclass, so each runs in its own test JVM (pom.xml: reuseForks false) with its own Realm stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeStartTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Before
    public void device() {
        BackendRule.deviceId();
    }

    /** Lets the app's worker threads finish before the next test's app starts. */
    @org.junit.After
    public void settle() throws InterruptedException {
        StartApp.settle();
    }

    /** Home as the app opens it: from the launcher's Splash, with the intent Splash starts. */
    static ActivityController<HomeActivity_> home() throws InterruptedException {
        ActivityController<SplashActivity_> splashController = Robolectric.buildActivity(SplashActivity_.class).setup();
        SplashActivity_ splash = splashController.get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        splashController.pause().stop().destroy();
        StartApp.settle();
        return home;
    }

    static View page(HomeActivity_ home, int position) throws InterruptedException {
        ViewPager pager = StartApp.find(home.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(position, false);
        StartApp.settle();
        return ((FixedCacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(position).getView();
    }

    /** The next activity that the app started and that matches, skipping others (Home also asks for location). */
    static Intent started(android.app.Activity activity, java.util.function.Predicate<Intent> matches) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !matches.test(intent));
        return intent;
    }

    static long broadcasts(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).count();
    }
}
