/*
 * Keeps a row of tab views in step with a ViewPager. populateTabStrip builds one tab per adapter
 * page and wires clicks to setCurrentItem. The inner page listener feeds position and scroll
 * offset to the strip, which redraws the indicator, and scrolls the row so the tab stays in view.
 * Everything set before setViewPager (custom layout, icons, hints, even distribution, text colour)
 * shapes the tabs it builds.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.nortatec.android.util.ColorUtils;
import pl.nortatec.android.util.InfoUtil;

/**
 * A scrollable strip of tabs that follows a ViewPager: one tab per page, an indicator under the
 * selected one that slides while the pages scroll. Tabs are plain texts with the page titles, or
 * views inflated from a custom layout whose icon comes from an IconProvider.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        /**
         * The colour of the indicator under the tab at position; 0 draws none.
         */
        int getIndicatorColor(int position);
    }

    public interface IconProvider {
        /**
         * The drawable resource shown in the icon view of the tab at position.
         */
        int getIcon(int position);
    }

    public interface IconHintProvider {
        /**
         * The string resource describing the tab at position, shown on a long press.
         */
        int getIconHint(int position);
    }

    public interface IOnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * In dips, converted to pixels with the display density.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    /**
     * In sp, applied with COMPLEX_UNIT_SP so the text follows the user's font scale.
     */
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * Pixels of the previous tab left showing when scrolling to a tab; at density 2.0 this is 24 ×
     * 2 = 48.
     */
    private final int titleOffset;
    private final SlidingTabStrip tabStrip;

    /**
     * 0 means no custom layout, so tabs are default text views.
     */
    private int mTabViewLayoutId;
    private int mTabViewIconViewId;
    private boolean distributeEvenly;
    private int tabTextColor;
    /**
     * Any int is a valid colour, so this flag is what tells whether setTabTextColor was called.
     */
    private boolean tabTextColorSet;

    private ViewPager viewPager;
    private IconProvider iconProvider;
    private IconHintProvider iconHintProvider;
    private IOnTabClickListener onTabClickListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fills the viewport so that evenly distributed tabs stretch across the whole width when
        // the row is narrower.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Tabs are inflated from layoutResId; the view with iconViewId in it gets the icon.
     */
    public void setCustomTabView(int layoutResId, int iconViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewIconViewId = iconViewId;
    }

    public int getmTabViewIconViewId() {
        return mTabViewIconViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Applies to the text tabs made from now on; populateTabStrip remakes them.
     */
    public void setTabTextColor(int color) {
        tabTextColor = color;
        tabTextColorSet = true;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setCustomTabIconProvider(IconProvider iconProvider) {
        this.iconProvider = iconProvider;
    }

    public void setIconHintProvider(IconHintProvider iconHintProvider) {
        this.iconHintProvider = iconHintProvider;
    }

    public void setOnTabClickListener(IOnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * The adapter must be set first, since populateTabStrip reads it at once. Each call adds
     * another page listener.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    public View getTabView(int position) {
        return tabStrip.getChildAt(position);
    }

    /**
     * Remakes every tab from the pager's adapter, so changed page titles show.
     */
    public void populateTabStrip() {
        // Clearing first means repeated calls replace the tabs instead of adding to them.
        tabStrip.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tabView;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, tabStrip, false);
                // The custom layout must contain an ImageView with mTabViewIconViewId for the icon
                // to be set.
                if (iconProvider != null) {
                    ((ImageView) tabView.findViewById(mTabViewIconViewId)).setImageResource(iconProvider.getIcon(i));
                }
            } else {
                tabView = createDefaultTabView(adapter.getPageTitle(i));
            }

            // Width 0 and weight 1 split the width equally; four tabs in 400 px get 100 px each.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    // A freshly created text view has no layout params yet.
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }

            if (iconHintProvider != null) {
                // The hint is looked up once, when the tab is built.
                final int hint = iconHintProvider.getIconHint(i);
                tabView.setContentDescription(getContext().getString(hint));
                tabView.setOnLongClickListener(v -> {
                    InfoUtil.showToast(getContext(), hint);
                    return true;
                });
            }
            tabView.setOnClickListener(v -> {
                // The listener hears of the click first, so it can tell a tap on the tab that is
                // already selected.
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
                // setCurrentItem on the page already shown changes nothing, so a repeated tap
                // reaches only the listener.
                viewPager.setCurrentItem(position);
            });
            // The selected state drives any selector in the tab's background or text colour.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
        // The indicator starts under the current page with no scroll offset.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setAllCaps(true);
        if (tabTextColorSet) {
            textView.setTextColor(tabTextColor);
        }
        // At density 3.0, padding is 16 × 3 = 48 px on every side.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Scroll positions are not kept across detach, so the current tab is brought back into
            // view.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // With tab left 300, offset 0 and titleOffset 48, the row scrolls to 252.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab at rest scrolls to exactly 0, with no offset taken.
            if (tabIndex > 0 || positionOffset > 0) {
                // Leaves part of the previous tab in sight.
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Ignores scroll reports for positions that have no tab, such as before the strip is
            // filled.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Halfway across a 200 px tab, offset 0.5 adds 100 px, so the row scrolls smoothly
            // towards the next tab.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // While the user drags or the pager settles, onPageScrolled already moves the
            // indicator. Only a change without scrolling, such as setCurrentItem without smooth
            // scroll, jumps here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Selection state is updated on every page change, whatever the scroll state.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
        }
    }

    /**
     * The row of tabs; it draws the indicator under the selected tab, moved towards the next one
     * by the scroll offset.
     */
    private static class SlidingTabStrip extends LinearLayout {
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;

        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint = new Paint();

        /**
         * The page the indicator starts from, and how far (0 to 1) it has moved towards the next
         * page.
         */
        private int selectedPosition;
        private float selectionOffset;
        private TabColorizer tabColorizer;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this flag turns drawing on so the indicator
            // appears.
            setWillNotDraw(false);
            // At density 2.0 the indicator is 6 px thick.
            selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void setCustomTabColorizer(TabColorizer tabColorizer) {
            this.tabColorizer = tabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selectedTitle = getChildAt(selectedPosition);
            // With no colorizer set, no indicator is drawn.
            if (selectedTitle == null || tabColorizer == null) {
                return;
            }
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The next tab is used only while moving towards it, and only if one exists after the
            // selected tab.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The colour is blended only when the two tabs' colours differ.
                    color = ColorUtils.blendColors2(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation: offset 0.25, left 0 and next left 100 give 25.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);
            int height = getHeight();
            // The bar lies along the bottom edge, from height minus the thickness down to height.
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
        }
    }
}
