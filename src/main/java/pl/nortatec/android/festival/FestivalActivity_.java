/*
 * Concrete FestivalActivity that does its wiring: on creation it injects managers, resource values
 * and the festivalId extra, then binds the layout's views into the base fields whenever content is
 * set and starts afterViews. It also ties three broadcast receivers to the activity lifecycle and
 * routes menu items to the base click handlers. The nested IntentBuilder_ builds and starts the
 * intent that carries festivalId.
 */
package pl.nortatec.android.festival;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.R;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;
import pl.nortatec.android.util.UserUtil_;
import pl.nortatec.android.view.ViewPagerFixed;

public final class FestivalActivity_ extends FestivalActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener in init_ and, on each setContentView, calls
     * onViewChanged with this activity as the source of views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each filter is empty until init_ adds its single action, and is paired with the receiver
     * declared right after it.
     */
    private final IntentFilter intentFilter_0 = new IntentFilter();
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCustomTabReqquested(intent);
        }
    };
    private final IntentFilter intentFilter_1 = new IntentFilter();
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onMaintananceBroadcast();
        }
    };
    private final IntentFilter intentFilter_2 = new IntentFilter();
    private final BroadcastReceiver onConnectedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnected();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so that injected fields and festivalId are set before
        // the base class uses them. The value OnViewChangedNotifier.replaceNotifier returns is handed back to OnViewChangedNotifier.replaceNotifier once creation is
        // done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type decides T, so a wrong type surfaces as a
        // ClassCastException at the call site.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_; this is why init_ must run between the two replaceNotifier
        // calls.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        indicatorHeight = resources_.getDimensionPixelOffset(pl.nortatec.android.R.dimen.place_tab_indicator_height);
        logoSize = resources_.getDimensionPixelOffset(pl.nortatec.android.R.dimen.place_logo_size);
        indicatorColor = ContextCompat.getColor(this, pl.nortatec.android.R.color.mediumBrandColor);
        activityManager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        userUtil = UserUtil_.getInstance_(this);
        festivalManager = FestivalManager_.getInstance_(this);
        injectExtras_();
        intentFilter_0.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter_1.addAction("ACTION.MaintenanceActivity");
        intentFilter_2.addAction("ConnectionStateReceiver.CONNECTED");
        // Only the connectivity receiver is registered here, while the other two follow the resume
        // and pause cycle.
        registerReceiver(onConnectedReceiver_, intentFilter_2);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant triggers onViewChanged, so views are looked up again and
        // afterViews runs again, with a new fetch, every time content is set.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FestivalActivity_.IntentBuilder_ intent(Context context) {
        return new FestivalActivity_.IntentBuilder_(context);
    }

    public static FestivalActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FestivalActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before afterViews runs, so afterViews and setupView can use
        // downloadProgress, basePlaceContainer and pager.
        mainImage = ((ImageView) hasViews.internalFindViewById(pl.nortatec.android.R.id.img_main));
        placeLogo = ((ImageView) hasViews.internalFindViewById(pl.nortatec.android.R.id.place_logo));
        placeTablayout = ((TabLayout) hasViews.internalFindViewById(pl.nortatec.android.R.id.place_tablayout));
        pager = ((ViewPagerFixed) hasViews.internalFindViewById(pl.nortatec.android.R.id.pager));
        toolbar = ((Toolbar) hasViews.internalFindViewById(pl.nortatec.android.R.id.toolbar));
        toolbarContainer = hasViews.internalFindViewById(pl.nortatec.android.R.id.toolbar_container);
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        placeAddress = ((TextView) hasViews.internalFindViewById(pl.nortatec.android.R.id.place_address));
        emptyPagerLabel = ((TextView) hasViews.internalFindViewById(pl.nortatec.android.R.id.emptyPagerLabel));
        emptyPagerContainer = hasViews.internalFindViewById(pl.nortatec.android.R.id.emptyPagerContainer);
        downloadProgress = hasViews.internalFindViewById(pl.nortatec.android.R.id.downloadProgress);
        basePlaceContainer = hasViews.internalFindViewById(pl.nortatec.android.R.id.base_place_container);
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(pl.nortatec.android.R.menu.menu_place_detail, menu);
        // Returns the base class's result after inflating, so the base still decides whether the
        // menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled ids consume the event by returning true; any other id falls through to the base
        // implementation.
        switch (item.getItemId()) {
            case pl.nortatec.android.R.id.action_search:
                onSearchClick();
                return true;
            case pl.nortatec.android.R.id.action_info:
                onInfoClick();
                return true;
            case pl.nortatec.android.R.id.action_navigate:
                onNavigateClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without a festivalId extra the field keeps its default of 0, and that id is what
            // afterViews then fetches.
            if (extras_.containsKey("festivalId")) {
                festivalId = extras_.getLong("festivalId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps festivalId in step with a replacement intent; nothing is fetched
        // or redrawn here.
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause, so custom-tab and maintenance
        // broadcasts are handled only while the activity is resumed.
        registerReceiver(onCustomTabReqquestedReceiver_, intentFilter_0);
        registerReceiver(onMaintananceBroadcastReceiver_, intentFilter_1);
    }

    @Override
    public void onPause() {
        // Each call needs the matching registration from onResume, as unregisterReceiver throws
        // for a receiver that is not registered.
        unregisterReceiver(onCustomTabReqquestedReceiver_);
        unregisterReceiver(onMaintananceBroadcastReceiver_);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_, so the connectivity receiver stays active from
        // creation to destruction, including while paused.
        unregisterReceiver(onConnectedReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<FestivalActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FestivalActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent's context, and the fragment itself is
            // kept so startForResult can start from it and the result goes back to it.
            super(fragment.getActivity(), FestivalActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting prefers the support fragment, then the platform fragment, then an Activity
            // context; any other context can only start without a result, so requestCode is
            // dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public FestivalActivity_.IntentBuilder_ festivalId(long festivalId) {
            // Stored under the same key that injectExtras_ reads.
            return super.extra("festivalId", festivalId);
        }
    }
}
