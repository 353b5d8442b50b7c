/*
 * Generated companion that lets the card be created in code. build constructs it and calls
 * onFinishInflate by hand. That call inflates the card layout once and has the notifier call
 * onViewChanged to bind the child views. The constructor reads the radius and color resources and
 * then calls afterInject, so the card's shape is set before the children exist.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class BeerCardItemView_ extends BeerCardItemView implements HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BeerCardItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made with new is not inflated by the framework, so onFinishInflate is called here;
     * without it every child view field stays null.
     */
    public static BeerCardItemView build(Context context) {
        BeerCardItemView_ instance = new BeerCardItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a later call to onFinishInflate from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_beer_card, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier routes the registration below to it, and the old
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        radius = resources_.getDimension(R.dimen.card_corner_radius);
        radiusFix = resources_.getDimensionPixelOffset(R.dimen.card_corner_radius_fix);
        ratingSize = resources_.getDimensionPixelOffset(R.dimen.rating_square_size);
        FALLBACK_BACKGROUND_COLOR = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        // Called last because it reads radius, which is set just above.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = (TextView) hasViews.internalFindViewById(R.id.title);
        image = (ImageView) hasViews.internalFindViewById(R.id.image);
        subName = (TextView) hasViews.internalFindViewById(R.id.sub_title);
        rate = (TextView) hasViews.internalFindViewById(R.id.rate);
        titleContainer = hasViews.internalFindViewById(R.id.titleContainer);
    }
}
