/*
 * Runs the home screen: a tabbed pager with a sliding tab strip, a bottom menu that slides in and
 * out, and background data refreshes. Data work runs on a dedicated HandlerThread. Its handler
 * maps message codes to three runnables, and each one performs a handshake and then downloads
 * update, initial or hot data. onResume queues the hot-data refresh, while onAppBecomeVisible
 * chooses update or full data depending on whether a handshake is available. Checking hasMessages
 * before sending keeps at most one queued message per code. afterViews wires the location
 * callbacks, the pager and the tab strip, and onDestroy quits the worker looper.
 */
package pl.nortatec.android.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApp;

import java.io.IOException;

import pl.nortatec.android.R;
import pl.nortatec.android.android.fragment.home.AbstractListFragment;
import pl.nortatec.android.android.fragment.home.HomeFragment;
import pl.nortatec.android.android.ui.view.SlidingTabLayout;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.common.interfaces.PagerStateListener;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.MessageModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.festival.api.FestivalConnection;
import pl.nortatec.android.geofence.GeofencesManager;
import pl.nortatec.android.home.HomeNavigationAdapter;
import pl.nortatec.android.home.HomePageChangeListener;
import pl.nortatec.android.home.MenuPresenter;
import pl.nortatec.android.location.LocationProvider;
import pl.nortatec.android.push.PushController;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.RecentTasksStyler;
import pl.nortatec.android.util.analytics.PkTracker;

public class HomeActivity extends BaseActivity implements MenuPresenter {

    protected FestivalConnection festivalConnection;
    protected Settings_ settings;

    protected ViewPager pager;
    protected SlidingTabLayout tabLayout;
    protected View menuContainer;

    protected HomePageChangeListener homePageChangeListener;
    private HomeNavigationAdapter adapter;
    protected Navigator navigator;
    protected PushController pushController;
    protected LocationProvider locationProvider;
    protected GeofencesManager geofencesManager;
    protected InitDownloader initDownloader;
    protected HandshakePerformer handshakePerformer;
    protected PkTracker pkTracker;

    /**
     * Starts true, so showMenu does nothing until hideMenu has run once. Both methods flip it
     * before animating, so repeated calls in the same direction are ignored.
     */
    private boolean isMenuVisible = true;
    /**
     * Bound to the looper of the thread that constructs the activity, which for an Activity is the
     * main thread. The handshake-failure listener posts its dialog here.
     */
    Handler uiHandler = new Handler(Looper.myLooper());

    /**
     * Assigned in onCreate on the worker thread's looper, so every runnable it dispatches runs off
     * the main thread. It is null before onCreate.
     */
    private Handler workerHandler;
    /**
     * Message 3 refreshes hot data after a handshake. Only success is overridden, so other
     * outcomes keep DefaultListener's behaviour.
     */
    private Runnable hotDataRunnable = new Runnable() {
        @Override
        public void run() {
            handshakePerformer.performHandshake(new HandshakePerformer.DefaultListener() {

                @Override
                public void onHandshakeSucceed() {
                    initDownloader.downloadHotData();
                }
            });
        }
    };
    /**
     * Message 1 follows the same handshake pattern as hotDataRunnable but downloads the initial
     * data set.
     */
    private Runnable updateDataRunnable = new Runnable() {
        @Override
        public void run() {
            handshakePerformer.performHandshake(new HandshakePerformer.DefaultListener() {

                @Override
                public void onHandshakeSucceed() {
                    initDownloader.downloadInitalData();
                }
            });
        }
    };
    /**
     * Run both by message 2 and by the retry button of the handshake-failure dialog. Its listener
     * adds a toast, a retry dialog and force-update handling.
     */
    Runnable allDataRunnable = new AllDataRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread must be started before getLooper, which returns null for a thread that was
        // never started. It lives until onDestroy quits its looper.
        HandlerThread workerThread = new HandlerThread("pk-brewer");
        workerThread.start();

        // 1: update data, 2: all data, 3: hot data
        workerHandler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Unknown codes are ignored. The codes match the hasMessages checks in
                // refreshMessages and onAppBecomeVisible.
                switch (msg.what) {
                    case 1: {
                        updateDataRunnable.run();
                        break;
                    }
                    case 2: {
                        allDataRunnable.run();
                        break;
                    }
                    case 3: {
                        hotDataRunnable.run();
                        break;
                    }
                }
            }
        };

        adapter = new HomeNavigationAdapter(getSupportFragmentManager());
    }

    private void refreshPushService() {
        // The remote token update is sent only when FirebaseApp.getApps returns an app; otherwise
        // nothing is sent.
        boolean token = !FirebaseApp.getApps(this).isEmpty();
        if (token) {
            pushController.updateTokenRemotely();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecentTasksStyler.styleRecentTasksEntry(this, R.color.recent_tasks_header);
        // Runs on every resume, including a return from another activity. The steps are
        // maintenance and force-update checks, a push token refresh, a queued hot-data refresh,
        // and then any store link passed in the intent.
        updateAppManager.checkMaintenance(this);
        updateAppManager.checkIfForceUpdateNeeded(this);
        refreshPushService();
        refreshMessages();
        openStoreWhenNeeded();
    }

    private void openStoreWhenNeeded() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("message")) {
            String messageModelString = intent.getExtras().getString("message");
            // Removing the extra stops the next onResume, which sees the same intent, from opening
            // the store again.
            intent.removeExtra("message");

            ObjectMapper mapper = festivalConnection.getMapper();
            // The extra is parsed as JSON with the connection's mapper, and a parse failure is
            // only logged. When an action is present, its params are cast to
            // ActionScreenParamsModel and handed to the navigator.
            try {
                MessageModel messageModel = mapper.readValue(messageModelString,
                        MessageModel.class);
                if (messageModel.getAction() != null) {
                    ActionScreenParamsModel actionScreenParamsModel = (ActionScreenParamsModel) messageModel
                            .getAction().getParams();
                    navigator.openStore(this, actionScreenParamsModel);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshMessages() {
        // hasMessages sees only queued messages, so a refresh that is already running does not
        // stop a new one from being queued.
        if (!workerHandler.hasMessages(3)) {
            workerHandler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void onDestroy() {
        // The page listener is cleared and detached first. Quitting the worker looper then ends
        // its thread and drops any queued refresh messages.
        homePageChangeListener.clear();
        pager.removeOnPageChangeListener(homePageChangeListener);
        workerHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Keeps the soft keyboard hidden when the window is shown again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first pops nested fragments while more than one back-stack entry remains, then
        // returns to the first tab. Only on the first tab does it fall through to the default
        // behaviour.
        if (getSupportFragmentManager()
                .getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0, true);
        } else {
            super.onBackPressed();
        }
    }

    void afterViews() {
        // When the criteria are met or permission is needed, the provider checks permission. The
        // location settings prompt opens only when there is no user geofence.
        locationProvider.init(this, new LocationProvider.LocationProviderCallbacks() {
            @Override
            public void onLocationProviderMeetCriteria() {
                locationProvider.checkLocationPermission(HomeActivity.this);
            }

            @Override
            public void onLocationProviderDoesNotMeetCriteria() {

            }

            @Override
            public void onLocationPermissionNeeded() {
                locationProvider.checkLocationPermission(HomeActivity.this);
            }

            @Override
            public void onLocationSettingsNeeded(Status status) {
                if (!geofencesManager.hasUserGeofence()) {
                    locationProvider.openLocationSettings(HomeActivity.this, status);
                }
            }
        });

        // The pager gets its adapter before setupTabLayout hands it to the tab strip through
        // setViewPager.
        setupPager();
        setupTabLayout();

        getWindow().setBackgroundDrawableResource(R.drawable.home_background);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the location provider.
        locationProvider.onActivityResult(requestCode, resultCode, data);
    }

    void onScanClick() {
        pkTracker.logScreen("SCANNER");
        ScanBarcodeActivity_.intent(this).start();
    }

    void onScanLongClick() {
        InfoUtil.showToast(this, R.string.scan_long_click_hint);
    }

    void onAppBecomeVisible() {
        // With a handshake available, an update refresh (code 1) is queued only when online, and
        // offline just shows a toast. Without one, a full refresh (code 2) is queued with no
        // connectivity check, and its listener handles failure with a retry dialog.
        if (handshakePerformer.isHandshakeAvailable()) {
            if (Connection.isOnline(getApplicationContext())) {
                if (!workerHandler.hasMessages(1)) {
                    workerHandler.sendEmptyMessage(1);
                }
            } else {
                InfoUtil.showToast(getApplicationContext(), R.string.no_connection_no_update);
            }
        } else {
            if (!workerHandler.hasMessages(2)) {
                workerHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Notify the fragments that are not currently shown that the menu visibility has changed
     */
    private void notifyFragmentsAboutMenuVisibilityChange() {
        for (int i = 0, c = adapter.getCount(); i < c; i++) {
            // A null item fails instanceof and is skipped.
            Fragment fragment = adapter.getItemAt(i);
            if (i != pager.getCurrentItem() && fragment instanceof PagerStateListener) {
                ((PagerStateListener) fragment).menuVisibilityChanged();
            }
        }
    }

    @Override
    public void showMenu(View activeView) {
        if (!isMenuVisible) {
            isMenuVisible = true;
            menuContainer.clearAnimation();
            // Animations run at 1.8 px per ms, so a 360 px menu slides in 200 ms. An active view
            // with a 90 px bottom margin waits (360 - 90) / 1.8 = 150 ms, then moves for 90 / 1.8
            // = 50 ms, so both arrive together. A menu not yet measured has height 0 and appears
            // at once.
            final float multiple1 = 1.8f;
            int height = menuContainer.getMeasuredHeight();
            long menuContainerAnimDuration = (long) (height / multiple1);
            if (activeView != null) {
                FrameLayout.LayoutParams menuContainerParams = (FrameLayout.LayoutParams) activeView.getLayoutParams();
                int bottomMargin = menuContainerParams.bottomMargin;
                activeView.clearAnimation();
                activeView.animate().translationY(0).setStartDelay((int) ((height - bottomMargin) / multiple1)).setDuration((long) (bottomMargin / multiple1)).setInterpolator(new LinearInterpolator()).start();
            }
            menuContainer.animate().translationY(0).setDuration(menuContainerAnimDuration).setInterpolator(new LinearInterpolator()).start();
            notifyFragmentsAboutMenuVisibilityChange();
        }
    }

    @Override
    public void hideMenu(View activeView) {
        if (isMenuVisible) {
            // This reverses showMenu. The active view drops by its bottom margin with no delay (90
            // px takes 50 ms), while the menu slides down by its full height (360 px in 200 ms).
            isMenuVisible = false;
            menuContainer.clearAnimation();
            final float multiple1 = 1.8f;
            final int height = menuContainer.getMeasuredHeight();
            if (activeView != null) {
                FrameLayout.LayoutParams menuContainerParams = (FrameLayout.LayoutParams) activeView.getLayoutParams();
                activeView.clearAnimation();
                int bottomMargin = menuContainerParams.bottomMargin;
                activeView.animate().translationY(bottomMargin).setStartDelay(0).setDuration((long) (bottomMargin / multiple1)).setInterpolator(new LinearInterpolator()).start();
            }
            menuContainer.animate().translationY(height).setDuration((long) (height / multiple1)).setInterpolator(new LinearInterpolator()).start();
            notifyFragmentsAboutMenuVisibilityChange();
        }
    }

    @Override
    public boolean isMenuVisible() {
        return isMenuVisible;
    }

    private void setupPager() {
        pager.setAdapter(adapter);
        // The icon and hint providers cover positions 0 to 3, so a limit of 3 keeps every one of
        // those pages alive whichever one is current.
        pager.setOffscreenPageLimit(3);

        homePageChangeListener.setPager(pager);
        homePageChangeListener.setTabLayout(tabLayout);
        // The listener receives this activity as its delegate for showing the menu, along with the
        // pager and tab strip it follows.
        homePageChangeListener.setShowMenuDelegate(this);

        pager.addOnPageChangeListener(homePageChangeListener);
    }

    private void setupTabLayout() {
        tabLayout.setCustomTabView(R.layout.home_tab
                , R.id.tab_icon);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setTabTextColor(Color.WHITE);

        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Colour 0 is fully transparent, so no indicator line is visible.
                return 0;
            }
        });
        tabLayout.setCustomTabIconProvider(new SlidingTabLayout.IconProvider() {
            @Override
            public int getIcon(int position) {
                // Any position above 3 throws IllegalStateException, and the hint provider below
                // has the same range.
                switch (position) {
                    case 0:
                        return R.drawable.ic_tab_home;
                    case 1:
                        return R.drawable.ic_tab_trending;
                    case 2:
                        return R.drawable.ic_tab_top;
                    case 3:
                        return R.drawable.ic_tab_recent;
                    default:
                        throw new IllegalStateException("To much tabs!");
                }
            }
        });
        tabLayout.setIconHintProvider(new SlidingTabLayout.IconHintProvider() {
            @Override
            public int getIconHint(int position) {
                switch (position) {
                    case 0:
                        return R.string.tab_hint_home;
                    case 1:
                        return R.string.tab_hint_trending;
                    case 2:
                        return R.string.tab_hint_top;
                    case 3:
                        return R.string.tab_hint_recent;
                    default:
                        throw new IllegalStateException("To much tabs!");
                }
            }
        });
        tabLayout.setOnTabClickListener(new SlidingTabLayout.IOnTabClickListener() {

            @Override
            public void onTabClick(int position) {
                // Tapping the tab already shown scrolls its fragment to the top. Fragments of
                // other types ignore the tap.
                if (pager.getCurrentItem() == position) {
                    Fragment fragment = adapter.getItemAt(position);
                    if (fragment instanceof AbstractListFragment) {
                        ((AbstractListFragment) fragment).scrollTop();
                    } else if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).scrollTop();
                    }
                }
            }
        });
        tabLayout.setViewPager(pager);
    }

}
