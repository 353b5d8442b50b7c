/*
 * Checks the Home screen's beer lists. Pages 1 and 2 must show their beers in the backend's
 * ranking order. The list on page 3 must load a further page when it is scrolled to its last row.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.nortatec.android.StartApp.find;
import static pl.nortatec.android.connection.Backend.await;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import pl.nortatec.android.android.activity.HomeActivity_;

public class BeerListsTest extends HomeStartTest {

    /** Each list shows the stand-in's beers in its order, and the next page comes on scrolling to the bottom. */
    @Test
    public void listsShowBeersInOrderAndPageOnScroll() throws Exception {
        HomeActivity_ home = home().get();
        List<String> trending = StartApp.texts(page(home, 1), null);
        List<String> top = StartApp.texts(page(home, 2), null);
        assertTrue(trending.toString(), trending.indexOf("Młynarz IPA") < trending.indexOf("Lipowa IPA"));
        assertTrue(top.toString(), top.indexOf("Kamień Młyński") < top.indexOf("Lipowa IPA"));

        RecyclerView recent = find(page(home, 3), RecyclerView.class);
        // The first page holds 40 beers. Scrolling to index 39, the last one, should start
        // loading, and await polls until the count grows. The count should then be exactly 42.
        assertEquals(40, recent.getAdapter().getItemCount());
        recent.scrollToPosition(39);
        await(() -> recent.getAdapter().getItemCount() > 40);
        assertEquals(42, recent.getAdapter().getItemCount());
        // Scrolling to the new last row and settling makes that row bound, so its text can be
        // found among the list's texts.
        recent.scrollToPosition(41);
        StartApp.settle();
        assertTrue(StartApp.texts(recent, null).toString(), StartApp.texts(recent, null).contains("Korona Nr 30"));
    }
}
