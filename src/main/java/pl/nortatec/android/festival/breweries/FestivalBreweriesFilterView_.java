package pl.nortatec.android.festival.breweries;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

import pl.nortatec.android.R;

public final class FestivalBreweriesFilterView_
        extends FestivalBreweriesFilterView
        implements a_2, b {

    /**
     * Makes sure the layout is inflated and the views bound only once, even when onFinishInflate
     * runs again.
     */
    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    public FestivalBreweriesFilterView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code is not inflated from XML. build calls onFinishInflate itself so the box
     * fields get bound.
     */
    public static FestivalBreweriesFilterView build(Context context) {
        FestivalBreweriesFilterView_ instance = new FestivalBreweriesFilterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_festival_breweries_filter, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    /**
     * padding is assigned before afterInject, which applies it to all four sides.
     */
    private void init_() {
        c previousNotifier = c.a(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        c.a((b) this);
        padding = resources_.getDimensionPixelOffset(R.dimen.padding_default);
        afterInject();
        c.a(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * All four boxes are bound before afterViews, which attaches the click listener to each.
     */
    @Override
    public void onViewChanged(a_2 hasViews) {
        ratedBox = hasViews.internalFindViewById(R.id.festival_filter_rated);
        starterBox = hasViews.internalFindViewById(R.id.festival_filter_starter);
        wishedBox = hasViews.internalFindViewById(R.id.festival_filter_wished);
        premiereBox = hasViews.internalFindViewById(R.id.festival_filter_premiere);
        afterViews();
    }
}
