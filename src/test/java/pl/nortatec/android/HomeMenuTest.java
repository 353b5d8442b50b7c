/*
 * Drives the overflow menu on Home's first tab through choose(), which opens the popup and clicks
 * an item by id, then reads the intents the activity started. Rate and contact are checked twice.
 * The first time, the package manager accepts any intent, so the store and mail chooser intents
 * are simply recorded. After a browser is registered and activity checking is switched on, only
 * intents that some activity resolves can start. This order matters, because the web-page fallback
 * and the toast are reachable only after that switch.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.nortatec.android.StartApp.find;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pl.nortatec.android.android.activity.HomeActivity_;

public class HomeMenuTest extends HomeStartTest {

    /**
     * The overflow menu invites friends, opens the app's store page and writes to the app's e-mail; without a
     * store app, rating falls back to the store's web page, and without a mail app, contact shows a toast.
     */
    @Test
    public void menuInvitesRatesAndContacts() throws Exception {
        HomeActivity_ home = home().get();
        View feed = page(home, 0);

        choose(home, feed, R.id.menu_invite_people);
        ShadowActivity.IntentForResult invite = shadowOf(home).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, so any bits set above the request code do not affect
        // the check.
        assertEquals(167, invite.requestCode & 0xffff);
        Intent share = invite.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(home.getString(R.string.android_invite_message)));

        choose(home, feed, R.id.menu_rate_app);
        // started() skips other intents Home fired, such as its location request, and returns the
        // first view intent.
        assertEquals("market://details?id=" + home.getPackageName(),
                started(home, intent -> Intent.ACTION_VIEW.equals(intent.getAction())).getDataString());

        choose(home, feed, R.id.menu_contact);
        Intent mail = started(home, intent -> Intent.ACTION_CHOOSER.equals(intent.getAction()))
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@beerapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A browser that handles only http view intents lets the web address resolve while the
        // market scheme still has no handler.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here on, intents that no registered activity resolves are not started, so rating
        // falls back to the web page and contact shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        choose(home, feed, R.id.menu_rate_app);
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(),
                started(home, intent -> Intent.ACTION_VIEW.equals(intent.getAction())).getDataString());

        choose(home, feed, R.id.menu_contact);
        assertEquals("Brak pocztowych aplikacji...", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the overflow popup from its button and clicks the item with the given id. */
    private static void choose(HomeActivity_ home, View feed, int id) throws InterruptedException {
        // The popup exists only after this click and a looper run, so settle comes before reading
        // the latest popup window.
        feed.findViewById(R.id.menu_hamburger).performClick();
        StartApp.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The popup list's items are MenuItem objects; each one whose id matches is clicked
            // with the view its adapter builds, as a tap would pass it.
            if (((android.view.MenuItem) items.getItem(i)).getItemId() == id) {
                list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
            }
        }
        // Lets the click's work finish before the caller reads started intents or toasts.
        StartApp.settle();
    }
}
