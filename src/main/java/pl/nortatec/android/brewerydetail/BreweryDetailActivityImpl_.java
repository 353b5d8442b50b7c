/*
 * Binds BreweryDetailActivityImpl to resources, collaborators, launch extras and views. onCreate
 * runs init_ before the superclass onCreate, so dimensions, colors, manager and DAO instances and
 * the intent extras are all set before the superclass uses them. Each setContentView overload
 * fires the notifier, and onViewChanged then looks up the header, tab, scroll, toolbar and pager
 * views into inherited fields. Two broadcast receivers, one for the custom tab action and one for
 * the maintenance action, are registered in onResume and unregistered in onPause. As a result they
 * only receive broadcasts while the activity is resumed. The nested IntentBuilder_ writes extras
 * under the same keys that injectExtras_ reads.
 */
package pl.nortatec.android.brewerydetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.SlidingTabLayout;
import pl.nortatec.android.android.ui.view.WrapContentViewPager;
import pl.nortatec.android.connection.downloader.BreweryDownloader_;
import pl.nortatec.android.data.dao.BreweryDao_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class BreweryDetailActivityImpl_ extends BreweryDetailActivityImpl
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each received custom tab broadcast, with its intent, to onCustomTabReqquested.
     */
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BreweryDetailActivityImpl_.this.onCustomTabReqquested(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Reacts to the maintenance broadcast by calling onMaintananceBroadcast, without passing the
     * intent on.
     */
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BreweryDetailActivityImpl_.this.onMaintananceBroadcast();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current only while init_ registers the listener, then
        // restores the previous one for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unlike the fragment, the activity searches its own window, so the lookups work as soon
        // as content is set.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // getDimensionPixelOffset converts the dimension to whole pixels by truncation.
        flexibleSpaceImageHeight = resources_.getDimensionPixelOffset(R.dimen.flexible_space_image_height);
        shadowHeight = resources_.getDimensionPixelOffset(R.dimen.detail_toolbar_shadow_height);
        // The image load duration comes from an integer resource, and both default colors are
        // resolved through ContextCompat.
        loadImageDurationMs = resources_.getInteger(R.integer.detail_image_load_duration);
        currentColor = ContextCompat.getColor(this, R.color.detail_default_color);
        recentTabColor = ContextCompat.getColor(this, R.color.mediumBrandColor);
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        breweryDao = BreweryDao_.getInstance_(this);
        breweryDownloader = BreweryDownloader_.getInstance_(this);
        pkTracker = PkTracker_.getInstance_(this);
        // Extras are injected here, inside init_, so they are ready before
        // BreweryDetailActivityImpl.onCreate reads them in fillViews and downloadBreweryById.
        injectExtras_();
        // Each filter gets its single action once, at creation; the receivers are registered with
        // these filters on every resume.
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are bound whichever overload the
        // superclass uses.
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

    /**
     * Entry point for starting the screen from any Context; the fragment overload that follows
     * lets results return to that fragment.
     */
    public static BreweryDetailActivityImpl_.IntentBuilder_ intent(Context context) {
        return new BreweryDetailActivityImpl_.IntentBuilder_(context);
    }

    public static BreweryDetailActivityImpl_.IntentBuilder_ intent(Fragment fragment) {
        return new BreweryDetailActivityImpl_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainImage = ((ImageView) hasViews.internalFindViewById(R.id.main_image));
        mainImageBackground = hasViews.internalFindViewById(R.id.main_image_background);
        mainImageContainer = hasViews.internalFindViewById(R.id.main_image_container);
        // The title id comes from the support library's R class, not the app's own resources.
        titleView = ((TextView) hasViews.internalFindViewById(android.support.v4.R.id.title));
        subTitleView = ((TextView) hasViews.internalFindViewById(R.id.subtitle));
        rateValueView = ((TextView) hasViews.internalFindViewById(R.id.rate_value));
        slidingTabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.sliding_tabs));
        overlayView = hasViews.internalFindViewById(R.id.overlay);
        overlayTitleView = hasViews.internalFindViewById(R.id.overlay_title);
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        titleContainer = hasViews.internalFindViewById(R.id.title_container);
        rateStarIcon = hasViews.internalFindViewById(R.id.rate_star_icon);
        titlesAndSlidingContainer = hasViews.internalFindViewById(R.id.titles_and_sliding_container);
        rateMainContainer = hasViews.internalFindViewById(R.id.rate_main_container);
        titleBackground = hasViews.internalFindViewById(R.id.title_background);
        toolbarContainer = hasViews.internalFindViewById(R.id.toolbar_container);
        scrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scroll));
        progress = hasViews.internalFindViewById(R.id.pb_data_progress);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarShadow = hasViews.internalFindViewById(R.id.toolbar_shadow);
        pager = ((WrapContentViewPager) hasViews.internalFindViewById(R.id.pager));
        // rateIcon is the same view as rateStarIcon, cast to ImageView.
        rateIcon = ((ImageView) rateStarIcon);
    }

    private void injectExtras_() {
        // Each field is changed only if its key is present. For example, an intent without
        // "initial_rating" leaves rating at its previous value, 0.0f on first creation.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("brewery_id")) {
                breweryId = extras_.getLong("brewery_id");
            }
            if (extras_.containsKey("initial_color")) {
                initialColor = extras_.getInt("initial_color");
            }
            if (extras_.containsKey("initial_strip_color")) {
                initialStripColor = extras_.getInt("initial_strip_color");
            }
            if (extras_.containsKey("initial_title")) {
                title = extras_.getString("initial_title");
            }
            if (extras_.containsKey("initial_subtitle")) {
                subTitle = extras_.getString("initial_subtitle");
            }
            if (extras_.containsKey("initial_rating")) {
                rating = extras_.getFloat("initial_rating");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume pairs with the unregister in onPause, so each receiver is
        // registered at most once at a time.
        registerReceiver(onCustomTabReqquestedReceiver_, intentFilter1_);
        registerReceiver(onMaintananceBroadcastReceiver_, intentFilter2_);
    }

    @Override
    public void onPause() {
        // Both receivers are unregistered before the superclass pause logic runs.
        unregisterReceiver(onCustomTabReqquestedReceiver_);
        unregisterReceiver(onMaintananceBroadcastReceiver_);
        super.onPause();
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BreweryDetailActivityImpl_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's activity; the fragment is kept so startForResult can
            // route the result back to it.
            super(fragment.getActivity(), BreweryDetailActivityImpl_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then an Activity context
            // through ActivityCompat with the last options. For any other Context, startActivity
            // is used without a request code, so no result can come back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            // PostActivityStarter is built around the builder's context whichever branch ran.
            return new PostActivityStarter(context);
        }

        /**
         * Each of the following setters stores its value under the key that injectExtras_ reads,
         * for example "brewery_id" for breweryId.
         */
        public BreweryDetailActivityImpl_.IntentBuilder_ breweryId(long breweryId) {
            return super.extra("brewery_id", breweryId);
        }

        public BreweryDetailActivityImpl_.IntentBuilder_ initialColor(int initialColor) {
            return super.extra("initial_color", initialColor);
        }

        public BreweryDetailActivityImpl_.IntentBuilder_ initialStripColor(int initialStripColor) {
            return super.extra("initial_strip_color", initialStripColor);
        }

        public BreweryDetailActivityImpl_.IntentBuilder_ title(String title) {
            return super.extra("initial_title", title);
        }

        public BreweryDetailActivityImpl_.IntentBuilder_ subTitle(String subTitle) {
            return super.extra("initial_subtitle", subTitle);
        }

        public BreweryDetailActivityImpl_.IntentBuilder_ rating(float rating) {
            return super.extra("initial_rating", rating);
        }

    }

}
