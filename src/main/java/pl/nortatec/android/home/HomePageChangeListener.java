/*
 * Tints the home tab icons as the pager moves and settles, logs screen views, and tells page
 * fragments when they become visible or hidden. onPageScrolled cross-fades the icons of the two
 * neighbouring tabs between white and stripColor according to the scroll offset. It uses
 * lastPixelOffset to tell the scroll direction. When scrolling stops, onPageScrollStateChanged
 * snaps every icon to its final colour and notifies the fragments. The pager and tab layout must
 * be set through the setters before events arrive, and clear drops them along with the menu
 * delegate.
 */
package pl.nortatec.android.home;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import pl.nortatec.android.android.fragment.home.AbstractListFragment;
import pl.nortatec.android.android.fragment.home.HomeFragment;
import pl.nortatec.android.android.ui.view.SlidingTabLayout;
import pl.nortatec.android.common.interfaces.PagerStateListener;
import pl.nortatec.android.util.ColorUtils;
import pl.nortatec.android.util.analytics.PkTracker;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private SlidingTabLayout tabLayout;
    private MenuPresenter showMenuDelegate;

    int stripColor;

    PkTracker pkTracker;

    /**
     * Direction state carried between onPageScrolled calls: toRight is the last detected direction
     * and lastPixelOffset the previous pixel offset.
     */
    private boolean toRight = false;
    private int lastPixelOffset = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // An offset of zero means the pager is resting exactly on page position.
        boolean isScrolling = positionOffsetPixels != 0;

        int viewId = tabLayout.getmTabViewIconViewId();
        if (isScrolling) {
            // An offset that grew since the last call means the pager is moving toward page
            // position + 1.
            toRight = lastPixelOffset < positionOffsetPixels;
            // The offset is inverted, so 1 means fully on page position and values near 0 mean
            // page position + 1 is almost in view.
            positionOffset = 1 - positionOffset;

            // Both blends use the same inverted offset with the two colours swapped, so the two
            // icons change in opposite directions.
            int leftColor = ColorUtils.blendColors2(Color.WHITE, stripColor, positionOffset);
            int rightColor = ColorUtils.blendColors2(stripColor, Color.WHITE, positionOffset);

            if (toRight) {
                // position + 1 must stay within the four tabs, whose last index is 3.
                if (position < 3) {
                    ImageView leftView = (ImageView) tabLayout.getTabView(position + 1).findViewById(viewId);
                    ImageView rightView = (ImageView) tabLayout.getTabView(position).findViewById(viewId);
                    leftView.setColorFilter(leftColor, PorterDuff.Mode.MULTIPLY);
                    rightView.setColorFilter(rightColor, PorterDuff.Mode.MULTIPLY);
                }
            } else {
                ImageView leftView = (ImageView) tabLayout.getTabView(position).findViewById(viewId);
                ImageView rightView = (ImageView) tabLayout.getTabView(position + 1).findViewById(viewId);
                leftView.setColorFilter(rightColor, PorterDuff.Mode.MULTIPLY);
                rightView.setColorFilter(leftColor, PorterDuff.Mode.MULTIPLY);
            }

            lastPixelOffset = positionOffsetPixels;
        } else {
            // Sentinels decide the direction of the next scroll frame. For example, after resting
            // with toRight set, -1 < 5 keeps toRight true; otherwise any offset below 99999 reads
            // as leftward.
            if (toRight) {
                lastPixelOffset = -1;
            } else {
                lastPixelOffset = 99999;
            }

            // At rest, only the current tab is set to the full strip colour.
            ImageView currentView = (ImageView) tabLayout.getTabView(position).findViewById(viewId);
            currentView.setColorFilter(stripColor, PorterDuff.Mode.MULTIPLY);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Maps pager positions to tracker screen names, and positions without a label log nothing.
        switch (position) {
            case 0:
                pkTracker.logScreen("HOME");
                break;
            case 1:
                pkTracker.logScreen("TOP");
                break;
            case 2:
                pkTracker.logScreen("BEST");
                break;
            case 3:
                pkTracker.logScreen("RECENT");
                break;
            case 4:
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Runs only once the pager has stopped, not during drags or settling.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            HomeNavigationAdapter adapter = (HomeNavigationAdapter) pager.getAdapter();
            int lastIndex = adapter.getCount();
            int curPos = pager.getCurrentItem();
            int viewId = tabLayout.getmTabViewIconViewId();

            // First pass: the current tab gets stripColor and every other tab gets white.
            for (int i = 0; i < lastIndex; i++) {
                ImageView curView = (ImageView) tabLayout.getTabView(i).findViewById(viewId);
                if (i == curPos) {
                    curView.setColorFilter(stripColor, PorterDuff.Mode.MULTIPLY);
                } else {
                    curView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
            }

            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                Fragment fragment = adapter.getItemAt(i);
                if (i != curPos) {
                    // Second pass: hidden list pages have their scroll reset and are told they are
                    // no longer visible.
                    if (fragment instanceof AbstractListFragment) {

                        ((AbstractListFragment) fragment).resetListScroll();
                    }
                    if (fragment instanceof PagerStateListener) {

                        ((PagerStateListener) fragment).onPageInvisible();
                    }
                } else {
                    if (fragment instanceof PagerStateListener) {

                        ((PagerStateListener) fragment).onPageVisible();
                    }

                    // The menu is shown with a null view only when the visible page is a
                    // HomeFragment and a delegate is set.
                    if (showMenuDelegate != null && fragment instanceof HomeFragment) {
                        showMenuDelegate.showMenu(null);
                    }
                }
            }
        }
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * Drops the view and delegate references, so the setters must be called again before the
     * listener receives further pager events.
     */
    public void clear() {
        this.pager = null;
        this.tabLayout = null;
        this.showMenuDelegate = null;
    }

    public void setTabLayout(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setShowMenuDelegate(MenuPresenter presenter) {
        showMenuDelegate = presenter;
    }
}
