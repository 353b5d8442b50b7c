/*
 * Shows one beer's details in a header and a four-tab pager, and keeps the tab fragments in step
 * with the beer being shown. The beer comes either from local storage by barcode or from a
 * download by id. A successful load stores it in beer and in the flow controller, redraws the
 * header and leaves a pending action that tells every tab fragment about the new beer. Choosing a
 * similar beer repeats the download through a second listener. Back presses first return to the
 * first tab, then step back through the flow controller's beers, and only then leave. Favourite
 * and wish toggles go through the extras manager, whose callbacks reload the beer, refresh the
 * fragments and rebuild the toolbar menu with counter badges.
 */
package pl.nortatec.android.beerdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.google.android.gms.common.api.Status;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.Locale;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.WrapContentViewPager;
import pl.nortatec.android.beerdetails.availability.BeerAvailabilityFragment_;
import pl.nortatec.android.beerdetails.comments.BeerCommentsFragment_;
import pl.nortatec.android.beerdetails.common.BeerBaseFragment;
import pl.nortatec.android.beerdetails.main.BeerMainFragment_;
import pl.nortatec.android.beerdetails.similar.BeerSimilarFragment_;
import pl.nortatec.android.brewerydetail.BreweryDetailActivityImpl_;
import pl.nortatec.android.common.AbstractDetailActivity;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.common.rateus.RateUsController;
import pl.nortatec.android.connection.beer.extras.BeerExtrasManager;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.connection.model.BeerSimilarApiModel;
import pl.nortatec.android.data.FlowController;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.dao.BeerDao;
import pl.nortatec.android.location.LocationProvider;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.Logger;
import pl.nortatec.android.util.ShareUtils;
import pl.nortatec.android.util.analytics.PkTracker;

@EActivity
public class BeerDetailActivityImpl extends AbstractDetailActivity {

    /**
     * The beer currently shown, or null until a load succeeds; the menu, the toggles, sharing and
     * the subtitle click all return early while it is null.
     */
    BeerModel beer;

    /**
     * When this is non-empty, onCreate looks the beer up locally by barcode and never downloads by
     * beerId.
     */
    @Extra
    String beerBarcode;

    @Extra
    long beerId;

    @Extra
    String title;

    @Extra
    String subTitle;

    @Extra
    float rating;

    @Extra
    int initialColor;

    @Extra
    int initialStripColor;

    @Bean
    PkTracker pkTracker;

    @Bean
    BeerDownloader beerDownloader;

    @Bean
    BeerDao beerDao;

    @Bean
    BeerExtrasManager beerExtrasManager;

    @Bean
    FlowController flowController;

    @Bean
    LocationProvider locationProvider;

    @Pref
    Settings_ settings;

    @DimensionPixelSizeRes(R.dimen.share_drawable_padding)
    int paddingDrawable;

    @DimensionPixelSizeRes(R.dimen.fav_wish_container_size)
    int badgeContainerSize;

    @DimensionPixelSizeRes(R.dimen.fav_wish_drawable_size)
    int badgeSize;

    @DimensionPixelSizeRes(R.dimen.banner_number_offset)
    int offset;

    @ViewById
    WrapContentViewPager pager;

    @Bean
    RateUsController rateUsController;

    @Bean
    RealmProvider realmProvider;

    private NavigationAdapter pagerAdapter;
    private boolean isBackPressed;

    /**
     * Set on each successful load and handed out by getActionAfterPhotoLoaded, so the tab
     * fragments are told of the new beer only when that action is run, not at the moment the data
     * arrives.
     */
    Runnable actionAfterPhotoLoaded;

    /**
     * Handles loads triggered from onCreate, from a restored state or by showLocalBeer; unlike the
     * similar listener, it switches to the first tab only after success and uses
     * propagateBeerChange, which also shows the FAB.
     */
    private BeerDownloader.IOnBeerDownloadListener normalDataLoadListener = new BeerDownloader.DefaultIOnBeerDownloadListener() {

        @Override
        public void onBeerDownloadStarted(long objectId) {
            super.onBeerDownloadStarted(objectId);
            showProgress();
        }

        @Override
        public void onBeerDownloadedSuccess(long objectId) {
            // A download can finish after the activity started closing, so the result is dropped
            // rather than touching views that are going away.
            if (isFinishing()) return;
            final BeerModel beer = beerDao.get(objectId);
            if (beer == null) return;
            // The flow controller's current beer feeds the ratings count in the tab titles, so it
            // must be set before populateTabStrip below redraws them.
            flowController.setCurrentBeerRealm(beer);
            BeerDetailActivityImpl.this.beer = beer;
            actionAfterPhotoLoaded = () -> propagateBeerChange(beer);
            setupView();
            pager.setCurrentItem(0);
            slidingTabLayout.populateTabStrip();
            // Re-runs onCreateOptionsMenu, which inflates the toolbar menu only once beer is
            // non-null.
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onBeerDownloadedFailed(long objectId, JudoException executionError) {
            super.onBeerDownloadedFailed(objectId, executionError);
            hideProgress();
            // Only connection errors produce a toast; other failures just hide the progress
            // indicator.
            if (executionError instanceof ConnectionException) {
                InfoUtil.showToast(BeerDetailActivityImpl.this, R.string.common_connection_error);
            }
        }
    };

    /**
     * Handles switching to another beer while the screen stays open (from the similar tab or a new
     * intent); it jumps to the first tab and scrolls to the top as soon as the download starts,
     * before any data arrives.
     */
    private BeerDownloader.IOnBeerDownloadListener similarDataLoadListener = new BeerDownloader.DefaultIOnBeerDownloadListener() {

        @Override
        public void onBeerDownloadStarted(long objectId) {
            super.onBeerDownloadStarted(objectId);
            pager.setCurrentItem(0);
            scrollView.scrollVerticallyTo(0);
            showProgress();
        }

        @Override
        public void onBeerDownloadedSuccess(long objectId) {
            if (isFinishing()) return;
            final BeerModel beer = beerDao.get(objectId);
            if (beer == null) return;
            flowController.setCurrentBeerRealm(beer);
            BeerDetailActivityImpl.this.beer = beer;
            // Fragments get onBeerChangedFromSimilar rather than onBeerChanged, and the FAB is not
            // shown again here.
            actionAfterPhotoLoaded = () -> propagateBeerChangeFromSimilar(beer);
            setupView();
            slidingTabLayout.populateTabStrip();
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onBeerDownloadedFailed(long objectId, JudoException executionError) {
            super.onBeerDownloadedFailed(objectId, executionError);
            hideProgress();
            if (executionError instanceof ConnectionException) {
                InfoUtil.showToast(BeerDetailActivityImpl.this, R.string.common_connection_error);
            }
        }

    };


    @Override
    public Runnable getActionAfterPhotoLoaded() {
        return actionAfterPhotoLoaded;
    }

    @Override
    protected void onFabClicked() {
        propagateFabClick();
    }

    /**
     * A new intent reuses this activity; a beer_id extra different from the shown beer starts a
     * download through the similar listener, and the same id does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final Bundle extras = intent.getExtras();
        if (extras.containsKey("beer_id")) {
            long beerId = extras.getLong("beer_id");
            if (beer == null || beerId != beer.getId()) {
                beerDownloader.downloadBeerById(beerId, similarDataLoadListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.l("BeerDetails.onCreate");
        super.onCreate(savedInstanceState);

        pkTracker.logScreen("BEER_DETAILS");
        rateUsController.onBeerDetailsScreenOpened();
        // Any beers left in the flow controller are cleared, so back presses on this screen only
        // walk through beers opened from here.
        if (flowController.isAny()) {
            flowController.clear();
        }
        // The header is first drawn from the extras passed in, so it has a title, rating and
        // colours before the real beer has loaded.
        fillViews(title, subTitle, rating);
        setupPager();
        initColorize(initialColor, initialStripColor);
        // After recreation the saved values are used in place of the extras, with the same rule: a
        // non-empty barcode means a local lookup, otherwise a download by id.
        if (savedInstanceState != null) {
            final long beerId = savedInstanceState.getLong("beer_id");
            final String beerBarcode = savedInstanceState.getString("beer_barcode");
            if (!TextUtils.isEmpty(beerBarcode)) {
                beer = beerDao.get(beerBarcode);
                showLocalBeer();
                this.beerBarcode = beerBarcode;
            } else {
                beerDownloader.downloadBeerById(beerId, normalDataLoadListener);
                this.beerId = beerId;
            }
        } else {
            if (!TextUtils.isEmpty(beerBarcode)) {
                beer = beerDao.get(beerBarcode);
                showLocalBeer();
            } else {
                beerDownloader.downloadBeerById(beerId, normalDataLoadListener);
            }
        }
    }

    /**
     * Sets the stored beer up as a finished download of it would.
     */
    private void showLocalBeer() {
        // If the barcode matches no stored beer, nothing is shown and no download is started, so
        // the screen keeps only the header drawn from the extras.
        if (beer != null) {
            normalDataLoadListener.onBeerDownloadedSuccess(beer.getId());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated until a beer is loaded; loads and toggles call
        // supportInvalidateOptionsMenu to run this again.
        if (beer != null) {
            toolbar.inflateMenu(R.menu.mobile_beer_details);
            Menu toolbarMenu = toolbar.getMenu();

            int favDrawable = beer.isFavoured() ? R.drawable.ic_mobile_star_selected : R.drawable.ic_mobile_star_unselected;
            toolbarMenu.findItem(R.id.mob_menu_favorite).setIcon(favDrawable);
            int wishDrawable = beer.isWished() ? R.drawable.ic_mobile_wishlist_selected_red : R.drawable.ic_mobile_wishlist_unselected;
            toolbarMenu.findItem(R.id.mob_menu_wish).setIcon(wishDrawable);
            // A positive count replaces the plain icon with a bitmap of the same icon plus the
            // number; with a count of 0 the plain icon set above stays.
            if (beer.getFavourites() > 0) {
                toolbarMenu.findItem(R.id.mob_menu_favorite).setIcon(buildCounterDrawable(beer.getFavourites(), favDrawable));
            }
            if (beer.getWishes() > 0) {
                toolbarMenu.findItem(R.id.mob_menu_wish).setIcon(buildCounterDrawable(beer.getWishes(), wishDrawable));
            }
            toolbarMenu.setGroupVisible(R.id.beer_main_menu_group, true);
            // Toolbar item clicks are sent to onOptionsItemSelected, so the toolbar and the action
            // buttons share one handler.
            toolbar.setOnMenuItemClickListener(menuItem -> BeerDetailActivityImpl.this.onOptionsItemSelected(menuItem));
        }
        return true;
    }

    @Click(R.id.beerFav)
    public void onFavouriteClick() {
        handleMenuFavClick();
    }

    @Click(R.id.beerWish)
    public void onWishClick() {
        // The info dialog is shown before the toggle starts, so on the first wish the user sees it
        // while the request runs.
        checkWishInfoDialogCondition();
        handleMenuWishClick();
    }

    private void checkWishInfoDialogCondition() {
        // An unset preference counts as true; dismissing the dialog stores false, so it appears
        // only until it is dismissed once.
        if (settings.showWishInformation().getOr(true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_wish_info)
                    .setOnDismissListener(dialog -> {
                        settings.showWishInformation().put(false);
                    })
                    .setPositiveButton("Rozumiem", null);

            // The extra button for location access is added only when the permission is missing or
            // GPS is off.
            if (!locationProvider.isLocationGranted(this) || !locationProvider.isGpsEnabled()) {
                builder.setNegativeButton("Dostęp do GPS", (dialog, which) -> {
                    settings.edit().showLocationScreen().put(true).apply();
                    // Each callback leads either to the permission request or to the system
                    // location settings; when the criteria are not met nothing happens.
                    locationProvider.init(this, new LocationProvider.LocationProviderCallbacks() {
                        @Override
                        public void onLocationProviderMeetCriteria() {
                            locationProvider.checkLocationPermission(BeerDetailActivityImpl.this);
                        }

                        @Override
                        public void onLocationProviderDoesNotMeetCriteria() {
                        }

                        @Override
                        public void onLocationPermissionNeeded() {
                            locationProvider.checkLocationPermission(BeerDetailActivityImpl.this);
                        }

                        @Override
                        public void onLocationSettingsNeeded(Status status) {
                            locationProvider.openLocationSettings(BeerDetailActivityImpl.this, status);
                        }
                    });
                });
            }
            AlertDialog dialog = builder.show();
            // Buttons exist only after show(), and the negative one is absent when location was
            // already available, hence the null checks.
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setTextColor(getResources().getColor(R.color.primary_dark));
            }
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(getResources().getColor(R.color.primary_dark));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the location settings screen opened by openLocationSettings come back here
        // and are handed to the location provider.
        locationProvider.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (beer != null) {
            if (menuItem.getItemId() == R.id.mob_menu_wish) {
                handleMenuWishClick();
            } else if (menuItem.getItemId() == R.id.mob_menu_favorite) {
                handleMenuFavClick();
            } else if (menuItem.getItemId() == R.id.mob_menu_share) {
                handleShareClicked();
            }
            // When this screen was started for a result, any menu selection made while a beer is
            // loaded sets the result code, whichever item it was.
            if (getCallingActivity() != null) {
                setResult(1529);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Renders the counter badge layout off-screen into a bitmap so it can serve as a menu icon.
     */
    private Drawable buildCounterDrawable(int number, int iconResId) {
        View counterContainerLayout = LayoutInflater.from(this).inflate(R.layout.counter_badge, null);
        ImageView iconImageView = (ImageView) counterContainerLayout.findViewById(R.id.icon);
        iconImageView.setImageResource(iconResId);
        TextView countersNumberTextView = (TextView) counterContainerLayout.findViewById(R.id.numbers);
        // With number 0 the text is hidden and only the icon remains; the menu only calls this
        // with positive counts.
        if (number == 0) {
            countersNumberTextView.setVisibility(View.GONE);
        } else {
            countersNumberTextView.setText(String.valueOf(number));
        }

        // The inflated view has no parent, so it is measured and laid out by hand as an exact
        // square of badgeContainerSize pixels; without this the drawing cache would be empty.
        counterContainerLayout.measure(View.MeasureSpec.makeMeasureSpec(badgeContainerSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(badgeContainerSize, View.MeasureSpec.EXACTLY));
        counterContainerLayout.layout(0, 0, counterContainerLayout.getMeasuredWidth(), counterContainerLayout.getMeasuredHeight());
        counterContainerLayout.setDrawingCacheEnabled(true);
        counterContainerLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache is copied before caching is turned off, because disabling the drawing cache
        // discards the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(counterContainerLayout.getDrawingCache());
        counterContainerLayout.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }

    private void handleMenuFavClick() {
        if (beer == null) return;
        // The request asks for the opposite of the current state, e.g. a favoured beer sends false
        // to remove it.
        beerExtrasManager.favBeer(beer.getId(), !beer.isFavoured(), new BeerExtrasManager.FavouredCallback() {
            @Override
            public void onFavourited(boolean favoured) {
                if (isFinishing()) return;
                super.onFavourited(favoured);
                refreshBeerInstance();
                supportInvalidateOptionsMenu();
            }

            // Runs when the request starts; the beer is reloaded from the DAO and the menu rebuilt
            // at once, and this is the only callback that shows the added or removed toast.
            @Override
            public void onFavouritedStarted(boolean favoured) {
                if (isFinishing()) return;
                super.onFavouritedStarted(favoured);
                refreshBeerInstance();
                supportInvalidateOptionsMenu();
                InfoUtil.showToast(getApplicationContext(), favoured ? R.string.common_favourites_added : R.string.common_favourites_removed);
            }
        });
    }

    /**
     * Needs beer to be non-null; both toggle handlers check this before their callbacks can reach
     * here.
     */
    private void refreshBeerInstance() {
        this.beer = beerDao.get(beer.getId());
        propagateBeerRefresh(this.beer);
    }

    private void handleMenuWishClick() {
        if (beer == null) return;
        beerExtrasManager.wishBeer(beer.getId(), !beer.isWished(), new BeerExtrasManager.WishedCallback() {
            @Override
            public void onWished(boolean wished) {
                if (isFinishing()) return;
                super.onWished(wished);
                refreshBeerInstance();
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onWishedStarted(boolean wished) {
                if (isFinishing()) return;
                super.onWishedStarted(wished);
                refreshBeerInstance();
                supportInvalidateOptionsMenu();
                InfoUtil.showToast(getApplicationContext(), wished ? R.string.common_wishes_added : R.string.common_wishes_removed);
            }

            // On error only the menu is rebuilt; the beer is not reloaded from the DAO.
            @Override
            public void onErrorWished() {
                if (isFinishing()) return;
                super.onErrorWished();
                supportInvalidateOptionsMenu();
                InfoUtil.showToast(getApplicationContext(), R.string.common_wish_error);
            }
        });
    }

    private void setupPager() {
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // With four pages and a limit of 3, every page stays within reach of the first one, so the
        // pager keeps all four fragments created for the propagate loops.
        pager.setOffscreenPageLimit(3);
        slidingTabLayout.setViewPager(pager);
        slidingTabLayout.setTabTextColor(Color.WHITE);
        slidingTabLayout.populateTabStrip();
    }

    /**
     * Draws the header, colours and photo from beer; Color.parseColor throws
     * IllegalArgumentException if either stored colour string cannot be parsed.
     */
    final void setupView() {
        if (this.beer == null) return;
        setupRecentBar(beer.getName());
        fillViews(beer.getName(), beer.getBrewery().getName(), beer.getRating());
        initColorize(Color.parseColor(beer.getColorDark()), Color.parseColor(beer.getColorLight()));
        fillPhoto(beer.getPhotoUrl());
    }

    /**
     * Goes through the similar listener, so the pager returns to the first tab and the view
     * scrolls to the top as soon as the download starts.
     */
    public void onSimilarClick(BeerSimilarApiModel similarBeer) {
        beerDownloader.downloadBeerById(similarBeer.id, similarDataLoadListener);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in three steps: from any tab but the first it returns to the first tab;
        // otherwise it steps back to an earlier beer while the flow controller has one; only then
        // does the activity close.
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0, true);
            scrollView.scrollVerticallyTo(0);
        } else if (!flowController.isLast()) {
            // The pending action is replaced with one that does nothing, and the fragments are
            // instead notified directly right after setupView.
            actionAfterPhotoLoaded = () -> {
            };
            beer = flowController.popBeer();
            setupView();
            propagateBeerChangeFromSimilar(beer);
            pager.setCurrentItem(0);
            slidingTabLayout.populateTabStrip();
            supportInvalidateOptionsMenu();
        } else {
            // Marks that the activity is closing because of the back button.
            isBackPressed = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        slidingTabLayout.populateTabStrip();
    }

    @Override
    protected void onStop() {
        if (!isBackPressed) {
            isBackPressed = false;
        }
        super.onStop();
    }

    /**
     * Pages in order are description, ratings, availability and similar beers; every fragment gets
     * the initialColor extra, not the loaded beer's colour.
     */
    public class NavigationAdapter extends FixedCacheFragmentStatePagerAdapter {

        private final String[] TITLES = {"OPIS", "OCENY", "GDZIE KUPIĘ", "PODOBNE"};

        NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            switch (position) {
                case 0:
                    return BeerMainFragment_.builder().color(initialColor).build();
                case 1:
                    return BeerCommentsFragment_.builder().color(initialColor).build();
                case 2:
                    return BeerAvailabilityFragment_.builder().color(initialColor).build();
                case 3:
                    return BeerSimilarFragment_.builder().color(initialColor).build();

            }
            // Any position outside 0 to 3 falls back to the description fragment.
            return BeerMainFragment_.builder().color(initialColor).build();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the flow controller's current beer, so the ratings tab title updates after
            // populateTabStrip once a load has stored it there; e.g. 12 ratings gives "OCENY
            // (12)", and no beer gives "OCENY (0)".
            BeerModel beerModel = flowController.getCurrentBeerRealm();
            int ratesCount = beerModel != null ? beerModel.getRatingCount() : 0;
            return position == 1 ? String.format(Locale.getDefault(), "%s (%d)", TITLES[position], ratesCount) : TITLES[position];
        }
    }


    /**
     * Every propagate method below walks all four pages and skips positions whose fragment the
     * adapter does not currently hold, so only fragments that exist are told.
     */
    private void propagateFabClick() {
        final int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final BeerBaseFragment fragment = (BeerBaseFragment) pagerAdapter.getItemAt(i);
            if (fragment != null) {
                fragment.onFabClicked();
            }
        }
    }

    final void propagateBeerChange(BeerModel beer) {
        showFab();
        final int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final BeerBaseFragment fragment = (BeerBaseFragment) pagerAdapter.getItemAt(i);
            if (fragment != null) {
                fragment.onBeerChanged(beer);
            }
        }
    }

    private void propagateBeerRefresh(final BeerModel beer) {
        final int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final BeerBaseFragment fragment = (BeerBaseFragment) pagerAdapter.getItemAt(i);
            if (fragment != null) {
                fragment.onBeerRefreshed(beer);
            }
        }
    }

    final void propagateBeerChangeFromSimilar(BeerModel beer) {
        final int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final BeerBaseFragment fragment = (BeerBaseFragment) pagerAdapter.getItemAt(i);
            if (fragment != null) {
                fragment.onBeerChangedFromSimilar(beer);
            }
        }
    }

    /**
     * Index 1 is the ratings tab.
     */
    @Override
    protected void onRateClicked() {
        if (pager.getCurrentItem() != 1) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    protected Runnable getActionOnSubTitleClick() {
        // Opens the brewery screen with the brewery's parsed colours and rating, passing an empty
        // subtitle.
        return () -> {
            if (beer == null) return;
            final BeerModel.BeerBrewery brewery = beer.getBrewery();
            pkTracker.logBreweryClick("BEER_DETAILS_SUBTITLE", brewery.getName());
            BreweryDetailActivityImpl_.intent(BeerDetailActivityImpl.this)
                    .breweryId(brewery.getId())
                    .initialColor(Color.parseColor(brewery.getColorDark()))
                    .title(brewery.getName())
                    .subTitle("")
                    .rating(brewery.getRating())
                    .initialStripColor(Color.parseColor(brewery.getColorLight()))
                    .start();
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the starting barcode or id, not the id of the beer on screen, so after moving to a
        // similar beer a recreated screen goes back to the beer it started with.
        outState.putLong("beer_id", beerId);
        outState.putString("beer_barcode", beerBarcode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void handleShareClicked() {
        if (beer == null)
            return;
        // When the SDK is not initialized, the call with the application runs instead of sharing and this
        // click ends. Sharing only proceeds on a later click.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplication());
            return;
        }
        pkTracker.logBeerShareClick("BEER_DETAILS", beer);

        // Offers two choices: Facebook first, then the system share for other apps.
        new MaterialDialog.Builder(this)
                .title(R.string.common_share)
                .adapter(new ArrayAdapter<String>(this, R.layout.list_item, android.support.v4.R.id.title,
                        new String[]{
                                getString(R.string.common_share_facebook),
                                getString(R.string.common_share_other)
                        }) {
                    @Override
                    public View getView(int i, View view, ViewGroup viewGroup) {
                        final View ret = super.getView(i, view, viewGroup);
                        // Only the first row, the Facebook entry, gets an icon, padded by
                        // share_drawable_padding.
                        if (i == 0) {
                            final TextView text = (TextView) ret.findViewById(android.support.v4.R.id.title);
                            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_facebook_white, 0, 0, 0);
                            text.setCompoundDrawablePadding(paddingDrawable);
                        }
                        return ret;
                    }
                }, (dialog, itemView, index, text) -> {
                    dialog.dismiss();
                    if (index == 0) {
                        // If the Facebook share dialog cannot show link content, choosing Facebook
                        // does nothing beyond closing the list.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            final ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                            builder.setImageUrl(Uri.parse(beer.getPhotoUrl()))
                                    .setContentUrl(Uri.parse(beer.getWebUrl()))
                                    .setContentTitle(beer.getName() + " - " + beer.getBrewery().getName());
                            if (!TextUtils.isEmpty(beer.getDescription())) {
                                final String description = beer.getDescription();
                                // Descriptions longer than 30 characters are cut to 30 and
                                // followed by "...", e.g. a 45-character text becomes 33
                                // characters; shorter ones are sent whole, and an empty one is
                                // left out.
                                builder.setContentDescription(description.length() > 30 ? description.substring(0, 30) + "..." : description);
                            }
                            final ShareDialog shareDialog = new ShareDialog(this);
                            shareDialog.show(builder.build());
                        }
                    } else {
                        // Other apps receive only the beer's web URL.
                        ShareUtils.shareWithoutFacebook(this, beer.getWebUrl(), null, null, null);
                    }
                }).positiveText(R.string.common_cancel).show();
    }

}
