/*
 * Wires BeerDetailActivityImpl around its own lifecycle code. During onCreate it fills resource
 * sizes, colours, manager instances and intent extras, and after each setContentView it looks up
 * the layout's views into inherited fields. While the activity is resumed, two broadcast receivers
 * forward custom-tab and maintenance broadcasts to the base class. IntentBuilder_ is how callers
 * start the screen, and its setters write the same extra keys that injectExtras_ reads back, so a
 * key renamed in one place must be renamed in the other. This class fills the view fields only
 * once setContentView has run.
 */
package pl.nortatec.android.beerdetails;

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
import pl.nortatec.android.common.rateus.RateUsController_;
import pl.nortatec.android.connection.beer.extras.BeerExtrasManager_;
import pl.nortatec.android.connection.downloader.BeerDownloader_;
import pl.nortatec.android.data.FlowController_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.dao.BeerDao_;
import pl.nortatec.android.location.LocationProvider_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;
import pl.nortatec.android.util.analytics.PkTracker_;

/**
 * Implements HasViews so the notifier can call back its view lookup, and OnViewChangedListener so
 * onViewChanged receives that callback.
 */
public final class BeerDetailActivityImpl_
    extends BeerDetailActivityImpl
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: it holds the listener registered in init_ and is fired by every
     * setContentView override below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run before super.onCreate so that resources, managers and extras are ready
        // when the base onCreate reads them. The value returned here is passed back to OnViewChangedNotifier.replaceNotifier
        // afterwards, so the two calls bracket both steps.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Entry point for starting this screen from any Context: chain the extra setters, then start.
     */
    public static BeerDetailActivityImpl_.IntentBuilder_ intent(Context context) {
        return new BeerDetailActivityImpl_.IntentBuilder_(context);
    }

    /**
     * Support-fragment variant. The builder keeps the fragment so startForResult can deliver the
     * result to it.
     */
    public static BeerDetailActivityImpl_.IntentBuilder_ intent(Fragment fragment) {
        return new BeerDetailActivityImpl_.IntentBuilder_(fragment);
    }

    /**
     * Resource values are read as pixel offsets, which getDimensionPixelOffset truncates to an
     * int, plus one integer and two colour ints. Each manager comes from its getInstance_ factory
     * with this activity as the Context.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        settings = new Settings_(this);
        // The static register call adds this activity to whichever notifier is current, and
        // onCreate made that onViewChangedNotifier_ just before init_. Moving this call out of
        // that bracket would stop onViewChanged from firing.
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        flexibleSpaceImageHeight = resources_.getDimensionPixelOffset(R.dimen.flexible_space_image_height);
        shadowHeight = resources_.getDimensionPixelOffset(R.dimen.detail_toolbar_shadow_height);
        offset = resources_.getDimensionPixelOffset(R.dimen.banner_number_offset);
        paddingDrawable = resources_.getDimensionPixelOffset(R.dimen.share_drawable_padding);
        badgeContainerSize = resources_.getDimensionPixelOffset(R.dimen.fav_wish_container_size);
        badgeSize = resources_.getDimensionPixelOffset(R.dimen.fav_wish_drawable_size);
        loadImageDurationMs = resources_.getInteger(R.integer.detail_image_load_duration);
        currentColor = ContextCompat.getColor(this, R.color.detail_default_color);
        recentTabColor = ContextCompat.getColor(this, R.color.mediumBrandColor);
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        realmProvider = RealmProvider_.getInstance_(this);
        flowController = FlowController_.getInstance_(this);
        beerDao = BeerDao_.getInstance_(this);
        beerDownloader = BeerDownloader_.getInstance_(this);
        beerExtrasManager = BeerExtrasManager_.getInstance_(this);
        locationProvider = LocationProvider_.getInstance_(this);
        pkTracker = PkTracker_.getInstance_(this);
        rateUsController = RateUsController_.getInstance_(this);
        injectExtras_();
        // Both filters already exist because they are field initialisers. Their actions are added
        // here so they are in place before onResume registers the receivers with them.
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are bound right after the layout is set. All three overloads do this, so the view
        // fields are refreshed whichever overload the base class calls.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the current layout. A view of another
        // widget type makes the cast on that line fail.
        mainImage = ((ImageView) hasViews.internalFindViewById(R.id.main_image));
        mainImageBackground = hasViews.internalFindViewById(R.id.main_image_background);
        mainImageContainer = hasViews.internalFindViewById(R.id.main_image_container);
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
        // rateIcon is the same view object as rateStarIcon, only typed as ImageView, so
        // rate_star_icon must be an ImageView in the layout.
        rateIcon = ((ImageView) rateStarIcon);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // T is erased, so this cast checks nothing at run time, and a wrong type only surfaces
        // where the result is cast or assigned.
        return ((T) findViewById(id));
    }

    /**
     * Copies each known extra into its inherited field only when the key is present. Absent keys,
     * or no extras at all, leave the field at the value it already holds. beer_barcode is read
     * here although IntentBuilder_ below has no setter for it.
     */
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("beer_id")) {
                beerId = extras.getLong("beer_id");
            }
            if (extras.containsKey("beer_barcode")) {
                beerBarcode = extras.getString("beer_barcode");
            }
            if (extras.containsKey("initial_color")) {
                initialColor = extras.getInt("initial_color");
            }
            if (extras.containsKey("initial_strip_color")) {
                initialStripColor = extras.getInt("initial_strip_color");
            }
            if (extras.containsKey("initial_title")) {
                title = extras.getString("initial_title");
            }
            if (extras.containsKey("initial_subtitle")) {
                subTitle = extras.getString("initial_subtitle");
            }
            if (extras.containsKey("initial_rating")) {
                rating = extras.getFloat("initial_rating");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reading here means a new intent overwrites just the fields whose keys it carries.
        injectExtras_();
    }

    /**
     * Forwards the received intent to the base class. A receiver registered through
     * registerReceiver without a Handler runs onReceive on the main thread.
     */
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onCustomTabReqquested(intent);
        }

    };
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onMaintananceBroadcast();
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume and unregistered in onPause before super.onPause, so
        // broadcasts reach the base class only while the activity is in the foreground. The pair
        // must stay balanced, because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        registerReceiver(onCustomTabReqquestedReceiver_, intentFilter1_);
        registerReceiver(onMaintananceBroadcastReceiver_, intentFilter2_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(onCustomTabReqquestedReceiver_);
        unregisterReceiver(onMaintananceBroadcastReceiver_);
        super.onPause();
    }

    /**
     * Fluent builder over the library's ActivityIntentBuilder. Each setter returns the builder
     * that extra hands back, so calls chain.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<BeerDetailActivityImpl_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BeerDetailActivityImpl_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached when this runs, since its activity becomes the
            // builder's Context.
            super(fragment.getActivity(), BeerDetailActivityImpl_.class);
            fragmentSupport_ = fragment;
        }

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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Keys here must match the ones injectExtras_ reads. For example, beerId(42) stores a long
         * under beer_id, and the started activity loads it into beerId.
         */
        public BeerDetailActivityImpl_ .IntentBuilder_ beerId(long beerId) {
            return super.extra("beer_id", beerId);
        }

        public BeerDetailActivityImpl_ .IntentBuilder_ initialColor(int initialColor) {
            return super.extra("initial_color", initialColor);
        }

        public BeerDetailActivityImpl_ .IntentBuilder_ initialStripColor(int initialStripColor) {
            return super.extra("initial_strip_color", initialStripColor);
        }

        public BeerDetailActivityImpl_ .IntentBuilder_ title(String title) {
            return super.extra("initial_title", title);
        }

        public BeerDetailActivityImpl_ .IntentBuilder_ subTitle(String subTitle) {
            return super.extra("initial_subtitle", subTitle);
        }

        public BeerDetailActivityImpl_ .IntentBuilder_ rating(float rating) {
            return super.extra("initial_rating", rating);
        }

    }

}
