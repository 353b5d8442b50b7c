/*
 * Checks that a URL sent through CustomTabManager's broadcast intent while Home is running leads
 * to a started ACTION_VIEW activity for that same URL.
 */
package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.util.CustomTabManager;

public class CustomTabLinkTest extends HomeStartTest {

    /** A link broadcast while Home is resumed opens through the custom-tab receiver. */
    @Test
    public void linkOpensThroughCustomTab() throws Exception {
        HomeActivity_ home = home().get();
        // Drains the activities Home started on launch, so the next one read is the one the
        // broadcast caused.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.sendBroadcast(CustomTabManager.createIntentWithUrl("https://beerapp.example/artykul/701"));
        StartApp.settle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://beerapp.example/artykul/701", opened.getDataString());
    }
}
