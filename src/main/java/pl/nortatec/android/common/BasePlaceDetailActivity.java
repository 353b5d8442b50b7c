/*
 * Base screen for a place's detail page. It inflates a shared layout, styles the toolbar and tabs,
 * and hosts a tabbed ViewPager whose scroll-state changes become start and idle hooks. Subclasses
 * supply the coordinates, texts, images and pager adapter through the protected setup methods, and
 * they override the empty hooks. The page-change listener is built in onCreate but attached only
 * in setupPager, so the hooks fire only after an adapter is installed. The system back button and
 * the toolbar's up arrow share one path: it first returns the pager to its first tab and only then
 * leaves the screen.
 */
package pl.nortatec.android.common;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.BaseActivity;
import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.RecentTasksStyler;
import pl.nortatec.android.util.UserUtil;
import pl.nortatec.android.util.ViewUtil;
import pl.nortatec.android.view.ViewPagerFixed;

public abstract class BasePlaceDetailActivity extends BaseActivity {

    /**
     * navigateToMaps reads these coordinates. If a subclass returns -1 for either one, navigation
     * shows an error toast instead of launching maps.
     */
    protected double getPlaceLat() {
        return 1.1;
    }

    protected double getPlaceLng() {
        return 1.1;
    }

    /**
     * Only sets the layout and prepares the listener. The view fields used by afterViews and
     * setupPager are read later, so they must be assigned before those methods run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);
        this.onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // The branch reads isScrolling as left by the previous callback, so the flag must be
            // updated after the hooks run. The first change away from idle reports a start; the
            // return to idle reports the current page.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (!isScrolling) {
                    notifyAboutScrollingStartEvent();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    notifyAboutScrollingIdleEvent(pager.getCurrentItem());
                }
                isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
            }
        };


    }

    protected void notifyAboutScrollingStartEvent() {
    }

    protected void notifyAboutScrollingIdleEvent(int position) {
    }

    /**
     * Reads toolbar, placeTablayout, toolbarContainer, indicatorColor and indicatorHeight once, so
     * all of them must hold their final values before this call. Both the navigation icon and the
     * system back button route to onBackClick.
     */
    protected void afterViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ab_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        placeTablayout.setSelectedTabIndicatorColor(indicatorColor);
        placeTablayout.setSelectedTabIndicatorHeight(indicatorHeight);
        // Unselected tabs use white at alpha 0xA0, about 63% opacity; the selected tab is fully
        // white.
        placeTablayout.setTabTextColors(Color.parseColor("#A0FFFFFF"), Color.WHITE);
        placeTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // pad the toolbar container below the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int top = ViewUtil.getStatusBarHeight(this);
            // Only the top padding is replaced with the status bar height; the left, right and
            // bottom keep their layout values.
            toolbarContainer.setPadding(toolbarContainer.getPaddingLeft(), top, toolbarContainer.getPaddingRight(), toolbarContainer.getPaddingBottom());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on creation.
        RecentTasksStyler.styleRecentTasksEntry(this, R.color.recent_tasks_header);
    }

    @Override
    public void onBackPressed() {
        onBackClick();

    }

    /**
     * Forwards to the onConnectionEstablished hook, which does nothing unless a subclass overrides
     * it.
     */
    protected void onConnected() {
        onConnectionEstablished();
    }

    protected void onConnectionEstablished() {
    }

    protected void onNavigateClick() {
        navigateToMaps();
    }

    protected void onInfoClick() {
        infoClicked();
    }

    protected void onSearchClick() {
        searchClick();
    }

    protected void searchClick(){
        // intended for override
    }

    protected void infoClicked() {
        // intended for override
    }

    /**
     * Builds a google.navigation URI from the place coordinates and pins the intent to the Google
     * Maps package, so no other app can handle it. If that package is missing, startActivity
     * throws and a toast is shown instead.
     */
    private void navigateToMaps() {
        double latitude = getPlaceLat();
        double longitude = getPlaceLng();
        if (latitude != -1 && longitude != -1) {
            try {
                // Locale.US keeps a dot as the decimal separator; a comma-decimal locale would
                // break the q=lat,lng pair. Example: 52.23 and 21.01 give
                // google.navigation:q=52.230000,21.010000.
                Uri navigation = Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f", latitude, longitude));
                Intent navigationIntent = new Intent(Intent.ACTION_VIEW, navigation);
                navigationIntent.setPackage("com.google.android.apps.maps");
                startActivity(navigationIntent);
            } catch (ActivityNotFoundException e) {
                InfoUtil.showToast(getApplicationContext(), "Zainstaluj applikację Google Maps aby nawigować.");
            }
        } else {
            InfoUtil.showToast(getApplicationContext(), "Błąd nawigacji.");
        }
    }

    protected void setupTitle(String data) {
        title.setText(data);
    }

    protected void setupAddress(String data) {
        placeAddress.setText(data);
        placeAddress.setVisibility(View.VISIBLE);
    }

    protected void setupDefaultImage() {
        mainImage.setBackgroundColor(getResources().getColor(R.color.place_image_background));
    }

    protected void setupDefaultList(String message) {
        emptyPagerLabel.setText(message);
        emptyPagerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty URL skips loading and leaves the current background, such as the one set by
     * setupDefaultImage. Binding Glide to the activity ties the load to the activity's lifecycle.
     */
    protected void setupMainImage(String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(BasePlaceDetailActivity.this)
                    .load(photoUrl)
                    .into(mainImage);
        }
    }

    /**
     * userUtil does the loading and sizing, so logoSize must be set before this call.
     */
    protected void setupLogo(String photoThumbnailUrl) {
        userUtil.loadSearchEntryImage(getApplicationContext(), placeLogo, photoThumbnailUrl, logoSize);
    }

    /**
     * Hides the empty-state container and keeps up to two pages on each side of the current one
     * alive. After setupWithViewPager, the tab layout mirrors the adapter's pages.
     */
    protected void setupPager(FixedCacheFragmentStatePagerAdapter adapter) {
        this.emptyPagerContainer.setVisibility(View.GONE);

        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        placeTablayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * If handledBack returns true, the activity runs the default back handling, starts the home
     * screen when opened from a notification, and then finishes. Otherwise it only jumps to the
     * first tab. Example: on tab 2, the first back press shows tab 0 and the second closes the
     * screen.
     */
    private void onBackClick() {
        if (handledBack()) {
            super.onBackPressed();
            if (fromNotification()){
                HomeActivity_.intent(this).start();
            }
            finish();
        } else {
            this.pager.setCurrentItem(0);
        }
    }

    protected boolean fromNotification() {
        return false;
    }

    /**
     * By default, back leaves the screen only from the page at index 0.
     */
    protected boolean handledBack() {
        return pager.getCurrentItem() == 0; // intended to override
    }

    public void refreshData() {
        // intended to override
    }

    protected ActivityManager activityManager;

    protected UserUtil userUtil;

    public View basePlaceContainer;
    protected View toolbarContainer;
    protected ImageView mainImage;
    protected ImageView placeLogo;
    protected TextView title;
    protected TextView placeAddress;
    protected TabLayout placeTablayout;
    protected ViewPagerFixed pager;
    protected Toolbar toolbar;

    protected int logoSize;
    protected int indicatorColor;
    protected int indicatorHeight;

    protected View emptyPagerContainer;
    protected TextView emptyPagerLabel;
    public View downloadProgress;

    /**
     * Records whether the pager was non-idle at the last state callback. It starts false, so the
     * first callback always reports a scroll start.
     */
    private boolean isScrolling = false;
    private ViewPager.OnPageChangeListener onPageChangeListener;
}
