/*
 * Wires LiquidstoreDetailsActivity to its resources, managers, intent extras, views and
 * broadcasts, and offers IntentBuilder_ for starting it. In onCreate, init_ fills resources and
 * managers and reads the extras before the base onCreate runs. Each setContentView then calls
 * onViewChanged, which looks up the views and calls afterViews, and afterViews starts the store
 * download. The connection receiver is registered in init_ and stays until onDestroy. The
 * custom-tab and maintenance receivers are registered only between onResume and onPause.
 */
package pl.nortatec.android.liquidstore;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;
import pl.nortatec.android.util.UserUtil_;
import pl.nortatec.android.view.ViewPagerFixed;

public final class LiquidstoreDetailsActivity_
    extends LiquidstoreDetailsActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds this activity as its view listener. Each setContentView override calls
     * notifyViewChanged on it, so onViewChanged runs every time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The filters get their single actions in init_. Only intentFilter3_ is used there; the other
     * two are used from onResume.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onCustomTabReqquested(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onMaintananceBroadcast();
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onConnectedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onConnected();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to OnViewChangedNotifier.replaceNotifier after super.onCreate. This order must hold
        // even if init_ or super.onCreate is moved.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must come before super.onCreate. It registers this activity on the notifier
        // installed just above, and it sets liquidstoreManager and the extras that afterViews
        // needs once content is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with whichever notifier replaceNotifier has installed, here
        // onViewChangedNotifier_. Calling init_ outside that window would register the listener
        // elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Tab indicator height and logo size are read as whole pixel offsets from dimension
        // resources, and the indicator color comes from the brand color resource.
        indicatorHeight = resources_.getDimensionPixelOffset(R.dimen.place_tab_indicator_height);
        logoSize = resources_.getDimensionPixelOffset(R.dimen.place_logo_size);
        indicatorColor = ContextCompat.getColor(this, R.color.mediumBrandColor);
        activityManager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        userUtil = UserUtil_.getInstance_(this);
        // liquidstoreManager must be set before any setContentView, because afterViews calls
        // downloadStore on it.
        liquidstoreManager = LiquidstoreManager_.getInstance_(this);
        // Extras are read before the base onCreate, so model and modelId are in place when
        // afterViews picks the id.
        injectExtras_();
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
        intentFilter3_.addAction("ConnectionStateReceiver.CONNECTED");
        // Registered here and removed only in onDestroy, so onConnected also fires while the
        // activity is paused.
        registerReceiver(onConnectedReceiver_, intentFilter3_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds views through onViewChanged, which also calls afterViews
        // and so starts another download.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id and cast into the inherited field. A lookup that finds
        // nothing leaves that field null. afterViews runs last so it sees all bound views.
        mainImage = ((ImageView) hasViews.internalFindViewById(R.id.img_main));
        placeLogo = ((ImageView) hasViews.internalFindViewById(R.id.place_logo));
        placeTablayout = ((TabLayout) hasViews.internalFindViewById(R.id.place_tablayout));
        pager = ((ViewPagerFixed) hasViews.internalFindViewById(R.id.pager));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarContainer = hasViews.internalFindViewById(R.id.toolbar_container);
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        placeAddress = ((TextView) hasViews.internalFindViewById(R.id.place_address));
        emptyPagerLabel = ((TextView) hasViews.internalFindViewById(R.id.emptyPagerLabel));
        emptyPagerContainer = hasViews.internalFindViewById(R.id.emptyPagerContainer);
        downloadProgress = hasViews.internalFindViewById(R.id.downloadProgress);
        basePlaceContainer = hasViews.internalFindViewById(R.id.base_place_container);
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The menu is inflated before the super call because
        // LiquidstoreDetailsActivity.onCreateOptionsMenu hides action_info and action_search via
        // findItem, which would return null on an empty menu.
        menuInflater.inflate(R.menu.menu_place_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the three place-detail actions to the inherited handlers and returns true for
        // them. Any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_navigate:
                onNavigateClick();
                return true;
            case R.id.action_info:
                onInfoClick();
                return true;
            case R.id.action_search:
                onSearchClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Only keys that are present overwrite fields, so a missing key keeps the earlier value. A
        // null extras bundle changes nothing.
        if (extras_!= null) {
            if (extras_.containsKey("modelId")) {
                modelId = extras_.getLong("modelId");
            }
            if (extras_.containsKey("model")) {
                model = ((SearchEntryApiModel)(extras_.getSerializable("model")));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras from the new intent are read again, but no new download starts here. A later
        // refreshData or a new connection picks up the new id.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so these two receivers are registered only while the activity is
        // resumed. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, so the pairing must stay balanced.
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
        // Matches the single registration in init_, made once per onCreate.
        unregisterReceiver(onConnectedReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent. modelId and model store their extras under the same keys that
     * injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder <IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LiquidstoreDetailsActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so a result started
         * through it returns to that fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LiquidstoreDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is preferred, so the result returns to it. Failing that, an
            // Activity context starts the activity for a result, and any other Context falls back
            // to startActivity and drops requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ modelId(long modelId) {
            return super.extra("modelId", modelId);
        }

        public IntentBuilder_ model(SearchEntryApiModel model) {
            return super.extra("model", model);
        }

    }

}
