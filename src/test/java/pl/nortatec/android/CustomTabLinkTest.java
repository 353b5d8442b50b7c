package pl.nortatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.realm.Realm;
import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.model.BjcpConstantsRealm;
import pl.nortatec.android.splash.SplashActivity_;
import pl.nortatec.android.util.CustomTabManager;

public class CustomTabLinkTest extends HomeStartTest {

    /** J38: a link broadcast while Home is resumed opens through the custom-tab receiver. */
    @Test
    public void j38LinkOpensThroughCustomTab() throws Exception {
        HomeActivity_ home = home().get();
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.sendBroadcast(CustomTabManager.createIntentWithUrl("https://beerapp.example/artykul/701"));
        StartApp.settle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://beerapp.example/artykul/701", opened.getDataString());
    }
}
