/*
 * Opens the brewery and liquor store detail screens through Robolectric against BackendRule's
 * backend. It checks tab titles and texts, deliveries grouped by date, the intents that open beer
 * details, a reload when the connection returns, the back route from a notification, and the error
 * state for an unknown store. Data arrives asynchronously, so the tests poll with await until a
 * tab's fragment has a view holding the expected data. tab() switches the pager and idles the main
 * looper before reading the fragment through FixedCacheFragmentStatePagerAdapter.
 */
package pl.nortatec.android.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.nortatec.android.StartApp.findAll;
import static pl.nortatec.android.connection.Backend.await;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.BackendRule;
import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.beerdetails.BeerDetailActivityImpl_;
import pl.nortatec.android.brewerydetail.BreweryDetailActivityImpl_;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.connection.model.MessageModel;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity_;
import pl.nortatec.android.liquidstore.supply.LiquidstoreSupplyListItemBeerView;
import pl.nortatec.android.liquidstore.supply.LiquidstoreSupplyListItemHeaderView;
import pl.nortatec.android.notification.NotificationController_;

/** Brewery details, and a liquor store with its deliveries, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Collects the text of every TextView that StartApp.findAll returns, without checking
     * visibility.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView text : findAll(view, TextView.class)) {
            out.add(text.getText().toString());
        }
        return out;
    }

    private static View tab(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment fragment = ((FixedCacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(position);
        // Returns null while the adapter holds no fragment at that position, so polling callers
        // check for null before reading texts.
        return fragment == null ? null : fragment.getView();
    }

    private LiquidstoreDetailsActivity_ openStore(Intent intent) {
        // Does not wait for the store to load; each caller awaits the state it needs.
        return Robolectric.buildActivity(LiquidstoreDetailsActivity_.class, intent).setup().get();
    }

    // As Navigator.openBreweryDetails starts it; the beers tab and the description, then a beer opens.
    @Test
    public void breweryShowsItsBeersAndDescriptionAndOpensABeer() {
        Intent intent = BreweryDetailActivityImpl_.intent(app).breweryId(11).title("Browar Pod Lipą").subTitle("Browar").get();
        BreweryDetailActivityImpl_ activity = Robolectric.buildActivity(BreweryDetailActivityImpl_.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Each poll calls tab() again, which reselects the page and idles the looper before the
        // beers are checked.
        await(() -> tab(pager, 0) != null && texts(tab(pager, 0)).contains("Lipowa IPA"));
        assertEquals("PIWA", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("O BROWARZE", pager.getAdapter().getPageTitle(1).toString());
        await(() -> tab(pager, 1) != null && texts(tab(pager, 1)).contains("Rzemieślniczy browar z Mazowsza, warzy od 2012 roku."));

        // Each tab whose view is made again shows the brewery that it already holds.
        android.support.v4.app.FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaches and reattaches both fragments with commitNow, so each view is destroyed and
        // rebuilt at once, before the assertions read it.
        for (int i = 0; i < 2; i++) {
            android.support.v4.app.Fragment fragment = ((FixedCacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(i);
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
        }
        assertTrue(texts(tab(pager, 0)).contains("Lipowa IPA"));
        assertTrue(texts(tab(pager, 1)).contains("Rzemieślniczy browar z Mazowsza, warzy od 2012 roku."));

        // The first child of R.id.container is taken as the first beer row; the test checks only
        // that its intent carries a positive beer_id.
        View firstBeer = ((ViewGroup) tab(pager, 0).findViewById(R.id.container)).getChildAt(0);
        firstBeer.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeerDetailActivityImpl_.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getLongExtra("beer_id", 0) > 0);
    }

    // A store shows its deliveries grouped by date, the newest open; a beer tile opens its details.
    @Test
    public void storeShowsItsSuppliesGroupedByDeliveryDate() {
        // Store 201 is opened; the await holds until tab 0 shows at least one beer view.
        LiquidstoreDetailsActivity_ activity = openStore(LiquidstoreDetailsActivity_.intent(app).modelId(201).get());
        ViewPager pager = activity.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null && tab(pager, 0) != null
                && !findAll(tab(pager, 0), LiquidstoreSupplyListItemBeerView.class).isEmpty());
        assertEquals("Piwnica Chmielu", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("ul. Chmielna 10, Warszawa", ((TextView) activity.findViewById(R.id.place_address)).getText().toString());
        RecyclerView list = tab(pager, 0).findViewById(R.id.recyclerView);
        // two deliveries; the newest is open with its three beers, the older one closed
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 0 is the newest delivery's header. One header, three beers and the older closed
        // header make the 5 items counted above.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView instanceof LiquidstoreSupplyListItemHeaderView);
        List<LiquidstoreSupplyListItemBeerView> beers = findAll(list, LiquidstoreSupplyListItemBeerView.class);
        assertEquals(3, beers.size());

        beers.get(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeerDetailActivityImpl_.class.getName(), started.getComponent().getClassName());
        // The first beer tile of store 201 opens the beer with id 101.
        assertEquals(101, started.getLongExtra("beer_id", 0));
    }

    // The ConnectionStateReceiver.CONNECTED broadcast downloads the store again.
    @Test
    public void storeReloadsWhenTheConnectionReturns() {
        LiquidstoreDetailsActivity_ activity = openStore(LiquidstoreDetailsActivity_.intent(app).modelId(202).get());
        ViewPager pager = activity.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);
        // The first adapter is kept, because a replaced adapter is the sign that the store was
        // loaded again.
        PagerAdapter first = pager.getAdapter();

        app.sendBroadcast(new Intent("ConnectionStateReceiver.CONNECTED"));
        await(() -> pager.getAdapter() != first);
        // After the reload, the title shows store 202's name.
        assertEquals("Kufel i Kapsel", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    // A store push's notification opens the store; back goes to the home screen.
    @Test
    public void storeFromANotificationGoesBackHome() throws Exception {
        MessageModel message = new ObjectMapper().readValue("{\"id\":801,\"title\":\"Nowa dostawa\",\"content\":\"Nowe piwa\","
                + "\"action\":{\"id\":\"n1\",\"type\":\"navigation\",\"params\":{\"screen\":\"liquorstore\",\"item_id\":201}}}", MessageModel.class);
        // The notification is then looked up under id 2, and the intent saved in its content
        // PendingIntent opens the store.
        NotificationController_.getInstance_(app).showStoreSupplyNotification(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent();
        LiquidstoreDetailsActivity_ activity = openStore(intent);
        ViewPager pager = activity.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);

        activity.onBackPressed();
        // Back finishes the store screen and starts HomeActivity_, instead of only closing it.
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), started.getComponent().getClassName());
    }

    // Error path: a store that the backend doesn't know.
    @Test
    public void unknownStoreShowsTheDownloadError() {
        LiquidstoreDetailsActivity_ activity = openStore(LiquidstoreDetailsActivity_.intent(app).modelId(999).get());
        TextView label = activity.findViewById(R.id.emptyPagerLabel);
        // For an unknown id such as 999, the empty pager label shows the error text, its container
        // becomes visible and a toast reports the failure.
        await(() -> "Błąd pobierania danych.".equals(label.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyPagerContainer).getVisibility());
        assertEquals("Błąd podczas pobierania danych sklepu.", ShadowToast.getTextOfLatestToast());
    }
}
