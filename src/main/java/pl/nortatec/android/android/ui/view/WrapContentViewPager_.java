package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

import pl.nortatec.android.R;

/**
 * Reads heightCorretion from resources and runs afterViews when inflation finishes; it inflates no
 * layout of its own.
 */
public final class WrapContentViewPager_ extends WrapContentViewPager implements a_2, b {

	private boolean alreadyInflated_ = false;

	private final c onViewChangedNotifier_ = new c();

	public WrapContentViewPager_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	@Override
	public void onFinishInflate() {
		// afterViews runs only on the first onFinishInflate.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChangedNotifier_.a((a_2) this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		c previousNotifier = c.a(onViewChangedNotifier_);
		Resources resources_ = getContext().getResources();
		// Extra height added when the current page is shorter than the parent.
		heightCorretion = resources_.getDimensionPixelOffset(R.dimen.margin_base_xlarge);
		c.a((b) this);
		c.a(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(a_2 hasViews) {
		afterViews();
	}

}
