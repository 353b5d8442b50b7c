/*
 * Exercises the user profile, user beer-list and inbox activities with Robolectric against the
 * backend that BackendRule and Backend.start provide. Each test begins with a handshake and the
 * BJCP constants download. It then opens an activity through open or buildActivity, acts on views
 * or toolbar items, and waits with await until the screen, or a fresh handshake, shows the change.
 * Sign-in tests pass account details through system properties, and a finally block clears them so
 * they do not carry into other tests. The helpers idle the main looper after opening so posted UI
 * work has run before assertions.
 */
package pl.nortatec.android.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.nortatec.android.connection.Backend.await;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import pl.nortatec.android.BackendRule;
import pl.nortatec.android.R;
import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.android.activity.user.UserProfileActivity_;
import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.ConstantsDownloader_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.model.HandshakeRequestApiModel;
import pl.nortatec.android.connection.model.OutgoingBeerComment;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity_;
import pl.nortatec.android.message.MessagesManager_;

/** The profile, the user's beer lists and the inbox, against the backend and sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * The rule gives access to the server through BackendRule.server(), which the Facebook test
     * uses for the avatar URL and the stored email.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private Application app;

    /**
     * The same singleton the screens use, so after a new handshake its user reflects whatever the
     * screens changed.
     */
    private HandshakePerformer_ handshake;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.start();
        handshake = HandshakePerformer_.getInstance_(app);
        handshake.performHandshake();
        // The BJCP constants are downloaded before any screen opens.
        ConstantsDownloader_.getInstance_(app).downloadBjcpConstants();
    }

    @Test
    public void profileShowsTheUsersNameBadgeAndCounts() throws Exception {
        // false opens the profile without forcing a name change.
        UserProfileActivity_ activity = open(false);

        assertEquals(handshake.getUser().getName(), text(activity, R.id.user_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badgeView).getVisibility());
        // A new device's user starts with zero ratings, zero wished beers and zero favoured beers.
        assertEquals("0", text(activity, R.id.ratesCount));
        assertEquals("0", text(activity, R.id.wishedBeersValue));
        assertEquals("0", text(activity, R.id.favouredBeersValue));
    }

    @Test
    public void aNewNameReachesTheBackendAndStaysAfterReopening() throws Exception {
        UserProfileActivity_ activity = open(true);
        ((EditText) activity.findViewById(R.id.user_new_name_input)).setText("Chmielarz");
        // The toolbar's OK action submits the name typed into the new-name input.
        menu(activity, R.id.menu_action_ok);
        await(() -> "Chmielarz".equals(text(activity, R.id.user_name)));
        // The first activity is finished and a new one is opened, so the name it shows cannot come
        // from the old views.
        activity.finish();

        assertEquals("Chmielarz", text(open(false), R.id.user_name));
        // A new handshake shows that the backend, not only the screen, kept the name.
        handshake.performHandshake();
        assertEquals("Chmielarz", handshake.getUser().getName());
    }

    @Test
    public void aTooShortNameIsRefused() throws Exception {
        UserProfileActivity_ activity = open(true);
        String name = handshake.getUser().getName();
        ((EditText) activity.findViewById(R.id.user_new_name_input)).setText(" ab ");
        menu(activity, R.id.menu_action_ok);
        idle();

        assertEquals(app.getString(R.string.user_name_invalid_length), ShadowToast.getTextOfLatestToast());
        handshake.performHandshake();
        // The handshake still returns the old name, so nothing was changed on the backend.
        assertEquals(name, handshake.getUser().getName());
    }

    @Test
    public void googleLoginReachesTheBackendThenLogoutClearsTheUser() throws Exception {
        // The sign-in reads these properties as the Google account; cancelledSignInSendsNothing
        // makes the same click without them.
        System.setProperty("google.account", "ala@example.com");
        System.setProperty("google.account.name", "Ala Kowalska");
        try {
            UserProfileActivity_ activity = open(false);
            activity.findViewById(R.id.login_button_google_plus).performClick();
            await(() -> handshake.isLoggedIn());
            // The name is shown split over two lines.
            await(() -> "Ala\nKowalska".equals(text(activity, R.id.user_name)));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.logout_button).getVisibility());

            activity.findViewById(R.id.logout_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> !handshake.isLoggedIn());
            // After logout the handshake user is no longer the signed-in account.
            assertFalse(handshake.getUser().getName().startsWith("Ala"));
        } finally {
            System.clearProperty("google.account");
            System.clearProperty("google.account.name");
        }
    }

    @Test
    public void facebookLoginStoresAndShowsTheAccount() throws Exception {
        // The picture URL points at the backend server so the avatar can be fetched from it.
        String picture = BackendRule.server().getUrl() + "img/jan.png";
        System.setProperty("facebook.account.id", "4711");
        System.setProperty("facebook.account.name", "Jan Nowak");
        System.setProperty("facebook.account.email", "jan@example.com");
        System.setProperty("facebook.account.picture", picture);
        try {
            UserProfileActivity_ activity = open(false);
            activity.findViewById(R.id.login_button_facebook).performClick();
            await(() -> handshake.isLoggedIn());
            await(() -> "Jan\nNowak".equals(text(activity, R.id.user_name)));
            assertEquals("facebook", handshake.getUser().getProvider());
            assertEquals(picture, handshake.getUser().getAvatar());
            // The backend keeps the account's email under this device's key.
            assertEquals("jan@example.com", BackendRule.server().getEmail(HandshakeRequestApiModel.deviceKey(app)));
        } finally {
            for (String key : new String[]{"id", "name", "email", "picture"}) {
                System.clearProperty("facebook.account." + key);
            }
            // LoginManager holds its session outside the test, so it is logged out here as well.
            com.facebook.login.LoginManager.getInstance().logOut();
        }
    }

    @Test
    public void cancelledSignInSendsNothing() throws Exception {
        UserProfileActivity_ activity = open(false);
        activity.findViewById(R.id.login_button_google_plus).performClick();
        // No account properties are set, so the sign-in ends without an account and nothing is
        // sent.
        idle();

        assertFalse(handshake.isLoggedIn());
    }

    @Test
    public void eachSectionOpensItsOwnList() throws Exception {
        AtomicInteger done = new AtomicInteger();
        // Counts the successful raw calls; only the three wish and favourite calls report here.
        DefaultCallback<String> count = new DefaultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                done.incrementAndGet();
            }
        };
        Connection_.getInstance_(app).getRawApi().wishBeer(111, count);
        Connection_.getInstance_(app).getRawApi().favBeer(112, count);
        Connection_.getInstance_(app).getRawApi().favBeer(101, count);
        // The comment is added synchronously and has no callback, so done reaches 3, not 4.
        Connection_.getInstance_(app).getApi().addBeerCommentSync(112, OutgoingBeerComment.create("Dobre", 4));
        await(() -> done.get() == 3);
        // The handshake is refreshed so the profile shows the new counts.
        handshake.performHandshake();

        // Beer 111 is wished; 112 and 101 are favoured; 112 is commented on, giving 1, 2 and 1.
        assertEquals(1, beers(R.id.wishedBeersSection, UserBeersActivity.RelatedTopics.WISHED));
        assertEquals(2, beers(R.id.favouredBeersSection, UserBeersActivity.RelatedTopics.FAVOURED));
        assertEquals(1, beers(R.id.commentedBeersSection, UserBeersActivity.RelatedTopics.COMMENTED));
    }

    @Test
    public void inboxListsMessagesMarksOneReadAndOpensTheStore() throws Exception {
        // Messages are downloaded before the inbox opens, so its list has rows at setup.
        MessagesManager_.getInstance_(app).downloadMessages();
        // The unread count before any message is opened; opening one must lower it by exactly one.
        int unread = handshake.getUnreadNotificationsCount();
        UserInboxActivity_ inbox = Robolectric.buildActivity(UserInboxActivity_.class, UserInboxActivity_.intent(app).get()).setup().get();
        // The inbox is shown as a floating, dialog-style window.
        assertTrue(inbox.getWindow().isFloating());
        RecyclerView list = inbox.findViewById(R.id.inbox_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView has no child views until measured and laid out; 0 is an UNSPECIFIED
        // measure spec.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        View delivery = list.getChildAt(0);
        // Row order is not assumed: the delivery message is found by its title among the two rows.
        if (!((TextView) delivery.findViewById(R.id.message_title)).getText().toString().equals("Nowa dostawa")) {
            delivery = list.getChildAt(1);
        }
        delivery.performClick();
        // Clicking a row switches the ViewSwitcher to the detail of that message.
        View detail = ((ViewSwitcher) inbox.findViewById(R.id.view_switcher)).getCurrentView();
        assertEquals("Nowa dostawa", ((TextView) detail.findViewById(R.id.message_title)).getText().toString());
        // The handshake is repeated inside the condition, because the unread count is read from
        // the handshake.
        await(() -> {
            handshake.performHandshake();
            return handshake.getUnreadNotificationsCount() == unread - 1;
        });
        // The detail's store button starts the store details screen.
        inbox.findViewById(R.id.inbox_store_button).performClick();
        Intent store = shadowOf(inbox).getNextStartedActivity();
        assertEquals(LiquidstoreDetailsActivity_.class.getName(), store.getComponent().getClassName());
    }

    // --- helpers

    private UserProfileActivity_ open(boolean forceChangeLogin) {
        // true opens the profile ready for a new name, which the rename tests then type into the
        // new-name input.
        Intent intent = UserProfileActivity_.intent(app).forceChangeLogin(forceChangeLogin).get();
        UserProfileActivity_ activity = Robolectric.buildActivity(UserProfileActivity_.class, intent).setup().get();
        // Idling lets the profile's posted work run before the caller reads its views.
        idle();
        return activity;
    }

    /** Opens the profile, taps the section and returns how many beers its list shows. */
    private int beers(int section, UserBeersActivity.RelatedTopics topic) throws Exception {
        UserProfileActivity_ profile = open(false);
        profile.findViewById(section).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The section passes its topic to the list screen in the "relatedTopic" extra.
        assertEquals(topic, intent.getSerializableExtra("relatedTopic"));
        // Robolectric records the started intent without launching it, so the list activity is
        // built from that intent here.
        UserBeersActivity_ activity = Robolectric.buildActivity(UserBeersActivity_.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for a non-empty list, so a section with no beers could never satisfy this wait.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle();
        return list.getAdapter().getItemCount();
    }

    /**
     * performIdentifierAction runs the toolbar item as a tap would, with no flags.
     */
    private static void menu(UserProfileActivity_ activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * The id must name a TextView, or the cast fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper one second of virtual time, running the delayed tasks that fall
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
