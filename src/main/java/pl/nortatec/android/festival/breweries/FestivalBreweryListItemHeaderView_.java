/*
 * Builds and wires the brewery header with AndroidAnnotations helpers, in the same order as the
 * beer tile. The constructor runs init_ for iconSize, UserUtil and afterInject; build then calls
 * onFinishInflate, which inflates festival_brewery_list_header and lets onViewChanged fill the
 * image, title, subtitle and arrow fields. Headers should be created through build, since the
 * plain constructor leaves those fields null.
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

public final class FestivalBreweryListItemHeaderView_
        extends FestivalBreweryListItemHeaderView
        implements HasViews, OnViewChangedListener {
    /**
     * Keeps a repeated onFinishInflate call from inflating the header layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FestivalBreweryListItemHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static FestivalBreweryListItemHeaderView build(Context context) {
        FestivalBreweryListItemHeaderView_ instance = new FestivalBreweryListItemHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.festival_brewery_list_header, this);
            this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is installed only while registering, then the previous one is put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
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
        this.image = (ImageView) hasViews.internalFindViewById(R.id.festival_brewery_header_image);
        this.title = (TextView) hasViews.internalFindViewById(R.id.festival_brewery_header_title);
        this.subtitle = (TextView) hasViews.internalFindViewById(R.id.festival_brewery_header_subtitle);
        // The arrow is looked up as a plain View because it is only scaled, animated and given a
        // click listener.
        this.openMore = hasViews.internalFindViewById(R.id.festival_brewery_header_open_more);
    }
}
