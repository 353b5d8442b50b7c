/*
 * Drives the search activity through Robolectric against the local backend server. Each test sets
 * the first-time-hint flag and launches the activity with open. It then types into the search
 * field and waits with Backend.await until the tab titles, result lists or history chips show the
 * backend's answer. The helpers tabs, tab, list and history read the TabLayout and the fragments
 * cached by the pager adapter, so every one of them needs open to have run first. The setup starts
 * the server and performs the handshake before any activity exists.
 */
package pl.nortatec.android.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.android.fragment.home.SearchEntryListFragment;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.backend.BackendServer;

/** The search screen, and its results and history per category, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by open and null until then; every helper below reads through it.
     */
    private SearchActivity_ activity;

    /**
     * Kept so tests can switch maintenance mode on the server and read the proposals it received.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        // The handshake is performed before any screen is opened, so the search screen's requests
        // come after it.
        HandshakePerformer_.getInstance_(RuntimeEnvironment.getApplication()).performHandshake();
    }

    private void open(boolean hintClosed) {
        // The flag is written to Settings_ before the activity is built, so the screen finds it
        // when it is created: true keeps the hint hidden, false shows it.
        new Settings_(RuntimeEnvironment.getApplication()).isSearchHintClosed().put(hintClosed);
        Intent intent = SearchActivity_.intent(RuntimeEnvironment.getApplication()).get();
        // setup() takes the activity through create, start and resume, so the view tree and the
        // pager's fragments exist before the helpers query them.
        activity = Robolectric.buildActivity(SearchActivity_.class, intent).setup().get();
    }

    @Test
    public void queryFillsTheFourTabsWithTheirCounts() throws Exception {
        open(true);
        type("a");
        // The first tab's count is the signal to wait for; once it has arrived, all four titles
        // are compared in their fixed order.
        Backend.await(() -> tabs().contains("Piwa (42)"));
        List<String> expected = new ArrayList<>();
        expected.add("Piwa (42)");
        expected.add("Browary (5)");
        expected.add("Sklepy (2)");
        expected.add("Festiwale (1)");
        assertEquals(expected, tabs());
        // Each tab's adapter holds exactly the count shown in its title, e.g. 42 rows under "Piwa
        // (42)".
        assertEquals(42, list(0).getAdapter().getItemCount());
        assertEquals(5, list(1).getAdapter().getItemCount());
        assertEquals(2, list(2).getAdapter().getItemCount());
        assertEquals(1, list(3).getAdapter().getItemCount());

        // The back-home control finishes this activity rather than leaving it open.
        activity.findViewById(R.id.layout_back_home).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A search that fails shows its toast, and the next query still searches. */
    @Test
    public void aFailedSearchDoesNotStopTheNextOne() throws Exception {
        open(true);
        // With maintenance on, the search for "kr" fails, and the only thing awaited is that some
        // toast has appeared.
        server.setMaintenance(true);
        type("kr");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Maintenance is switched off before the next query, which must still reach the backend
        // and fill the tabs.
        server.setMaintenance(false);
        type("a");
        Backend.await(() -> tabs().contains("Piwa (42)"));
    }

    /** A click on each tab's first result keeps the query as a history chip and opens that item's screen. */
    @Test
    public void clickStoresAHistoryChipAndOpensTheDetailScreen() throws Exception {
        open(true);
        type("kr");
        Backend.await(() -> tabs().contains("Sklepy (1)"));
        // Expected class-name suffixes per tab; the fourth entry is null and never read, because
        // the loop stops at index 2.
        String[] screens = {"BeerDetailActivityImpl_", "BreweryDetailActivityImpl_", "LiquidstoreDetailsActivity_", null};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = list(i);
            // A RecyclerView creates no child views until it is measured and laid out, so a
            // 480x800 pass is forced before getChildAt(0).
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.getChildAt(0).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The class name doubles as the failure message, so a mismatch shows which screen was
            // started.
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith(screens[i]));
            // The tab is resumed by hand, as it would be on returning from the detail screen,
            // before the next tab is clicked.
            tab(i).onResume();
        }
        // the clicked store's title, searched again, shows as a chip; a chip click searches it again
        type("kufel");
        // Only the third tab gets a chip for this query; the fourth tab's history stays empty.
        Backend.await(() -> history(2).getChildCount() == 1);
        assertEquals(0, history(3).getChildCount());
        type("a");
        Backend.await(() -> tabs().contains("Sklepy (2)"));
        history(2).getChildAt(0).performClick();
        // Idling the main looper lets the work posted by the chip click run before the input's
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kufel i kapsel", ((EditText) activity.findViewById(R.id.input_search)).getText().toString());
        // a query with spaces or Polish letters reaches the backend as typed, and comes back so
        Backend.await(() -> tabs().contains("Sklepy (1)") && history(2).getChildCount() == 1);
        type("Stary Młyn");
        Backend.await(() -> tabs().contains("Browary (1)"));
        assertTrue(tabs().contains("Piwa (3)"));
    }

    /** An empty query never reaches the backend; the lists stay empty. */
    @Test
    public void emptyQueryShowsNothing() throws Exception {
        open(true);
        // The query is whitespace only, so it counts as empty.
        type("   ");
        // The looper is advanced a second, then the thread sleeps 700 ms and idles again, so any
        // delayed search or late reply would have landed before the lists are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(0).getAdapter().getItemCount());
        // The beer tab still shows a count, and that count is zero.
        assertTrue(tabs().contains("Piwa (0)"));
    }

    /** A query with no beer offers the inline proposal, which reaches the backend's propose/beer. */
    @Test
    public void noBeerOffersTheInlineProposal() throws Exception {
        open(true);
        type("warszaw");
        // The last tab's count is the sign that every tab, including the empty beer tab, has its
        // results.
        Backend.await(() -> tabs().contains("Festiwale (1)"));
        View proposal = tab(0).getView().findViewById(R.id.beer_proposal_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The proposal container is checked only after the looper has run for a second.
        assertEquals(View.VISIBLE, proposal.getVisibility());
        ((EditText) proposal.findViewById(R.id.name)).setText("Warszawski Porter");
        ((EditText) proposal.findViewById(R.id.brewery)).setText("Browar Nowy");
        // The size is taken before saving, so the check holds whatever proposals the server
        // already has.
        int before = server.getProposals().size();
        proposal.findViewById(R.id.save).performClick();
        Backend.await(() -> server.getProposals().size() == before + 1);
        // The new proposal sits at index before, that is, at the end of the server's list.
        assertEquals("Warszawski Porter", server.getProposals().get(before).get("name").asText());
    }

    /** The beer tab shows the first-time hint until the search input takes focus, which closes it for good. */
    @Test
    public void firstTimeHintClosesWhenTheInputTakesFocus() {
        // false leaves the hint showing when the screen opens.
        open(false);
        Settings_ settings = new Settings_(activity);
        View hint = tab(0).getView().findViewById(R.id.hint_container);
        assertEquals(View.VISIBLE, hint.getVisibility());
        activity.findViewById(R.id.input_search).clearFocus();
        // Focus is cleared first so that requestFocus is a real change of focus and reaches the
        // focus listener.
        activity.findViewById(R.id.input_search).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hint.getVisibility());
        // The closed state is stored in Settings_, so the hint also stays closed on later opens.
        assertTrue(settings.isSearchHintClosed().get());
    }

    /**
     * Setting the text is enough to start a search; no submit action is sent.
     */
    private void type(String query) {
        ((EditText) activity.findViewById(R.id.input_search)).setText(query);
    }

    /**
     * Collects tab titles in order; String.valueOf turns a null title into "null" instead of
     * throwing.
     */
    private List<String> tabs() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private SearchEntryListFragment tab(int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Takes the fragment the pager's adapter has cached at that position; each search tab is a
        // SearchEntryListFragment.
        return (SearchEntryListFragment) ((FixedCacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(position);
    }

    private LinearLayout history(int position) {
        // Needs the tab's view to exist, so the pager must already have created that fragment.
        return tab(position).getView().findViewById(R.id.search_history);
    }

    private RecyclerView list(int position) {
        // Same precondition as history: the fragment's view must have been created.
        return tab(position).getView().findViewById(R.id.search_results);
    }
}
