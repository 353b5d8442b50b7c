package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.realm.Realm;
import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.model.BjcpConstantsRealm;
import pl.nortatec.android.splash.SplashActivity_;
import pl.nortatec.android.util.CustomTabManager;

/** The start path (issue 6): Splash, Home and its four tabs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Before
    public void device() {
        StartApp.deviceId();
    }

    /** Home as the app opens it: from the launcher's Splash, with the intent Splash starts. */
    private static ActivityController<HomeActivity_> home() throws InterruptedException {
        ActivityController<SplashActivity_> splashController = Robolectric.buildActivity(SplashActivity_.class).setup();
        SplashActivity_ splash = splashController.get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        splashController.pause().stop().destroy();
        StartApp.settle();
        return home;
    }

    /** Idles the main looper until condition holds (at most 5 s). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View page(HomeActivity_ home, int position) throws InterruptedException {
        ViewPager pager = StartApp.findPager(home.getWindow().getDecorView());
        pager.setCurrentItem(position, false);
        StartApp.settle();
        return ((FixedCacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(position).getView();
    }

    private static long broadcasts(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).count();
    }

    /** J01: the first run stores the fallback BJCP constants, ends the first run and opens Home. */
    @Test
    public void j01FirstRunStoresFallbackConstantsAndOpensHome() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Realm realm = RealmProvider_.getInstance_(splash).getRealm();
        assertNotNull(realm.where(BjcpConstantsRealm.class).findFirst());
        assertFalse(new Settings_(splash).isFirstRun().get());
        assertEquals(HomeActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** J02: Home shows four tabs, and coming back to the foreground runs its handshake again. */
    @Test
    public void j02HomeShellHasFourTabsAndHandshakesWhenVisibleAgain() throws Exception {
        ActivityController<HomeActivity_> home = home();
        assertEquals(4, StartApp.findPager(home.get().getWindow().getDecorView()).getAdapter().getCount());

        long handshakes = broadcasts("handshake_success");
        home.pause().stop();
        home.start().resume();
        await(() -> broadcasts("handshake_success") > handshakes);
        assertTrue(broadcasts("handshake_success") > handshakes);
    }

    /** J03 and J44: the feed shows the stand-in's banners, beer of the week and articles. */
    @Test
    public void j03j44FeedShowsBannersAndArticles() throws Exception {
        HomeActivity_ home = home().get();
        View feed = page(home, 0);
        List<String> texts = StartApp.texts(feed, null);
        assertTrue(texts.toString(), texts.contains("Warszawski Festiwal Piwa"));
        assertTrue(texts.contains("Piwo tygodnia"));
        await(() -> pl.nortatec.android.banner.BannersDao_.getInstance_(home).getAll().size() == 2);
        assertEquals(2, pl.nortatec.android.banner.BannersDao_.getInstance_(home).getAll().size());

        RecyclerView list = find(feed, RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue(StartApp.texts(list, null).toString(), StartApp.texts(list, null).contains("Pięć stoutów na zimę"));
    }

    /** J04: each list shows the stand-in's beers in its order. */
    @Test
    public void j04ListsShowBeersInOrder() throws Exception {
        HomeActivity_ home = home().get();
        List<String> trending = StartApp.texts(page(home, 1), null);
        List<String> top = StartApp.texts(page(home, 2), null);
        assertTrue(trending.toString(), trending.indexOf("Młynarz IPA") < trending.indexOf("Lipowa IPA"));
        assertTrue(top.toString(), top.indexOf("Kamień Młyński") < top.indexOf("Lipowa IPA"));
    }

    /** J06: the rating badge opens the quick view with the beer's name and rating. */
    @Test
    public void j06RatingBadgeOpensQuickView() throws Exception {
        HomeActivity_ home = home().get();
        View trending = page(home, 1);
        trending.findViewById(R.id.rate).performClick();
        StartApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> texts = StartApp.texts(dialog.getWindow().getDecorView(), null);
        assertTrue(texts.toString(), texts.contains("Młynarz IPA"));
    }

    /** J38: a link broadcast while Home is resumed opens through the custom-tab receiver. */
    @Test
    public void j38LinkOpensThroughCustomTab() throws Exception {
        HomeActivity_ home = home().get();
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.sendBroadcast(CustomTabManager.createIntentWithUrl("https://beerapp.example/artykul/701"));
        StartApp.settle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://beerapp.example/artykul/701", opened.getDataString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
