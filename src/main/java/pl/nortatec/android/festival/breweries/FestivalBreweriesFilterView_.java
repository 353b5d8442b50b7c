/*
 * Adds view binding to the filter view. The constructor reads the padding dimension and runs
 * afterInject. onFinishInflate inflates the filter layout into this view once and triggers
 * onViewChanged, which finds the four boxes and runs afterViews. build creates an instance and
 * calls onFinishInflate itself, for use from code.
 */
package pl.nortatec.android.festival.breweries;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class FestivalBreweriesFilterView_
        extends FestivalBreweriesFilterView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FestivalBreweriesFilterView_(Context context) {
        super(context);
        init_();
    }

    public static FestivalBreweriesFilterView build(Context context) {
        FestivalBreweriesFilterView_ instance = new FestivalBreweriesFilterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout twice when onFinishInflate is reached more than
        // once, for example through build.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_festival_breweries_filter, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below targets it, and restores the
        // previous one at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Padding must be set before afterInject, which applies it.
        padding = resources_.getDimensionPixelOffset(R.dimen.padding_default);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ratedBox = hasViews.internalFindViewById(R.id.festival_filter_rated);
        starterBox = hasViews.internalFindViewById(R.id.festival_filter_starter);
        wishedBox = hasViews.internalFindViewById(R.id.festival_filter_wished);
        premiereBox = hasViews.internalFindViewById(R.id.festival_filter_premiere);
        afterViews();
    }
}
