/*
 * Base screen for a detail page with a collapsing header, where the scroll offset moves the image,
 * overlay and big titles up to a limit and also fades the big titles into the toolbar's title and
 * subtitle. Subclasses call fillViews for the texts and rating, initColorize for the base color
 * and fillPhoto for the header image. The image is loaded through Glide after a delay, and a
 * failed or empty load falls back to a bundled drawable. Either way the subclass's after-photo
 * action then runs. fillViews must run before the first layout pass and before initColorize,
 * because setupBackgroundsAlpha uses the toolbar spans that fillTitles creates.
 */
package pl.nortatec.android.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.ViewAnimationFactory;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.util.Locale;

import butterknife.InjectView;
import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.BaseActivity;
import pl.nortatec.android.android.ui.view.SlidingTabLayout;
import pl.nortatec.android.util.AlphaForegroundColorSpan;
import pl.nortatec.android.util.RecentTasksStyler;
import pl.nortatec.android.util.ViewUtil;

public abstract class AbstractDetailActivity extends BaseActivity implements View.OnClickListener, RequestListener<String, Bitmap>, ObservableScrollViewCallbacks {

	@InjectView(R.id.toolbarContainer)
	public View toolbarContainer;
	@InjectView(R.id.toolbarShadow)
	public View toolbarShadow;
	@InjectView(R.id.toolbar)
	public Toolbar toolbar;
	@InjectView(R.id.overlay)
	public View overlayView;
	@InjectView(R.id.overlayTitle)
	public View overlayTitleView;
	@InjectView(R.id.titleBackground)
	public View titleBackground;
	@InjectView(R.id.slidingTabs)
	public SlidingTabLayout slidingTabLayout;
	@InjectView(R.id.titlesAndSlidingContainer)
	public View titlesAndSlidingContainer;
	@InjectView(R.id.mainImageBackground)
	public View mainImageBackground;
	@InjectView(R.id.scrollView)
	public ObservableScrollView scrollView;
	@InjectView(R.id.mainImageContainer)
	public View mainImageContainer;
	@InjectView(R.id.mainImage)
	public ImageView mainImage;
	@InjectView(R.id.titleContainer)
	public View titleContainer;
	@InjectView(R.id.title)
	public TextView titleView;
	@InjectView(R.id.titleCountry)
	public TextView subTitleView;
	@InjectView(R.id.rate_main_container)
	public View rateMainContainer;
	@InjectView(R.id.rate)
	public TextView rateValueView;
	@InjectView(R.id.rateIcon)
	public ImageView rateIcon;
	@InjectView(R.id.rateStarIcon)
	public View rateStarIcon;
	@InjectView(R.id.fab)
	public FloatingActionButton fab;
	@InjectView(R.id.progress)
	public View progress;

	/**
	 * Pixel height used in the flexibleRange formula in onScrollChanged; nothing in this class
	 * assigns it.
	 */
	public int shadowHeight;
	/**
	 * Base header color: it fills the image placeholder in onResourceReady, and
	 * setupBackgroundsAlpha derives the overlay tint from it.
	 */
	public int currentColor;
	/**
	 * Largest upward shift of the header in pixels, recomputed on every scroll event and used as
	 * the divisor of the fade ratio.
	 */
	private int flexibleRange;
	private int scrollY;
	private int statusbarHeight;
	public int flexibleSpaceImageHeight;
	public int loadImageDurationMs;
	public int recentTabColor;

	/**
	 * Toolbar texts rebuilt by fillTitles; their color spans start white and get a new alpha on
	 * each scroll.
	 */
	private SpannableString toolbarTitleSpan;
	private SpannableString toolbarSubTitleSpan;
	private AlphaForegroundColorSpan toolbarTitleColorSpan;
	private AlphaForegroundColorSpan toolbarSubTitleColorSpan;

	/**
	 * Set once by showFab and never cleared here; FAB clicks are ignored until then.
	 */
	private boolean fabIsShown;
	/**
	 * -1 means no rating has been given yet; fillTitles treats -1 and 0 alike and leaves the
	 * rating out of the toolbar subtitle.
	 */
	private float currentRating = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);

		statusbarHeight = ViewUtil.getStatusBarHeight(this);
		// Tab colorizer returns 0 until initColorize supplies the real tab color.
		slidingTabLayout.setCustomTabColorizer(i -> 0);

		rateValueView.setPaintFlags(rateValueView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		scrollView.setScrollViewCallbacks(this);
		titleView.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		subTitleView.setPaintFlags(subTitleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ab_back));
		toolbar.setNavigationOnClickListener(view -> finish());

		// Pads the toolbar container by the status bar height so the toolbar starts below the
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ViewUtil.getStatusBarHeight(this);
			toolbarContainer.setPadding(toolbarContainer.getPaddingLeft(), statusBarHeight, toolbarContainer.getPaddingRight(), toolbarContainer.getPaddingBottom());
		}

		// Clears the default activity label; the toolbar shows the spans set in
		// setupBackgroundsAlpha instead.
		setTitle(null);
		rateMainContainer.setOnClickListener(this);
		subTitleView.setOnClickListener(this);

		fab.setOnClickListener(view -> {
			if (fabIsShown) {
				onFabClicked();
			}
		});
		// The FAB starts at scale 0 and GONE so that showFab can grow it into view.
		fab.setScaleX(0);
		fab.setScaleY(0);
		fab.setVisibility(View.GONE);

		// Runs one pass at scroll 0 once the views are measured, so flexibleRange and the fades
		// are set before any scrolling.
		ScrollUtils.addOnGlobalLayoutListener(scrollView, () -> onScrollChanged(0, false, false));
	}

	protected void fillViews(String title, String subTitle, float rating) {
		// Stored before fillTitles because the toolbar subtitle text includes the rating.
		currentRating = rating;
		fillRating(rating);
		fillTitles(title, subTitle);
	}

	private void fillRating(float rating) {
		// A rating of 0 hides the rating box; any other value, including -1, is shown with one
		// decimal place.
		if (rating == 0) {
			rateMainContainer.setVisibility(View.GONE);
		} else {
			rateMainContainer.setVisibility(View.VISIBLE);
			rateValueView.setText(String.format(Locale.getDefault(), "%1.1f", rating));
		}
	}

	private void fillTitles(String title, String subTitle) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);

			toolbarTitleSpan = new SpannableString(title);
			toolbarTitleColorSpan = new AlphaForegroundColorSpan(0xffffffff);
		} else {
			titleView.setVisibility(View.GONE);

			toolbarTitleSpan = new SpannableString("");
			toolbarTitleColorSpan = new AlphaForegroundColorSpan(0xffffffff);
		}

		if (!TextUtils.isEmpty(subTitle)) {
			subTitleView.setText(subTitle);
			subTitleView.setVisibility(View.VISIBLE);

			// With rating 3.7 and subtitle "Poland", the toolbar subtitle becomes "3.7 • POLAND";
			// with rating 0 or -1 it is just "POLAND".
			String title1 = currentRating == -1 || currentRating == 0 ? String.format("%s", subTitle) : String.format(Locale.getDefault(), "%1.1f \u2022 %s", currentRating, subTitle);
			toolbarSubTitleSpan = new SpannableString(title1.toUpperCase());
			toolbarSubTitleColorSpan = new AlphaForegroundColorSpan(0xffffffff);
		} else {
			subTitleView.setVisibility(View.GONE);

			toolbarSubTitleSpan = new SpannableString("");
			toolbarSubTitleColorSpan = new AlphaForegroundColorSpan(0xffffffff);
		}
	}

	protected void fillPhoto(String photoUrl) {
		// Clears the previous image first; an empty URL goes straight to the default photo.
		mainImage.setImageDrawable(null);
		if (!TextUtils.isEmpty(photoUrl)) {
			mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			schedulePhotoLoad(photoUrl);
		} else {
			setDefaultPhoto();
		}
	}

	private void schedulePhotoLoad(String photoUrl) {
		if (mainImage != null) {
			// Loads after loadImageDurationMs and checks again that the activity is not finishing,
			// because it may close during the delay.
			mainImage.postDelayed(() -> {
				if (!isFinishing() && mainImage != null) {
					try {
						// An IllegalArgumentException from this load is swallowed, and no fallback
						// photo or after-photo action follows.
						Glide.with(this).load(photoUrl).asBitmap().listener(this).into(mainImage);
					} catch (IllegalArgumentException ignored) {
						// the image load is skipped
					}
				}
			}, loadImageDurationMs);
		}
	}

	private void setDefaultPhoto() {
		if (!isFinishing()) {
			// Animates from currentColor to the same color, which reapplies the scroll-based
			// alpha. It then shows the bundled drawable centered and runs the after-photo action
			// as a successful load would.
			colorizeUiByDefaultColors();
			Glide.clear(mainImage);
			mainImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Glide.with(this).load(R.drawable.photo).animate(R.anim.fade_in_fast).into(mainImage);
			onPhotoDownloaded();
		}
	}

	@Override
	public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
		if (!isFinishing()) {
			setDefaultPhoto();
		}
		return false;
	}

	@Override
	public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
		if (!isFinishing()) {
			onPhotoDownloaded();
			((ImageViewTarget) target).setDrawable(new ColorDrawable(currentColor));
			return new ViewAnimationFactory<>(
					this,
					R.anim.fade_in_fast
			)
					.build(false, isFirstResource)
					.animate(new BitmapDrawable(((ImageViewTarget) target).getView().getResources(), bitmap), (ImageViewTarget) target);
		} else {
			return false;
		}
	}

	private void onPhotoDownloaded() {
		// Both a successful load and the fallback reach this point; nothing happens when the
		// subclass returns null.
		scheduleFragmentsUpdate(getActionAfterPhotoLoaded());
	}

	protected void colorizeUiByDefaultColors() {
		colorizeHelper();
	}

	private void scheduleFragmentsUpdate(Runnable action) {
		if (mainImage != null && action != null) {
			hideProgress();

			// Runs the action after twice the load delay, for example 600 ms when
			// loadImageDurationMs is 300.
			mainImage.postDelayed(action::run, loadImageDurationMs * 2);
		}
	}

	protected void setupRecentBar(String logoUrl) {
		RecentTasksStyler.styleRecentTasksEntry(this, logoUrl, currentColor);
	}

	/**
	 * Applies the base color at once, with no animation. The title background is a gradient from
	 * transparent to that color, and the tabs take tabColor.
	 */
	protected void initColorize(int defaultColor, int tabColor) {
		overlayView.setBackgroundColor(defaultColor);
		overlayTitleView.setBackgroundColor(defaultColor);
		GradientDrawable bckg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, defaultColor});
		bckg.setCornerRadius(0);
		titleBackground.setBackground(bckg);
		mainImageBackground.setBackgroundColor(defaultColor);
		slidingTabLayout.setCustomTabColorizer(i -> tabColor);
		currentColor = defaultColor;
		setupBackgroundsAlpha();
	}

	private void colorizeHelper() {
		setupBackgrounds(currentColor);
	}

	private void setupBackgrounds(int newColor) {
		// Animates from currentColor to newColor through ARGB space for 180 ms after a 100 ms
		// delay. Each frame stores the color and reapplies the scroll alpha, so the opaque overlay
		// colors set just before are overwritten with scroll-based transparency.
		ValueAnimator ani = new ValueAnimator();
		ani.setIntValues(currentColor, newColor);
		ani.setEvaluator(new ArgbEvaluator());
		ani.setDuration(180);
		ani.addUpdateListener(anim -> {
			int currentColor1 = (Integer) anim.getAnimatedValue();
			overlayView.setBackgroundColor(currentColor1);
			overlayTitleView.setBackgroundColor(currentColor1);
			GradientDrawable bckg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, currentColor1});
			bckg.setCornerRadius(0);
			titleBackground.setBackground(bckg);
			mainImageBackground.setBackgroundColor(currentColor1);
			currentColor = currentColor1;
			setupBackgroundsAlpha();
		});
		ani.setStartDelay(100);
		ani.start();
	}

	public void showFab() {
		// Repeated calls do nothing; the FAB becomes VISIBLE only when its scale-up starts.
		if (!fabIsShown) {
			fab.animate().cancel();
			fab.animate()
					.scaleX(1)
					.scaleY(1)
					.setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							super.onAnimationStart(animation);
							fab.setVisibility(View.VISIBLE);
						}
					})
					.start();
			fabIsShown = true;
		}
	}

	public void showProgress() {
		// A 300 ms delay keeps the spinner hidden for loads that finish sooner.
		progress.postDelayed(showProgressAction, 300);
	}

	public void hideProgress() {
		// If the pending show was removed, the spinner never appeared and is simply set to GONE;
		// otherwise it is already visible and shrinks to scale 0.
		if (!progress.removeCallbacks(showProgressAction)) {
			progress.post(hideProgressAction);
		} else {
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rate_main_container:
				onRateClicked();
				break;
			case R.id.subtitle:
				Runnable action = getActionOnSubTitleClick();
				if (action != null) {
					action.run();
				}
				break;
		}
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// Translate overlay and image
		this.scrollY = scrollY;

		int tabsHeight = slidingTabLayout.getMeasuredHeight();
		int titleBoxHeight = titleContainer.getMeasuredHeight();
		// For example 300 - 48 - 60 - 24 - 4 = 164: the header follows the scroll until it has
		// moved up 164 px and then stays put.
		flexibleRange = flexibleSpaceImageHeight - tabsHeight - titleBoxHeight - statusbarHeight - shadowHeight;
		float translationY = ScrollUtils.getFloat(-scrollY, -flexibleRange, 0);
		overlayView.setTranslationY(translationY);
		titleBackground.setTranslationY(translationY);
		mainImageContainer.setTranslationY(translationY);
		titlesAndSlidingContainer.setTranslationY(translationY);
		toolbarShadow.setTranslationY(translationY);

		setupBackgroundsAlpha();

		// Turns the star 2 degrees on each scroll event, regardless of the direction.
		rateStarIcon.setRotation(rateStarIcon.getRotation() + 2.0f);
	}

	private void setupBackgroundsAlpha() {
		// scrollY 82 with flexibleRange 164 gives a ratio of 0.5, so the overlay alpha is 128.
		float scrollRatio = this.scrollY / (float) flexibleRange;
		float alpha = ScrollUtils.getFloat(scrollRatio, 0, 1);

		int r = Color.red(currentColor);
		int g = Color.green(currentColor);
		int b = Color.blue(currentColor);

		int overlay = Color.argb(Math.round(255 * alpha), r, g, b);
		overlayView.setBackgroundColor(overlay);
		overlayTitleView.setBackgroundColor(overlay);

		// Text fades 1.7 times faster than the overlay: at a ratio of 0.5 the toolbar text alpha
		// is 217 and the big titles keep 38. The swap is complete from a ratio of about 0.59.
		int round = Math.round(255 * alpha * 1.7f);
		int alpha1 = Math.max(0, Math.min(255, round));
		int textOverlay = 255 - alpha1;
		int statusBar = Color.argb(textOverlay, 255, 255, 255);
		toolbarTitleColorSpan.setAlpha(alpha1);
		// The same span object is set again over the whole text, which updates its range and new
		// alpha before the title is pushed to the action bar.
		toolbarTitleSpan.setSpan(toolbarTitleColorSpan, 0, toolbarTitleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(toolbarTitleSpan);

		toolbarSubTitleColorSpan.setAlpha(alpha1);
		toolbarSubTitleSpan.setSpan(toolbarSubTitleColorSpan, 0, toolbarSubTitleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setSubtitle(toolbarSubTitleSpan);

		titleView.setTextColor(statusBar);
		subTitleView.setTextColor(statusBar);
		rateValueView.setTextColor(statusBar);
		rateIcon.setImageAlpha(textOverlay);
	}

	/**
	 * Touch start and end events from the scroll view are not used.
	 */
	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

	}

	protected void handleShareClicked() {

	}

	protected abstract Runnable getActionOnSubTitleClick();

	protected abstract Runnable getActionAfterPhotoLoaded();

	protected void onFabClicked() {

	}

	protected abstract void onRateClicked();

	/**
	 * Shows the spinner and grows it to full scale; hideProgress either cancels this before it
	 * runs or shrinks the spinner afterwards.
	 */
	private Runnable showProgressAction = () -> {
		progress.clearAnimation();
		progress.setVisibility(View.VISIBLE);
		progress.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
	};
	private Runnable hideProgressAction = () -> {
		progress.clearAnimation();
		progress.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200).start();
	};

}
