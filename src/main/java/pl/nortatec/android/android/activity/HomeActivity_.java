/*
 * Connects HomeActivity to its collaborators, views and broadcasts. onCreate fills the injected
 * fields and registers this object as a view-change listener before the parent onCreate runs.
 * Setting the layout then fires onViewChanged, which binds the pager, tab layout and menu
 * container, hooks the scan view's clicks and finally hands afterViews to the UI thread. Three
 * receivers turn broadcasts into calls on HomeActivity: one lives from onCreate to onDestroy, the
 * other two only between onResume and onPause. IntentBuilder_ builds intents that open this class
 * rather than its parent.
 */
package pl.nortatec.android.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.SlidingTabLayout;
import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.festival.api.FestivalConnection_;
import pl.nortatec.android.geofence.GeofencesManager_;
import pl.nortatec.android.home.HomePageChangeListener_;
import pl.nortatec.android.location.LocationProvider_;
import pl.nortatec.android.push.PushController_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class HomeActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered while it is installed as the current notifier in onCreate,
     * and is told of every setContentView, so onViewChanged runs after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Matched in init_ to the custom tab action; the whole intent is passed on to
     * onCustomTabReqquested.
     */
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onCustomTabReqquested(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Ignores the intent and only calls onMaintananceBroadcast; like the custom tab receiver it is
     * registered in onResume and unregistered in onPause, so it fires only while this screen is in
     * the foreground.
     */
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onMaintananceBroadcast();
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Registered once in init_ and unregistered in onDestroy, so unlike the other two it still
     * hears the app-visible broadcast while the activity is paused.
     */
    private final BroadcastReceiver onAppBecomeVisibleReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onAppBecomeVisible();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier first makes the registration in init_ land in it;
        // the previous notifier is restored afterwards so later registrations elsewhere do not go
        // into this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so settings, collaborators and filters are already set when
        // the parent onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged and through it afterViews.
        setContentView(R.layout.activity_home_page);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T for the id fails only where the caller uses the result as that
        // type.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        initDownloader = InitDownloader_.getInstance_(this);
        handshakePerformer = HandshakePerformer_.getInstance_(this);
        pkTracker = PkTracker_.getInstance_(this);
        homePageChangeListener = HomePageChangeListener_.getInstance_(this);
        locationProvider = LocationProvider_.getInstance_(this);
        geofencesManager = GeofencesManager_.getInstance_(this);
        pushController = PushController_.getInstance_(this);
        festivalConnection = FestivalConnection_.getInstance_(this);
        navigator = Navigator_.getInstance_(this);
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
        intentFilter3_.addAction("LifecycleHandler.application_become_visible");
        registerReceiver(onAppBecomeVisibleReceiver_, intentFilter3_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has inflated the layout, so lookups in onViewChanged see
        // the new views.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts have no null check; if the layout lacks an id, the field is simply left
        // null.
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        tabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.sliding_tab_layout));
        menuContainer = ((View) hasViews.internalFindViewById(R.id.menu_container));
        View view_qr_scan = hasViews.internalFindViewById(R.id.fragment_scan);
        // The scan view is optional: without it no click handlers are set, but afterViews still
        // runs below.
        if (view_qr_scan!= null) {
            view_qr_scan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onScanClick();
                }

            }
            );
            view_qr_scan.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    onScanLongClick();
                    // Returning true consumes the long press, so it does not also end in a normal
                    // click.
                    return true;
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(onCustomTabReqquestedReceiver_, intentFilter1_);
        registerReceiver(onMaintananceBroadcastReceiver_, intentFilter2_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(onCustomTabReqquestedReceiver_);
        unregisterReceiver(onMaintananceBroadcastReceiver_);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(onAppBecomeVisibleReceiver_);
        super.onDestroy();
    }

    @Override
    void afterViews() {
        // Hands the parent's afterViews to the UI thread with no delay instead of calling it
        // directly from onViewChanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeActivity_.super.afterViews();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder <HomeActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        /**
         * Starts from whichever source is set, in this order: support fragment, platform fragment,
         * then the context. Only the support fragment path passes no options bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // request code is dropped and the activity is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
