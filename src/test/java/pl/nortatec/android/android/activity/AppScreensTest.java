/*
 * Tests the app's side screens against a backend server whose answers each test can switch. Each
 * test builds Home, waits for the screen that Home or its menu starts, then builds that screen
 * from the captured intent and drives it. Server switches (maintenance, minimum client version)
 * and stored settings decide which screen appears, so a test sets them before building Home.
 * Settling here runs the main looper in fixed rounds. awaitStarted drains started intents until
 * one names the wanted class.
 */
package pl.nortatec.android.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import pl.nortatec.android.BackendRule;
import pl.nortatec.android.PermissionActivity_;
import pl.nortatec.android.R;
import pl.nortatec.android.android.fragment.home.HomeFragment;
import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.location.LocationProvider_;
import pl.nortatec.android.view.PrivacyPolicyActivity_;
import pl.nortatec.backend.BackendServer;

/** Privacy policy, about, maintenance, force update and location permission screens. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Applied around each test, not once per class as in HomeStartTest.
     */
    @Rule
    public BackendRule backendRule = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The returned handle lets a test change the server's answers, as the maintenance and
        // version tests do.
        server = Backend.start();
    }

    private static HomeActivity_ home() throws InterruptedException {
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        settle();
        return home;
    }

    /**
     * A fixed 30 rounds of 20 ms sleeps, about 600 ms, instead of watching worker threads as
     * StartApp.settle does.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Keeps draining until an intent for the screen shows up; intents for other screens are
     * discarded, and if the screen was started more than once in a drain, the last one wins. The
     * one-element array carries the result out of the lambda.
     */
    private static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Menu clicks go straight to the first HomeFragment found, skipping the popup; no such
     * fragment fails the test.
     */
    private static HomeFragment homeFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    // The web page when online, the built-in text offline.
    @Test
    public void privacyPolicyShowsWebPageOnlineAndBuiltInTextOffline() throws Exception {
        HomeActivity_ home = home();
        homeFragment(home).onPopupMenuItemClick(R.id.menu_privacy_policy);
        Intent intent = awaitStarted(home, PrivacyPolicyActivity_.class);

        WebView online = Robolectric.buildActivity(PrivacyPolicyActivity_.class, intent).setup().get()
                .findViewById(R.id.webView);
        assertEquals("http://www.brewapp.example/polityka", shadowOf(online).getLastLoadedUrl());

        // With no active network, the screen must load its built-in HTML rather than a URL.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebView offline = Robolectric.buildActivity(PrivacyPolicyActivity_.class, intent).setup().get()
                .findViewById(R.id.webView);
        assertNull(shadowOf(offline).getLastLoadedUrl());
        assertTrue(shadowOf(offline).getLastLoadDataWithBaseURL().data.contains("<h3>Polityka prywatności</h3>"));
    }

    // Home's menu opens the about screen with the app's name and version.
    @Test
    public void aboutOpensFromHomeMenu() throws Exception {
        HomeActivity_ home = home();
        homeFragment(home).onPopupMenuItemClick(R.id.menu_about_app);
        Intent intent = awaitStarted(home, AboutAppActivity_.class);

        AboutAppActivity_ about = Robolectric.buildActivity(AboutAppActivity_.class, intent).setup().get();
        // The expected text is the app name, a newline, then the version line.
        assertEquals(app.getString(R.string.app_name) + "\nWersja 1",
                ((TextView) about.findViewById(R.id.text)).getText().toString());
        // The screen's only button is expected to close it.
        about.findViewById(R.id.button).performClick();
        assertTrue(about.isFinishing());
    }

    // A 503 leads from Home to the maintenance screen; its button returns to Home once the
    // backend answers again.
    @Test
    public void maintenanceScreenUntilBackendAnswers() throws Exception {
        // Set before Home is built, so every answer from now is the maintenance reply.
        server.setMaintenance(true);
        HomeActivity_ home = home();
        // Each request clears the flag before it goes out, so one request after Home has settled.
        new Thread(() -> HandshakePerformer_.getInstance_(app).performHandshake()).start();
        // Home is expected to finish once it has started the maintenance screen.
        Intent intent = awaitStarted(home, MaintenanceActivity_.class);
        assertTrue(home.isFinishing());

        // Its own handshakes (on resume and from the button) get the 503 too; the screen stays.
        MaintenanceActivity_ maintenance = Robolectric.buildActivity(MaintenanceActivity_.class, intent).setup().get();
        maintenance.findViewById(R.id.force_update_button).performClick();
        // Polled, because the toast appears only after the handshake's answer returns.
        Backend.await(() -> "Prosimy jeszcze o chwilę cierpliwości.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(maintenance.isFinishing());

        // With maintenance off, the next press must start Home and close this screen.
        server.setMaintenance(false);
        maintenance.findViewById(R.id.force_update_button).performClick();
        awaitStarted(maintenance, HomeActivity_.class);
        assertTrue(maintenance.isFinishing());
    }

    // Error code "666" brings the force-update screen, which stays until the build changes.
    @Test
    public void forceUpdateScreenStaysUntilVersionChanges() throws Exception {
        server.setMinClientVersion(2);
        HomeActivity_ home = home();
        Settings_ settings = new Settings_(app);
        // The first Home's handshake sets the force-update flag in the background; only a Home
        // built after the flag is set starts the update screen.
        Backend.await(() -> settings.isForceUpdateNeeded().get());
        home = home();
        Intent intent = awaitStarted(home, ForceUpdateActivity_.class);
        assertTrue(home.isFinishing());

        ForceUpdateActivity_ update = Robolectric.buildActivity(ForceUpdateActivity_.class, intent).setup().get();
        update.findViewById(R.id.button).performClick();
        // The store intent's data must carry the package name.
        Intent store = shadowOf(update).getNextStartedActivity();
        assertTrue(store.getData().toString().contains(app.getPackageName()));

        // While the flag stays set, each new Home starts the update screen again.
        home = home();
        awaitStarted(home, ForceUpdateActivity_.class);

        // An installed build newer than the one refused clears the block.
        server.setMinClientVersion(1);
        // A stored code of 0 differs from the installed build's code, so the next start is
        // expected to treat it as a version change.
        settings.lastVersionCode().put(0);
        home = home();
        assertFalse(home.isFinishing());
        assertFalse(settings.isForceUpdateNeeded().get());
    }

    // Home opens the permission screen, which asks for location and hands the answer on.
    @Test
    public void permissionScreenAsksForLocation() throws Exception {
        // The provider is a process-wide singleton: this test's one holds this test's application.
        Field instance = LocationProvider_.class.getDeclaredField("instance_");
        // Setting instance_ to null drops any provider kept from an earlier test in this JVM.
        instance.setAccessible(true);
        instance.set(null, null);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is reported as enabled, because the end of the test checks for a GPS listener.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity_ home = home();
        // Moves the main looper's clock 700 ms ahead, so work that Home posted with a delay runs
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent intent = awaitStarted(home, PermissionActivity_.class);

        PermissionActivity_ permission = Robolectric.buildActivity(PermissionActivity_.class, intent).setup().get();
        permission.findViewById(R.id.button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(96, request.requestCode);

        // Granting in the shadow application too makes later permission checks agree with the
        // result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(permission.isFinishing());
        assertFalse(new Settings_(app).showLocationScreen().get());
        // Exactly one GPS listener shows that location updates were registered once after the
        // grant.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }
}
