/*
 * Builds and wires the beer tile with AndroidAnnotations helpers. The constructor runs init_,
 * which reads iconSize, gets the UserUtil instance and calls afterInject; build then calls
 * onFinishInflate, which inflates festival_brewery_list_beer into this view and lets onViewChanged
 * copy the child views into the parent's fields. A tile made only with the constructor has null
 * child fields, so callers should create it through build.
 */
package pl.nortatec.android.festival.breweries;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.util.UserUtil_;

public final class FestivalBreweryListItemBeerView_
        extends FestivalBreweryListItemBeerView
        implements HasViews, OnViewChangedListener {
    /**
     * Guards against adding the layout a second time when onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FestivalBreweryListItemBeerView_(Context context) {
        super(context);
        init_();
    }

    public static FestivalBreweryListItemBeerView build(Context context) {
        FestivalBreweryListItemBeerView_ instance = new FestivalBreweryListItemBeerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.festival_brewery_list_beer, this);
            // Calls onViewChanged on this view, which fills the child view fields only after the
            // children exist.
            this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier so the registration below attaches this view to it,
        // then the previous notifier is restored at the end so views built around this one keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // getDimensionPixelOffset truncates the scaled value, for example 40.6 px becomes 40.
        this.iconSize = resources_.getDimensionPixelOffset(R.dimen.festival_list_icon_size);
        this.userUtil = UserUtil_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each ID must exist in the inflated layout; a missing one leaves its field null and
        // withBeer fails on it.
        this.image = (ImageView) hasViews.internalFindViewById(R.id.festival_brewery_beer_image);
        this.title = (TextView) hasViews.internalFindViewById(R.id.festival_brewery_beer_title);
        this.subtitle = (TextView) hasViews.internalFindViewById(R.id.festival_brewery_beer_subtitle);
        this.tastedIcon = (ImageView) hasViews.internalFindViewById(R.id.festival_brewery_beer_tasted);
        this.starterIcon = (ImageView) hasViews.internalFindViewById(R.id.festival_brewery_beer_starter);
        this.premiereContainer = hasViews.internalFindViewById(R.id.festival_brewery_beer_premiere);
    }
}
