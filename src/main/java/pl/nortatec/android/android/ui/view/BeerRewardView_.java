/*
 * Makes the reward card usable from code. The constructor loads the radius dimension and runs
 * afterInject. build then inflates the reward layout into the card and binds its three child views
 * by id. Binding goes through a notifier that init_ installs while registering this view, and the
 * previous notifier is restored afterwards.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class BeerRewardView_ extends BeerRewardView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BeerRewardView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view made in code is never inflated from XML. Without
     * this call, the child view fields would stay null.
     */
    public static BeerRewardView build(Context context) {
        BeerRewardView_ instance = new BeerRewardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.rewarding_beer, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        // The parent method runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below attaches to it, then restores
        // the old one at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // The radius must be set before afterInject, which passes it to setRadius.
        radius = resources_.getDimension(R.dimen.shadow_radius);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called through notifyViewChanged after inflation. It assigns the fields that withModel
        // later writes to.
        beerCardItemView = (BeerCardItemForRewardView) hasViews.internalFindViewById(R.id.rewarding_beer_bottle);
        shortcutView = (TextView) hasViews.internalFindViewById(R.id.rewarding_beer_shortcut_mark);
        titleView = (TextView) hasViews.internalFindViewById(R.id.rewarding_beer_title_placeholder);
    }
}
