/*
 * Follows the rate-us card through its counter. At nine, the Recent tab (page 3) has no card.
 * Opening one beer's details raises the counter to ten, and a fresh Home then shows the card. Two
 * positive answers step through the card's questions and open the store page. After that, two rows
 * are gone and the setting that shows the card is off.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.nortatec.android.StartApp.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.beerdetails.BeerDetailActivityImpl_;
import pl.nortatec.android.data.Settings_;

public class RateUsCardTest extends HomeStartTest {

    /**
     * The card shows in Recent once beer details were opened ten times; its two positive steps open the store
     * page, and then it stays away.
     */
    @Test
    public void rateUsCardAppearsAfterItsCounter() throws Exception {
        Settings_ settings = new Settings_(RuntimeEnvironment.getApplication());
        // Nine is one below the count at which the test expects the card.
        settings.rateUsBeerDetailsCounter().put(9);
        HomeActivity_ first = home().get();
        RecyclerView recent = find(page(first, 3), RecyclerView.class);
        String question = first.getString(R.string.rate_us_question);
        assertFalse(StartApp.texts(recent, null).contains(question));

        // Tapping the first recent item starts the details screen, which the test then builds from
        // the captured intent.
        recent.getChildAt(0).performClick();
        Intent details = started(first, intent -> intent.getComponent() != null
                && BeerDetailActivityImpl_.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildActivity(BeerDetailActivityImpl_.class, details).setup();
        StartApp.settle();
        // Building and settling the details screen is what raises the counter from 9 to 10.
        assertEquals(10, (int) settings.rateUsBeerDetailsCounter().get());

        HomeActivity_ next = home().get();
        View page = page(next, 3);
        RecyclerView card = find(page, RecyclerView.class);
        assertTrue(StartApp.texts(card, null).toString(), StartApp.texts(card, null).contains(question));
        // The count with the card shown; answering is expected to remove two rows from it.
        int withCard = card.getAdapter().getItemCount();
        page.findViewById(R.id.rate_us_positive).performClick();
        assertTrue(StartApp.texts(card, null).contains("Masz chwilę aby wystawić nam ocenę?"));
        // The second positive answer, on the follow-up question, opens the store.
        page.findViewById(R.id.rate_us_positive).performClick();
        StartApp.settle();
        Intent store = started(next, intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals("market://details?id=" + next.getPackageName(), store.getDataString());
        assertEquals(withCard - 2, card.getAdapter().getItemCount());
        assertFalse(settings.rateUsShouldBeShown().get());
    }
}
