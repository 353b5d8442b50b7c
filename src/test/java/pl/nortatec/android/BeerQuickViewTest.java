/*
 * Clicks the rate view on Home's first pager page and checks that a dialog opens with the expected
 * beer name among its texts.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pl.nortatec.android.android.activity.HomeActivity_;

public class BeerQuickViewTest extends HomeStartTest {

    /** The rating badge opens the quick view with the beer's name and rating. */
    @Test
    public void ratingBadgeOpensQuickView() throws Exception {
        HomeActivity_ home = home().get();
        View trending = page(home, 1);
        trending.findViewById(R.id.rate).performClick();
        // The click's work is settled before the most recent dialog is read from the shadow.
        StartApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Texts are gathered from the dialog's decor view, which holds its whole window content.
        List<String> texts = StartApp.texts(dialog.getWindow().getDecorView(), null);
        assertTrue(texts.toString(), texts.contains("Młynarz IPA"));
    }
}
