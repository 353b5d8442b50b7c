/*
 * Generated companion that makes the reward card tile usable when inflated from XML. The
 * constructor reads dimension and color resources into the base fields while this instance's
 * notifier is the current one. onFinishInflate inflates the reward layout into the view once, then
 * notifies the registered listener, which is this object, so onViewChanged binds the base class's
 * view fields.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class BeerCardItemForRewardView_ extends BeerCardItemForRewardView implements HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BeerCardItemForRewardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_beer_card_reward_boost, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installing this instance's notifier first makes registerOnViewChangedListener attach to
        // it. The previous notifier is restored at the end so other views being built keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // getDimension keeps the fractional pixel size, while getDimensionPixelOffset truncates to
        // a whole pixel count.
        radius = resources_.getDimension(R.dimen.card_corner_radius);
        radiusFix = resources_.getDimensionPixelOffset(R.dimen.card_corner_radius_fix);
        ratingSize = resources_.getDimensionPixelOffset(R.dimen.rating_square_size);
        FALLBACK_BACKGROUND_COLOR = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup uses an id from the inflated layout; an id absent from it leaves the
        // matching field null.
        name = (TextView) hasViews.internalFindViewById(R.id.title);
        image = (ImageView) hasViews.internalFindViewById(R.id.image);
        subName = (TextView) hasViews.internalFindViewById(R.id.sub_title);
        rate = (TextView) hasViews.internalFindViewById(R.id.rate);
        titleContainer = hasViews.internalFindViewById(R.id.titleContainer);
    }
}
