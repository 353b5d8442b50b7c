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

public class HomeFeedTest extends HomeStartTest {

    /** J03: the feed shows the stand-in's banners, beer of the week and articles. */
    @Test
    public void j03FeedShowsBannersAndArticles() throws Exception {
        HomeActivity_ home = home().get();
        View feed = page(home, 0);
        List<String> texts = StartApp.texts(feed, null);
        assertTrue(texts.toString(), texts.contains("Warszawski Festiwal Piwa"));
        assertTrue(texts.contains("Piwo tygodnia"));

        RecyclerView list = find(feed, RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue(StartApp.texts(list, null).toString(), StartApp.texts(list, null).contains("Pięć stoutów na zimę"));
    }
}
