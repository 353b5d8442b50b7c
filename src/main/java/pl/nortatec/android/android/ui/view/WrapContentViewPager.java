/*
 * A ViewPager whose height follows the page currently shown, but never less than the parent's
 * visible height plus a correction. onMeasure measures once normally, finds the child whose id
 * matches the current adapter item's container view, and then measures again with an exact height.
 * A page-change listener requests a new layout once scrolling goes idle, so the height is
 * recomputed for the page that settled. The adapter must be a FixedCacheFragmentStatePagerAdapter
 * whose items implement ContainerViewProvider, or the casts in onMeasure throw.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import pl.nortatec.android.common.ContainerViewProvider;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.util.Logger;

public class WrapContentViewPager extends ViewPager {
    private OnPageChangeListener listener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int status) {
            // Once a swipe settles, the current item has changed, so the height is measured again.
            if (status == ViewPager.SCROLL_STATE_IDLE)
                requestLayout();
        }
    };

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Extra pixels added when the page is shorter than the parent's visible area. The subclass
     * fills it from a dimension resource.
     */
    int heightCorretion;


    void afterViews() {
    	// Clearing first removes any listeners added before, so only this listener remains.
    	clearOnPageChangeListeners();
		addOnPageChangeListener(listener);
    }

    /**
     * One rect is reused by every measure pass of every instance.
     */
    private static final Rect helperRect = new Rect();

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //just fill screen with parent
        
        ViewGroup parent = (ViewGroup) getParent();
		parent.getGlobalVisibleRect(helperRect);
		int maxContainerHeight = helperRect.height();
        
        int wrapContentHeight = 0;
        int count = getChildCount();
        Logger.l("---start---");
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            
            int childSize = child.getMeasuredHeight();

            ContainerViewProvider itemAt = (ContainerViewProvider) ((FixedCacheFragmentStatePagerAdapter) getAdapter()).getItemAt(getCurrentItem());
            //get visible item
            View containerView = itemAt.getContainerView();
            // Only the current page sets the height. For example, childSize 400 plus padding 10
            // top and 10 bottom gives 420. With a visible parent height of 1000 and a correction
            // of 32, it becomes 1032.
            if (child.getId() == containerView.getId()) {
                wrapContentHeight = childSize + child.getPaddingBottom()
                        + child.getPaddingTop();
                if (wrapContentHeight < maxContainerHeight) {
					wrapContentHeight = heightCorretion + maxContainerHeight;
				}
            }
        }

        // If no child matched, wrapContentHeight stays 0 and the pager gets only its own padding
        // as height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(wrapContentHeight + getPaddingTop()
				+ getPaddingBottom(),MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
	protected void onDetachedFromWindow() {
		// Removes every page listener, including the layout one, when the pager leaves the window.
		clearOnPageChangeListeners();
		super.onDetachedFromWindow();
	}
}
