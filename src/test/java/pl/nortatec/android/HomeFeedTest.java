/*
 * Checks Home's first tab in two ways. The full start path, with a device location already
 * recorded, must fill the feed with the festival banner, the beer-of-the-week row, both banners
 * from the home response stored by id, and, after a scroll, an article title. A bare FeedAdapter
 * must report a banners update on an empty list as one insertion at position 0.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.nortatec.android.StartApp.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.banner.BannerModel;
import pl.nortatec.android.home.feed.FeedAdapter;
import pl.nortatec.android.location.LocationHistoryManager_;

public class HomeFeedTest extends HomeStartTest {

    /** The feed shows the stand-in's banners, beer of the week and articles. */
    @Test
    public void feedShowsBannersAndArticles() throws Exception {
        // In Warsaw, so the festival banner's geofence holds the device
        LocationHistoryManager_.getInstance_(RuntimeEnvironment.getApplication()).appendLocation(21.012, 52.231);
        HomeActivity_ home = home().get();
        View feed = page(home, 0);
        List<String> texts = StartApp.texts(feed, null);
        assertTrue(texts.toString(), texts.contains("Warszawski Festiwal Piwa"));
        assertTrue(texts.contains("Piwo tygodnia"));
        // The home response's banners are stored for the geo-aware selection
        List<Long> stored = new java.util.ArrayList<>();
        // Collects the stored banner ids in the order getAll returns them, so the check below also
        // fixes their order.
        pl.nortatec.android.banner.BannersDao_.getInstance_(home).getAll().forEach(banner -> stored.add(banner.getId()));
        assertEquals(java.util.Arrays.asList(401L, 402L), stored);

        RecyclerView list = find(feed, RecyclerView.class);
        // Scrolling to the last item makes the RecyclerView bind the article rows below the first
        // screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.settle();
        // An explicit measure and layout at 480 by 4000 pixels attaches the scrolled-to rows as
        // children, so texts() can see the article's title.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue(StartApp.texts(list, null).toString(), StartApp.texts(list, null).contains("Pięć stoutów na zimę"));
    }

    /** Banners for a feed that has no banners row add that row above the others. */
    @Test
    public void bannersForAFeedWithoutThemAreInsertedAtTheTop() {
        // A fresh adapter has no rows, so the banner update is the only change the observer sees.
        FeedAdapter adapter = new FeedAdapter();
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("changed " + start);
            }
        });

        // With no banners row yet, the adapter must insert one at 0; a change notice instead would
        // log "changed 0" and fail the events check.
        adapter.updateBanners(Collections.singletonList(new BannerModel()));

        assertEquals(1, adapter.getItemCount());
        assertEquals(Collections.singletonList("inserted 0"), events);
    }
}
