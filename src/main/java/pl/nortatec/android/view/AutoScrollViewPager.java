/*
 * Shows a banner carousel that advances by itself. initWithBanners must be called first, since it
 * installs a slower scroller, the tap detector, the listener and an adapter holding the banners
 * sorted by importance. startFlipping schedules a runnable that moves one page forward every 3000
 * ms and wraps to the first page, and stopFlipping cancels it. Touches reach the gesture detector
 * in dispatchTouchEvent while the pager neither intercepts nor handles them, so a single tap
 * reports the current banner to the listener. onRecycle empties the adapter and drops the
 * listener.
 */
package pl.nortatec.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.banner.BannerModel;
import pl.nortatec.android.util.LongUtil;
import pl.nortatec.android.view.home.BannerView_;

public class AutoScrollViewPager extends ViewPager implements GestureDetector.OnGestureListener {

    /**
     * Cleared by onRecycle; onSingleTapUp checks it for null before reporting a tap.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Created in init; dispatchTouchEvent feeds it every touch, so it has to exist before the
     * first touch arrives.
     */
    private GestureDetectorCompat gestureDetector;
    private Adapter adapter;

    public interface OnItemClickListener {
        void onBannerItemClick(BannerModel bannerModel);
    }

    /**
     * Bound to the looper of the thread that constructs the view; the auto-advance runnable is
     * posted and removed only through this handler.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads the adapter's banner list directly; once onRecycle has emptied it, the else
            // branch ends the loop instead of reposting.
            int realItemCount = ((Adapter) getAdapter()).bannerModels.size();
            if (realItemCount > 0) {
                // With 3 banners, item 2 gives (2 + 1) % 3 = 0, so the carousel wraps to the first
                // page, and that jump is made without smooth scrolling rather than animating back
                // across every page.
                int currentItem = (getCurrentItem() + 1) % realItemCount;
                setCurrentItem(currentItem, currentItem != 0);
                // Reposting itself keeps the cycle going until stopFlipping removes it or the list
                // becomes empty.
                handler.postDelayed(this, 3000);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    /**
     * init runs first so the custom scroller and gesture detector are in place before the adapter
     * is attached.
     */
    public void initWithBanners(List<BannerModel> bannerModels, OnItemClickListener onItemClickListener) {
        init();
        this.itemClickListener = onItemClickListener;

        adapter = new Adapter(bannerModels);
        setAdapter(adapter);
        setPageTransformer(false, new DepthPageTransformer());
    }

    /**
     * Clearing the list and then notifying lets getItemPosition's POSITION_NONE make the pager
     * remove every page view; adapter must already exist, so initWithBanners has to have run.
     */
    public void onRecycle() {
        itemClickListener = null;
        adapter.bannerModels.clear();
        setPageTransformer(false, null);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 30% of the width and ignores the parent's height spec: 1080
        // px wide gives (int) (1080 * 0.3f) = 324 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.3f), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children and the pager do, so taps are
        // recognised even when a banner view consumes them.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent keeps the pager from dragging pages,
        // so only setCurrentItem calls move it.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    private void init() {
        try {
            // Replaces ViewPager's private mScroller field by reflection so that page changes use
            // FixedSpeedScroller's fixed duration.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(getContext(),
                    new DecelerateInterpolator()));
        } catch (Exception e) {
            // Ignore, default scroller will use
        }
        gestureDetector = new GestureDetectorCompat(getContext(), this);
    }

    public void startFlipping() {
        if (adapter != null && !adapter.bannerModels.isEmpty()) {
            // Removing any pending run first keeps repeated calls from stacking several loops that
            // would advance pages faster.
            handler.removeCallbacks(runnable);
            // The first advance comes 3000 ms after starting, not at once.
            handler.postDelayed(runnable, 3000);
        }
    }

    public void stopFlipping() {
        handler.removeCallbacks(runnable);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Looks up the banner at the pager's current item in the adapter's sorted list, so the
        // reported model matches the page on screen.
        if (itemClickListener != null) {
            BannerModel currentBannerModel = adapter.getCurrentModel(getCurrentItem());
            itemClickListener.onBannerItemClick(currentBannerModel);
        }

        return true;
    }

    /**
     * Sets each page's alpha, translation and scale from its position, where 0 is centred and 1 is
     * one page width to the right.
     */
    private static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) {
                // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 0) {
                // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resetting translation and scale matters because a page coming back from the
                // (0,1] range still carries the values set there.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) {
                // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Scale the page down (between 0.75 and 1)
                float scaleFactor = (0.75f + (1 - Math.abs(position)) * 0.25f);
                // At position 0.5 the page has alpha 0.5, is shifted back half a width so it stays
                // in place, and is scaled to 0.75 + 0.5 * 0.25 = 0.875.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private static class FixedSpeedScroller extends Scroller {
        /**
         * Length in milliseconds of every scroll started through either startScroll overload.
         */
        private int duration = 500;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * Keeps its own list of banners, so clearing it in onRecycle leaves the caller's list
     * untouched.
     */
    static class Adapter extends PagerAdapter {

        private final List<BannerModel> bannerModels = new ArrayList<>();

        public Adapter(List<BannerModel> bannerModels) {
            // Comparing o2 with o1 reverses LongUtil.compare's order by importance; the sorted
            // result is copied into this adapter's own list.
            this.bannerModels.addAll(Stream.of(bannerModels).sorted((o1, o2) -> LongUtil.compare(o2.getImportance(), o1.getImportance())).collect(Collectors.toList()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Context context = container.getContext();
            // The modulo keeps the index inside the list; because getCount equals the list size,
            // position is already in range.
            BannerModel bannerModel = bannerModels.get(position % bannerModels.size());
            final View bannerView = BannerView_.build(context).setupView(bannerModel);
            bannerView.setClickable(true);
            container.addView(bannerView);
            return bannerView;
        }

        @Override
        public int getCount() {
            return bannerModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, since instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public BannerModel getCurrentModel(int currentItem) {
            // Indexes the list without wrapping, so currentItem has to be below the list size.
            return bannerModels.get(currentItem);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone makes notifyDataSetChanged destroy and rebuild all
            // pages, which is how onRecycle's cleared list takes effect.
            return POSITION_NONE;
        }
    }
}
