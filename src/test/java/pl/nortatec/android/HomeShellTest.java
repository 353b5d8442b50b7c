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

public class HomeShellTest extends HomeStartTest {

    /** J02: Home shows four tabs, and coming back to the foreground runs its handshake again. */
    @Test
    public void j02HomeShellHasFourTabsAndHandshakesWhenVisibleAgain() throws Exception {
        ActivityController<HomeActivity_> home = home();
        assertEquals(4, StartApp.findPager(home.get().getWindow().getDecorView()).getAdapter().getCount());

        long handshakes = broadcasts("handshake_success");
        home.pause().stop();
        home.start().resume();
        await(() -> broadcasts("handshake_success") > handshakes);
        assertTrue(broadcasts("handshake_success") > handshakes);
    }
}
