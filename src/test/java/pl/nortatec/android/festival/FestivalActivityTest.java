/*
 * Drives the festival screen for one festival through Robolectric, against the backend supplied by
 * BackendRule, after a handshake that each test waits on until an API key is stored. Helpers walk
 * the view tree to collect shown texts or to find a view by its exact text. They also switch pager
 * tabs and idle the main looper so each fragment is laid out before it is read, and they expand
 * agenda days. The tests cover the cached-then-downloaded flow, each tab's content, the brewery
 * filters, a wish kept in RawDao_, alarms and notifications, the offline search and map-to-brewery
 * navigation. Loading and view updates happen asynchronously, so most steps either idle the main
 * looper or poll with await.
 */
package pl.nortatec.android.festival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.nortatec.android.connection.Backend.await;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.BackendRule;
import pl.nortatec.android.R;
import pl.nortatec.android.StartApp;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.data.SecurityStorage_;
import pl.nortatec.android.data.dao.RawDao_;
import pl.nortatec.android.festival.breweries.FestivalBreweryListItemBeerView;
import pl.nortatec.android.festival.search.FestivalSearchActivity_;
import pl.nortatec.android.location.LocationHistoryManager_;

/** The festival guide against the backend stand-in (festival 301). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FestivalActivityTest {

    /**
     * Festival id used by every intent and download here, and in the RawDao_ key "festival." + 301
     * that holds the stored festival JSON.
     */
    private static final long FESTIVAL = 301;
    /**
     * Title expected once the downloaded festival is shown; open() waits for it, and the cache
     * test uses it to tell the downloaded copy from the edited cached one.
     */
    private static final String NAME = "Warszawski Festiwal Piwa";

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void handshake() {
        // The API key is stored asynchronously after the handshake, so the test polls
        // SecurityStorage_ until it is available before any festival call.
        HandshakePerformer_.getInstance_(app).performHandshake();
        await(() -> SecurityStorage_.getInstance_(app).isApiKeyAvailable());
    }

    /**
     * Depth-first list of texts. isShown also checks every ancestor's visibility, so texts inside
     * collapsed or hidden groups are left out. A hidden TextView matches neither branch and adds
     * nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the string exactly, or
     * null if there is none. Unlike texts(), it ignores visibility, so it can find Snackbar
     * actions and buttons anywhere under the decor view.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String title(FestivalActivity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private static ViewPager pager(FestivalActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** Selects a tab and returns its fragment's view once laid out. */
    private static View tab(FestivalActivity activity, int position) {
        // No smooth scroll, and the looper is idled so the pager creates and lays out the fragment
        // before getItemAt reads it.
        pager(activity).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast requires the pager's adapter to be a FixedCacheFragmentStatePagerAdapter, which
        // exposes the fragment held at a position.
        Fragment fragment = ((FixedCacheFragmentStatePagerAdapter) pager(activity).getAdapter()).getItemAt(position);
        return fragment.getView();
    }

    /** Opens the first agenda day (groups start closed). */
    private static View openDay(View agenda) {
        View day = StartApp.find(agenda, pl.nortatec.android.festival.agenda.FestivalAgendaListItemDayView.class);
        // The click listener may sit on an ancestor of the day view, so the walk goes up the
        // parents until it reaches a view that has one.
        while (!day.hasOnClickListeners()) {
            day = (View) day.getParent();
        }
        day.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the same agenda view so that calls can be chained into texts() or findText().
        return agenda;
    }

    /** The intent the app builds (search result, banner, Navigator.openFestivalScreen). */
    private Intent festivalIntent() {
        return FestivalActivity_.intent(app).festivalId(FESTIVAL).get();
    }

    private FestivalActivity open(Intent intent) {
        // setup() takes the activity through creation to a resumed, visible state. The await then
        // holds until the pager has an adapter and the title shows the downloaded name.
        FestivalActivity activity = Robolectric.buildActivity(FestivalActivity_.class, intent).setup().get();
        await(() -> pager(activity).getAdapter() != null && NAME.equals(title(activity)));
        return activity;
    }

    private void downloadFestival() {
        // A one-element array lets the anonymous listener set a flag that the await lambda then
        // polls; the method returns only after onFestivalDownloadSuceed has run.
        boolean[] done = new boolean[1];
        FestivalManager_.getInstance_(app).fetchFestival(FESTIVAL, new FestivalManager.DefaultListener() {
            @Override
            public void onFestivalDownloadSuceed(FestivalModel festivalModel, boolean shouldRefreshViews, boolean showTutorial) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    // The cached copy is shown at once, the newer download behind a "new data" Snackbar.
    @Test
    public void festivalOpensFromItsCachedCopyThenFromTheDownload() throws Exception {
        // The first opening downloads the festival and stores it, which gives the second opening a
        // cached copy.
        FestivalActivity first = open(festivalIntent());
        assertEquals(5, pager(first).getAdapter().getCount());

        RawDao_ rawDao = RawDao_.getInstance_(app);
        // Edits the stored JSON: a new name, and an update time of 1 under both the snake_case and
        // the camelCase key, so the stored copy counts as older than the download whichever key is
        // read.
        ObjectNode cached = (ObjectNode) new ObjectMapper().readTree(rawDao.getData("festival." + FESTIVAL).get());
        cached.put("name", "Stary program");
        cached.put("updated_at", 1);
        cached.put("updatedAt", 1);
        rawDao.upsert(cached.toString(), "festival." + FESTIVAL);

        // Built directly rather than through open(), because open() would wait for NAME; a single
        // idle must already show the cached name.
        FestivalActivity second = Robolectric.buildActivity(FestivalActivity_.class, festivalIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stary program", title(second));

        View decor = second.getWindow().getDecorView();
        await(() -> findText(decor, "ODŚWIEŻ") != null);
        // While the refresh action is offered, the screen keeps the cached title; only the click
        // applies the downloaded copy.
        assertEquals("Stary program", title(second));
        findText(decor, "ODŚWIEŻ").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NAME, title(second));
    }

    // Each tab shows the stand-in's festival.
    @Test
    public void eachTabShowsTheFestivalData() {
        FestivalActivity activity = open(festivalIntent());

        // Tabs 0 to 4 are checked against brewery, food, agenda, map and description content. The
        // agenda day must be opened first, and the map spinner is expected to hold 3 items, with
        // item 1 being a brewery.
        assertTrue(texts(tab(activity, 0)).contains("Browar Pod Lipą"));
        assertTrue(texts(tab(activity, 1)).contains("Burger Bus"));
        assertTrue(texts(openDay(tab(activity, 2))).contains("Otwarcie festiwalu"));
        AppCompatSpinner spinner = tab(activity, 3).findViewById(R.id.mapSpinner);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Browar Pod Lipą", ((MapPhotoItem) spinner.getAdapter().getItem(1)).getName());
        assertTrue(texts(tab(activity, 4)).contains(
                "Trzy dni piwa rzemieślniczego: ponad 100 browarów, wykłady i strefa jedzenia."));
    }

    // A filter opens the breweries and keeps only the matching beers.
    @Test
    public void filterNarrowsTheBreweriesBeers() {
        FestivalActivity activity = open(festivalIntent());
        View breweries = tab(activity, 0);
        // Before any filter, the beer's name is not among the shown texts.
        assertFalse(texts(breweries).contains("Lipowy Wit"));

        breweries.findViewById(R.id.festival_filter_premiere).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> premieres = texts(breweries);
        assertTrue(premieres.contains("Lipowy Wit"));
        assertTrue(premieres.contains("Kruczy Stout"));
        assertFalse(premieres.contains("Lipowa IPA"));

        // Switching to the starter filter replaces the premiere filter rather than adding to it:
        // Lipowy Wit drops out while the IPAs appear.
        breweries.findViewById(R.id.festival_filter_starter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> starters = texts(breweries);
        assertTrue(starters.contains("Lipowa IPA"));
        assertTrue(starters.contains("Młynarz IPA"));
        assertFalse(starters.contains("Lipowy Wit"));
    }

    // A wished beer stays wished in the stored festival, so the wished filter lists it when the
    // festival is opened again.
    @Test
    public void aWishedBeerIsListedByTheWishedFilterAfterReopening() {
        View breweries = tab(open(festivalIntent()), 0);
        // The starter filter is applied so that the Lipowa IPA row is shown and can be found.
        breweries.findViewById(R.id.festival_filter_starter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = findText(breweries, "Lipowa IPA");
        while (!(row instanceof FestivalBreweryListItemBeerView)) {
            row = (View) row.getParent();
        }
        RawDao_ rawDao = RawDao_.getInstance_(app);
        // The stored JSON is captured before the click, so the await below can tell when the
        // change has been written.
        String stored = rawDao.getData("festival." + FESTIVAL).get();
        row.findViewById(R.id.festival_brewery_beer_tasted).performClick();
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first list item of the dialog is picked; the wished filter later lists the beer, so
        // this item marks it as wished.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        await(() -> !stored.equals(rawDao.getData("festival." + FESTIVAL).get()));

        // A new activity reads the stored festival, so the wish must have been written to storage,
        // not only held in memory.
        View again = tab(open(festivalIntent()), 0);
        again.findViewById(R.id.festival_filter_wished).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(again).contains("Lipowa IPA"));
        // Młynarz IPA was not marked, so the wished filter leaves it out.
        assertFalse(texts(again).contains("Młynarz IPA"));
    }

    // The bell sets an alarm at the item's start; its broadcast shows a notification
    // that opens the agenda tab.
    @Test
    public void bellSchedulesAnAlarmWhoseBroadcastNotifiesAndOpensTheAgenda() throws Exception {
        FestivalActivity activity = open(festivalIntent());
        View agenda = openDay(tab(activity, 2));
        View lecture = findText(agenda, "Otwarcie festiwalu");
        // Climbs from the title text to the lecture row that holds the bell view.
        while (!(lecture instanceof pl.nortatec.android.festival.agenda.FestivalAgendaListItemLectureView)) {
            lecture = (View) lecture.getParent();
        }
        lecture.findViewById(R.id.agenda_item_schedule_wrap).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Expected trigger time in epoch milliseconds for the lecture's alarm.
        assertEquals(2096877600000L, alarm.triggerAtTime);

        // Sending the alarm's PendingIntent delivers its broadcast, and the idle lets the receiver
        // post the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Otwarcie festiwalu", shadowOf(shown.get(0)).getContentTitle().toString());

        PendingIntent content = shown.get(0).contentIntent;
        // The intent saved in the notification's content PendingIntent opens the activity on tab
        // 2, the agenda.
        FestivalActivity fromNotification = open(shadowOf(content).getSavedIntent());
        assertEquals(2, pager(fromNotification).getCurrentItem());
    }

    // Inside the festival's geofence its notification is scheduled, shown when the
    // alarm fires, and not scheduled again by the next download.
    @Test
    public void festivalNotificationIsShownOnce() throws Exception {
        // A location is added to the history before the download, so the download runs with it
        // already recorded.
        LocationHistoryManager_.getInstance_(app).appendLocation(21.0458, 52.2394);
        downloadFestival();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm after the first download, with the expected trigger time in epoch
        // milliseconds.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(2096881200000L, alarm.triggerAtTime);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Festiwal otwarty!",
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());

        downloadFestival();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    // The offline search finds festival beers by keyword; an empty query finds nothing.
    @Test
    public void festivalSearchFindsBeersByKeyword() {
        // The search works on the downloaded festival, so the festival is fetched first with no
        // festival screen open.
        downloadFestival();
        FestivalSearchActivity_ search = Robolectric.buildActivity(FestivalSearchActivity_.class,
                FestivalSearchActivity_.intent(app).festivalId(FESTIVAL).get()).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        RecyclerView results = search.findViewById(R.id.search_results);

        input.setText("stout");
        // Advances the main looper's clock by 400 ms, so delayed work posted after the text change
        // runs before the result count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(texts(results).contains("Kruczy Stout"));

        input.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // An empty query clears the results instead of listing every beer.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    // Picking an exhibitor on the map and "POKAŻ" open the breweries tab at it.
    @Test
    public void mapExhibitorOpensTheBreweriesTabAtThatBrewery() {
        FestivalActivity activity = open(festivalIntent());
        View map = tab(activity, 3);
        AppCompatSpinner spinner = map.findViewById(R.id.mapSpinner);
        View decor = activity.getWindow().getDecorView();
        // This poll has a side effect: each attempt toggles the spinner between items 0 and 1,
        // because selecting the position that is already selected would not fire a new selection.
        await(() -> {
            if (findText(decor, "POKAŻ") != null) {
                return true;
            }
            // the exhibitor is marked once Glide has loaded the map and PhotoView is attached
            spinner.setSelection(spinner.getSelectedItemPosition() == 1 ? 0 : 1);
            return false;
        });

        findText(decor, "POKAŻ").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // POKAŻ switches to tab 0, where only the chosen exhibitor's beers are listed: Lipowa IPA
        // is shown and Młynarz IPA is not.
        assertEquals(0, pager(activity).getCurrentItem());
        List<String> breweries = texts(tab(activity, 0));
        assertTrue(breweries.contains("Lipowa IPA"));
        assertFalse(breweries.contains("Młynarz IPA"));
    }
}
