/*
 * Opens the beer details activity with Robolectric for beers held by the local backend and checks
 * its header, four tabs, rating dialog, likes, lists and navigation. Setup does the handshake,
 * downloads the BJCP constants, then calls home and stores its geofences, so the availability tab
 * has areas to choose from. Tests act on the UI, then confirm through the backend's own JSON,
 * fetched over plain HTTP in call with this device's API key, or through views found with findAll.
 * open waits until the FAB is visible, and rateDialog needs the comments tab's view before it taps
 * the FAB.
 */
package pl.nortatec.android.beerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.nortatec.android.StartApp.findAll;
import static pl.nortatec.android.connection.Backend.await;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appyvet.rangebar.RangeBar;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.user.OtherUserActivity_;
import pl.nortatec.android.android.ui.view.CommentShortView;
import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.beerdetails.comments.BeerCommentsListActivity_;
import pl.nortatec.android.beerdetails.similar.BeerSimilarListActivity_;
import pl.nortatec.android.brewerydetail.BreweryDetailActivityImpl_;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.ConstantsDownloader_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.model.HomeModel;
import pl.nortatec.android.connection.model.RatingUserApiModel;
import pl.nortatec.android.data.SecurityStorage_;
import pl.nortatec.android.geofence.GeofenceModel;
import pl.nortatec.android.geofence.GeofencesDao_;
import pl.nortatec.Configuration;

/** The beer details screen, as Navigator.openBeerDetails starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeerDetailsTest {

    /**
     * Numbers the extra device keys, so each call to addCommentAsAnotherUser handshakes as a new
     * device and so as a new user; being static, the keys stay distinct across all tests in the
     * run.
     */
    private static final AtomicInteger DEVICES = new AtomicInteger();

    private Application app;

    /** As the start does: a device of its own (so a user of its own), the handshake, the BJCP constants and the areas. */
    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.start();
        HandshakePerformer_.getInstance_(app).performHandshake();
        ConstantsDownloader_.getInstance_(app).downloadBjcpConstants();
        // homeNoCache answers through its callback, so the result is kept in a reference and
        // awaited before its geofences are read.
        AtomicReference<HomeModel> home = new AtomicReference<>();
        Connection_.getInstance_(app).getApi().homeNoCache(new DefaultCallback<HomeModel>() {
            @Override
            public void onSuccess(HomeModel result) {
                home.set(result);
            }
        });
        await(() -> home.get() != null);
        for (GeofenceModel geofence : home.get().getGeofences()) {
            // Storing the geofences gives the availability tab the areas its spinner offers.
            GeofencesDao_.getInstance_(app).upsert(geofence);
        }
    }

    @Test
    public void showsTheBeerAndItsFourTabs() throws Exception {
        BeerDetailActivityImpl_ activity = open(101);
        // The rating count is read from the backend, so the expected tab title matches whatever
        // the server holds.
        int ratings = get("beer/101").get("rating_count").asInt();
        // The comments tab shows at most five comments: 3 ratings show 3, 12 show 5.
        await(() -> comments(activity).size() == Math.min(5, ratings));

        assertEquals("Lipowa IPA", ((TextView) activity.findViewById(android.support.v4.R.id.title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The second title carries the rating count, e.g. "OCENY (3)" for three ratings.
        String[] titles = {"OPIS", "OCENY (" + ratings + ")", "GDZIE KUPIĘ", "PODOBNE"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
        }
        assertTrue(texts(tab(activity, 0).getView()).contains("Cytrusowa IPA z trzema chmielami amerykańskimi."));

        // the brewery's name under the beer's opens the brewery
        activity.findViewById(R.id.subtitle).performClick();
        Intent brewery = shadowOf(activity).getNextStartedActivity();
        assertEquals(BreweryDetailActivityImpl_.class.getName(), brewery.getComponent().getClassName());
        // Beer 101 belongs to brewery 11, which arrives as the brewery_id extra.
        assertEquals(11, brewery.getLongExtra("brewery_id", 0));
    }

    @Test
    public void wishAndFavouriteChangeTheCountsOnTheBackend() throws Exception {
        BeerDetailActivityImpl_ activity = open(102);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        // performIdentifierAction runs the toolbar item as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.mob_menu_wish, 0);
        // Each action is awaited on the backend before the next one is sent.
        await(() -> get("beer/102").get("wished").asBoolean());
        toolbar.getMenu().performIdentifierAction(R.id.mob_menu_favorite, 0);
        await(() -> get("beer/102").get("favoured").asBoolean());

        JsonNode beer = get("beer/102");
        // Nothing else has wished or favoured beer 102, so both totals are 1.
        assertEquals(1, beer.get("wishes").asInt());
        assertEquals(1, beer.get("favourites").asInt());
    }

    @Test
    public void newRatingWithTextAndBjcpIsStoredAndShownInTheCommentsTab() throws Exception {
        BeerDetailActivityImpl_ activity = open(103);
        View dialog = rateDialog(activity);
        ((RatingBar) dialog.findViewById(R.id.starsRatingBar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.rateDialogDescriptionInput)).setText("Pszeniczny, lekki");
        // The BJCP button fills the container with the range bars; the assertions below read them
        // as aroma, appearance, flavor, mouthfeel and overall impression.
        dialog.findViewById(R.id.addBjcpButton).performClick();
        ViewGroup bars = dialog.findViewById(R.id.bjcpContainer);
        int[] values = {9, 2, 15, 4, 8};
        for (int i = 0; i < values.length; i++) {
            ((RangeBar) bars.getChildAt(i).findViewById(R.id.bjcpRangeBar)).setRangePinsByValue(0, values[i]);
        }
        dialog.findViewById(R.id.rateDialogRateButton).performClick();

        await(() -> commentTexts(activity).contains("Pszeniczny, lekki"));
        // own picks, from page 0 of the comments, the one written by this device's user.
        JsonNode stored = own(get("beer/103/comments_hf?page=0"));
        assertEquals(4, stored.get("rating").asInt());
        JsonNode bjcp = stored.get("bjcp_rating");
        assertEquals(9, bjcp.get("aroma").asInt());
        assertEquals(2, bjcp.get("appearance").asInt());
        assertEquals(15, bjcp.get("flavor").asInt());
        assertEquals(4, bjcp.get("mouthfeel").asInt());
        assertEquals(8, bjcp.get("overall_impression").asInt());
    }

    @Test
    public void editingTheOwnCommentChangesIt() throws Exception {
        BeerDetailActivityImpl_ activity = open(104);
        View dialog = rateDialog(activity);
        ((RatingBar) dialog.findViewById(R.id.starsRatingBar)).setRating(3);
        ((EditText) dialog.findViewById(R.id.rateDialogDescriptionInput)).setText("Za gorzkie");
        dialog.findViewById(R.id.rateDialogRateButton).performClick();
        await(() -> commentTexts(activity).contains("Za gorzkie"));

        // The same FAB now opens the edit dialog for the own comment, filled with the earlier
        // text.
        View edit = rateDialog(activity);
        EditText text = edit.findViewById(R.id.rateDialogDescriptionInput);
        assertEquals("Za gorzkie", text.getText().toString());
        text.setText("Jednak dobre");
        ((RatingBar) edit.findViewById(R.id.starsRatingBar)).setRating(5);
        edit.findViewById(R.id.rateDialogRateButton).performClick();

        await(() -> commentTexts(activity).contains("Jednak dobre"));
        JsonNode edited = own(get("beer/104/comments_hf?page=0"));
        assertEquals("Jednak dobre", edited.get("content").asText());
        assertEquals(5, edited.get("rating").asInt());
    }

    @Test
    public void ratingWithoutStarsIsRefused() throws Exception {
        BeerDetailActivityImpl_ activity = open(109);
        View dialog = rateDialog(activity);
        ((EditText) dialog.findViewById(R.id.rateDialogDescriptionInput)).setText("Bez gwiazdek");
        dialog.findViewById(R.id.rateDialogRateButton).performClick();
        // The toast is read only after the looper has run for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(app.getString(R.string.main_comment_0_stars_info), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The backend holds no comment from this device's user for beer 109.
        assertEquals(null, ownOrNull(get("beer/109/comments_hf?page=0")));
    }

    @Test
    public void aLikeIsCountedOnTheBackend() throws Exception {
        BeerDetailActivityImpl_ activity = open(107);
        // The tab shows the lower of five and the size of page 0.
        int shown = Math.min(5, get("beer/107/comments_hf?page=0").size());
        await(() -> comments(activity).size() == shown);
        // The first comment's likes before the click; the backend and the view must both show one
        // more.
        int likes = get("beer/107/comments_hf?page=0").get(0).get("likes").asInt();

        comments(activity).get(0).findViewById(R.id.likes_container).performClick();

        await(() -> get("beer/107/comments_hf?page=0").get(0).get("likes").asInt() == likes + 1);
        await(() -> String.valueOf(likes + 1).equals(((TextView) comments(activity).get(0).findViewById(R.id.likes_count)).getText().toString()));
    }

    @Test
    public void moreCommentsOpensThePagedList() throws Exception {
        // Twelve comments from other devices push the total past ten, so the tab ends with a row
        // that opens the full list.
        for (int i = 0; i < 12; i++) {
            addCommentAsAnotherUser(110, "Opinia " + i);
        }
        int total = get("beer/110").get("rating_count").asInt();
        assertTrue(total > 10);
        BeerDetailActivityImpl_ activity = open(110);
        await(() -> comments(activity).size() == 5);
        ViewGroup list = (ViewGroup) comments(activity).get(0).getParent();
        // The last child of the comments' parent is the row that opens the full list.
        list.getChildAt(list.getChildCount() - 1).performClick();

        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeerCommentsListActivity_.class.getName(), more.getComponent().getClassName());
        BeerCommentsListActivity_ listActivity = Robolectric.buildActivity(BeerCommentsListActivity_.class, more).setup().get();
        // findAll searches the whole decor view, so this takes the first RecyclerView in the
        // activity.
        RecyclerView recycler = findAll(listActivity.getWindow().getDecorView(), RecyclerView.class).get(0);
        // the tab's page 0 beyond its first five, then the backend's page 1, each comment once
        await(() -> recycler.getAdapter().getItemCount() == total - 5);
    }

    @Test
    public void availabilityListsTheStoresOfTheChosenArea() throws Exception {
        BeerDetailActivityImpl_ activity = open(101);
        await(() -> comments(activity).size() > 0);
        View tab = tab(activity, 2).getView();
        // The first Spinner in the tab lists the areas stored in setup.
        Spinner areas = findAll(tab, Spinner.class).get(0);

        // Area 1 has no store for beer 101 and area 0 has one; going back to area 1 must clear the
        // rows, not keep the previous area's.
        areas.setSelection(1);
        await(() -> tab.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        areas.setSelection(0);
        await(() -> rows(tab).equals(List.of("Piwnica Chmielu")));
        areas.setSelection(1);
        await(() -> rows(tab).isEmpty());
    }

    @Test
    public void aSimilarBeerSwitchesTheScreen() throws Exception {
        BeerDetailActivityImpl_ activity = open(101);
        View tab = tab(activity, 3).getView();
        // Five similar beers are shown in the tab; the list below them also ends with a row that
        // opens the full list.
        await(() -> findAll(tab, ListItemView.class).size() == 5);
        String similar = rows(tab).get(0);
        int all = get("beer/101/similar").size();

        // past five, the last row opens the full list with the rest
        ViewGroup list = (ViewGroup) findAll(tab, ListItemView.class).get(0).getParent();
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeerSimilarListActivity_.class.getName(), more.getComponent().getClassName());
        BeerSimilarListActivity_ listActivity = Robolectric.buildActivity(BeerSimilarListActivity_.class, more).setup().get();
        RecyclerView recycler = findAll(listActivity.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The full list holds only the rest: all minus the five already shown.
        assertEquals(all - 5, recycler.getAdapter().getItemCount());

        // Clicking a similar beer changes this activity's title rather than requiring a new
        // activity.
        findAll(tab, ListItemView.class).get(0).performClick();

        TextView title = activity.findViewById(android.support.v4.R.id.title);
        await(() -> similar.equals(title.getText().toString()));
    }

    @Test
    public void backRetracesEverySimilarBeerOpened() throws Exception {
        BeerDetailActivityImpl_ activity = open(101);
        TextView title = activity.findViewById(android.support.v4.R.id.title);
        View tab = tab(activity, 3).getView();
        List<String> shown = new ArrayList<>();
        shown.add(title.getText().toString());
        for (int step = 0; step < 2; step++) {
            String current = title.getText().toString();
            // Waits until the tab has reloaded for the current beer, which it then no longer
            // lists.
            await(() -> findAll(tab, ListItemView.class).size() == 5 && !rows(tab).contains(current));
            // Takes the first row not yet visited, so each step goes to a different beer.
            String next = rows(tab).stream().filter(row -> !shown.contains(row)).findFirst().get();
            findAll(tab, ListItemView.class).get(rows(tab).indexOf(next)).performClick();
            await(() -> next.equals(title.getText().toString()));
            shown.add(next);
        }

        // Each back press returns to the beer before, and after two presses the activity is still
        // open on the first one.
        activity.onBackPressed();
        await(() -> shown.get(1).equals(title.getText().toString()));
        activity.onBackPressed();
        await(() -> shown.get(0).equals(title.getText().toString()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCommentsAuthorOpensTheirProfile() throws Exception {
        BeerDetailActivityImpl_ activity = open(105);
        await(() -> !comments(activity).isEmpty());
        // Clicking the author's name starts that user's profile.
        comments(activity).get(0).findViewById(R.id.layout_feed_additional_comment_user_name).performClick();

        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUserActivity_.class.getName(), profile.getComponent().getClassName());
        // The author arrives whole, as a serializable extra.
        RatingUserApiModel author = (RatingUserApiModel) profile.getSerializableExtra("ratingUserApiModel");
        OtherUserActivity_ other = Robolectric.buildActivity(OtherUserActivity_.class, profile).setup().get();
        String name = get("beer/105/comments_hf?page=0").get(0).get("user").get("name").asText();
        assertEquals(name, author.getName());
        // The profile shows the author's name among its visible texts.
        assertTrue(texts(other.getWindow().getDecorView()).contains(name));
    }

    // --- the screen

    private BeerDetailActivityImpl_ open(long beerId) throws Exception {
        Intent intent = BeerDetailActivityImpl_.intent(app).beerId(beerId).get();
        BeerDetailActivityImpl_ activity = Robolectric.buildActivity(BeerDetailActivityImpl_.class, intent).setup().get();
        // The FAB becomes visible once the beer has loaded; every test starts from that point.
        await(() -> activity.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static android.support.v4.app.Fragment tab(BeerDetailActivityImpl_ activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The fragment comes from the adapter's cache, and its view can still be null before the
        // pager creates it.
        return ((FixedCacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(position);
    }

    private static List<CommentShortView> comments(BeerDetailActivityImpl_ activity) {
        View tab = tab(activity, 1).getView();
        // Returns an empty list while the tab has no view, so awaits can poll before it exists
        // without a NullPointerException.
        return tab == null ? new ArrayList<>() : findAll(tab, CommentShortView.class);
    }

    private static List<String> commentTexts(BeerDetailActivityImpl_ activity) {
        List<String> texts = new ArrayList<>();
        for (CommentShortView comment : comments(activity)) {
            texts.add(((TextView) comment.findViewById(R.id.layout_feed_additional_comment_text)).getText().toString());
        }
        return texts;
    }

    /** The FAB opens the rate dialog (new or, for the own comment, edit); returns its view. */
    private static View rateDialog(BeerDetailActivityImpl_ activity) throws Exception {
        // The FAB is tapped only after the comments tab's view exists and pending tasks have run
        // for a second.
        await(() -> tab(activity, 1).getView() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.fab).performClick();
        // The latest dialog is taken as the MaterialDialog, whose custom view holds the inputs.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getCustomView();
    }

    private static List<String> rows(View tab) {
        List<String> titles = new ArrayList<>();
        for (ListItemView row : findAll(tab, ListItemView.class)) {
            titles.add(((TextView) row.findViewById(R.id.list_item_name)).getText().toString());
        }
        return titles;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : findAll(root, TextView.class)) {
            // Hidden TextViews and empty ones are skipped.
            if (view.getVisibility() == View.VISIBLE && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    // --- the backend

    private JsonNode own(JsonNode comments) {
        // own fails the test when this user has no comment, while ownOrNull returns null instead.
        JsonNode own = ownOrNull(comments);
        if (own == null) {
            throw new AssertionError("no own comment");
        }
        return own;
    }

    private JsonNode ownOrNull(JsonNode comments) {
        // A comment is "own" when its user id equals the id of this device's handshake user.
        long me = HandshakePerformer_.getInstance_(app).getUser().getId();
        for (JsonNode comment : comments) {
            if (comment.get("user").get("id").asLong() == me) {
                return comment;
            }
        }
        return null;
    }

    private JsonNode get(String path) {
        // Reads as this device's user, with the API key the app stored.
        return call("GET", path, null, SecurityStorage_.getInstance_(app).getApiKey());
    }

    private void addCommentAsAnotherUser(long beerId, String content) {
        // A handshake under a new device key returns that device's API key, which the comment is
        // then posted with.
        String key = call("POST", "handshake", "{\"device_key\":\"other-" + DEVICES.incrementAndGet() + "\",\"client_version\":100000}", null)
                .get("api_key").asText();
        // The content is placed into the JSON as is, so it must contain no quotes or backslashes.
        call("POST", "beer/" + beerId + "/comments/add", "{\"content\":\"" + content + "\",\"rating\":4}", key);
    }

    private JsonNode call(String method, String path, String body, String apiKey) {
        try {
            // Paths are relative to Configuration.getUrl(), so callers pass them without a leading
            // slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(Configuration.getUrl() + path).openConnection();
            connection.setRequestMethod(method);
            if (apiKey != null) {
                // The API key is sent in the X-Authorization header.
                connection.setRequestProperty("X-Authorization", apiKey);
            }
            if (body != null) {
                // setDoOutput must be set before getOutputStream so a body can be written; GET
                // calls pass a null body and skip this.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Every response is parsed as JSON; an error status makes getInputStream throw, which
            // the catch below turns into a failure.
            try (InputStream in = connection.getInputStream()) {
                return new ObjectMapper().readTree(in);
            }
        } catch (Exception e) {
            // Any failure, in HTTP or in parsing, fails the test with its cause attached.
            throw new AssertionError(e);
        }
    }

    // --- the test JVM
}
