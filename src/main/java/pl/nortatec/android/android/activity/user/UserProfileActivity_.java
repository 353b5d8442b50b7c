/*
 * Extends UserProfileActivity with the wiring it relies on: dependency lookup, intent extras, view
 * binding, click and menu dispatch, broadcast receivers and a background logout. onCreate puts
 * this activity's own notifier in place and lets init_ fill fields and register this activity as a
 * listener. It then runs the base onCreate, restores the previous notifier and sets the layout;
 * the setContentView override fires onViewChanged, which finds views, attaches click handlers and
 * calls afterViews. Three receivers pass broadcasts to base methods only between onResume and
 * onPause. IntentBuilder_ builds the intent that starts this class and can carry forceChangeLogin.
 */
package pl.nortatec.android.android.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.share.widget.LikeView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.UserBadgeView;
import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.connection.model.RatingUserApiModel;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.login.SocialLoginManager_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;
import pl.nortatec.android.util.UserUtil_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class UserProfileActivity_
        extends UserProfileActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; the three setContentView overrides fire it, and it reaches
     * onViewChanged only because init_ registers this activity while the notifier is swapped in.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Empty until init_ adds its action; it must be filled before onResume registers the receiver
     * with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Hands the whole broadcast intent to onCustomTabReqquested, so the base method can read its
     * extras.
     */
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfileActivity_.this.onCustomTabReqquested(intent);
        }

    };

    private final IntentFilter intentFilter2_ = new IntentFilter();

    /**
     * Forwards to onMaintananceBroadcast without the intent; that handler sees no extras.
     */
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfileActivity_.this.onMaintananceBroadcast();
        }

    };

    private final IntentFilter intentFilter3_ = new IntentFilter();

    /**
     * Forwards to onHandshakeSuccess without the intent.
     */
    private final BroadcastReceiver onHandshakeSuccessReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfileActivity_.this.onHandshakeSuccess();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here goes back to OnViewChangedNotifier.replaceNotifier right after super.onCreate, so only init_ and
        // the base onCreate run between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Running init_ first puts fields and extras in place before the base onCreate. It also
        // means the listener registration inside init_ attaches to this activity's notifier, not
        // to the one restored afterwards.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the restore; the override still notifies this activity's own notifier, which
        // starts view binding and afterViews.
        setContentView(R.layout.activity_user_profile);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout, which is why onViewChanged checks
        // each click target before using it.
        return findViewById(id);
    }

    /**
     * Order inside matters: extras are read after the helpers are looked up, and the filter
     * actions must be added before onResume registers the receivers.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        error = ContextCompat.getColor(this, R.color.star_rating_error);
        good = ContextCompat.getColor(this, R.color.star_rating_good);
        // The string is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = ((InputMethodManager) getSystemService("input_method"));
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        handshakePerformer = HandshakePerformer_.getInstance_(this);
        realmProvider = RealmProvider_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        socialLoginManager = SocialLoginManager_.getInstance_(this);
        initDownloader = InitDownloader_.getInstance_(this);
        pkTracker = PkTracker_.getInstance_(this);
        userUtil = UserUtil_.getInstance_(this);
        injectExtras_();
        this.intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        this.intentFilter2_.addAction("ACTION.MaintenanceActivity");
        this.intentFilter3_.addAction("handshake_success");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies again, so a second call rebinds every view field
        // and listener and runs afterViews once more.
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null.
        container = hasViews.internalFindViewById(R.id.container_user_profile);
        ratesCount = hasViews.internalFindViewById(R.id.ratesCount);
        ratesAverage = hasViews.internalFindViewById(R.id.ratesAverage);
        viewSwitcher = hasViews.internalFindViewById(R.id.user_name_switcher);
        facebookLikeButton = hasViews.internalFindViewById(R.id.facebook_like_button);
        commentedBeersValue = hasViews.internalFindViewById(R.id.commentedBeersValue);
        favouredBeersValue = hasViews.internalFindViewById(R.id.favouredBeersValue);
        wishedBeersValue = hasViews.internalFindViewById(R.id.wishedBeersValue);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbarContainer = hasViews.internalFindViewById(R.id.toolbar_user_profile_container);
        loginSectionStub = hasViews.internalFindViewById(R.id.login_section_stub);
        changeNameSectionStub = hasViews.internalFindViewById(R.id.change_name_section_stub);
        userImage = hasViews.internalFindViewById(R.id.user_item_image);
        badgeView = hasViews.internalFindViewById(R.id.badgeView);
        userName = hasViews.internalFindViewById(R.id.user_name);
        logoutButton = hasViews.internalFindViewById(R.id.logout_button);
        // These five views are only local, because they are needed just to attach click handlers.
        View view_google_plus_login = hasViews.internalFindViewById(R.id.google_plus_login_button);
        View view_not_logged_in_hint = hasViews.internalFindViewById(R.id.not_logged_in_hint);
        View view_commented_beers_section = hasViews.internalFindViewById(R.id.commentedBeersSection);
        View view_favoured_beers_section = hasViews.internalFindViewById(R.id.favouredBeersSection);
        View view_wished_beers_section = hasViews.internalFindViewById(R.id.wishedBeersSection);
        // Each null check lets a layout without that view skip its listener instead of failing.
        if (logoutButton != null) {
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity_.this.onLogoutClick();
                }
            });
        }
        if (view_google_plus_login != null) {
            view_google_plus_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity_.this.handleGooglePlusLogin();
                }
            });
        }
        if (view_not_logged_in_hint != null) {
            view_not_logged_in_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity_.this.onLoginHintClicked();
                }
            });
        }
        // All three beer sections go to one handler and pass the clicked view, so onBeersClick can
        // tell which section was tapped.
        if (view_commented_beers_section != null) {
            view_commented_beers_section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity_.this.onBeersClick(view);
                }
            });
        }
        if (view_favoured_beers_section != null) {
            view_favoured_beers_section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity_.this.onBeersClick(view);
                }
            });
        }
        if (view_wished_beers_section != null) {
            view_wished_beers_section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity_.this.onBeersClick(view);
                }
            });
        }
        // Runs last, after every view field and click listener is set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item returns whatever onChangeNameClick reports, the ok item is always
        // consumed, and any other id goes to the base class.
        int id = item.getItemId();
        if (id == R.id.menu_action_edit) {
            return onChangeNameClick();
        } else if (id == R.id.menu_action_ok) {
            onSaveNameClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // The extras bundle may be null; a key that is absent leaves its field with the value it
        // already had.
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("ratingUserApiModel")) {
                // A value under this key that is not a RatingUserApiModel throws
                // ClassCastException here.
                ratingUserApiModel = ((RatingUserApiModel) args_.getSerializable("ratingUserApiModel"));
            }
            if (args_.containsKey("forceChangeLogin")) {
                forceChangeLogin = args_.getBoolean("forceChangeLogin");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so the fields follow the newest intent; keys absent from it keep
        // their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the three pairs balanced;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(onCustomTabReqquestedReceiver_, intentFilter1_);
        registerReceiver(onMaintananceBroadcastReceiver_, intentFilter2_);
        registerReceiver(onHandshakeSuccessReceiver_, intentFilter3_);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no broadcast reaches the handlers once pausing
        // begins.
        unregisterReceiver(onCustomTabReqquestedReceiver_);
        unregisterReceiver(onMaintananceBroadcastReceiver_);
        unregisterReceiver(onHandshakeSuccessReceiver_);
        super.onPause();
    }

    @Override
    void doLogout() {
        // super.doLogout runs inside the task handed to org.androidannotations.api.BackgroundExecutor.execute. Any
        // Throwable it raises goes to the default uncaught exception handler instead of the
        // caller.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserProfileActivity_.super.doLogout();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an intent aimed at UserProfileActivity_ and chooses how to start it for a result.
     */
    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserProfileActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as context and keeps the fragment, so startForResult
            // can deliver the result to the fragment.
            super(fragment.getActivity(), UserProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The key must stay the same as the one injectExtras_ reads, or the flag is lost.
         */
        public IntentBuilder_ forceChangeLogin(boolean forceChangeLogin) {
            return super.extra("forceChangeLogin", forceChangeLogin);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries launchers in order: support fragment, then platform fragment, then an Activity
            // context. Only these three report a result for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity gets a plain startActivity, so
                        // requestCode is ignored and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
