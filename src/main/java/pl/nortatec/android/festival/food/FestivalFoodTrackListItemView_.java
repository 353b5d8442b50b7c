/*
 * Injects resources, services and child views into FestivalFoodTrackListItemView. The constructor
 * runs init_, which installs this card's own notifier, registers the card, reads the font path,
 * dimensions, tag color and UserUtil, calls afterInject, and restores the previous notifier. A
 * card made in code is never inflated by the framework, so build calls onFinishInflate itself.
 * That call inflates festival_food_track_list_item into the card once and notifies, and
 * onViewChanged then looks up the child views.
 */
package pl.nortatec.android.festival.food;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.apmem.tools.layouts.FlowLayout;

import pl.nortatec.android.R;
import pl.nortatec.android.util.UserUtil_;

public final class FestivalFoodTrackListItemView_
    extends FestivalFoodTrackListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice if onFinishInflate is called more than once, which would add
     * a second copy of the layout's children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FestivalFoodTrackListItemView build(Context context) {
        FestivalFoodTrackListItemView_ instance = new FestivalFoodTrackListItemView_(context);
        // A card created in code gets no framework onFinishInflate call, so without this the child
        // view fields would stay null.
        instance.onFinishInflate();
        return instance;
    }

    public FestivalFoodTrackListItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly to the card.
            inflate(getContext(), R.layout.festival_food_track_list_item, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration attaches to the current notifier, so this card's notifier must be installed
        // while it registers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        fontPath = resources_.getString(R.string.font_regular);
        radius = resources_.getDimension(R.dimen.food_tag_radius);
        dp12 = resources_.getDimension(R.dimen.spacing_12dp);
        // getDimensionPixelOffset truncates to an int, so 2dp at density 1.33 gives 2px.
        // getDimension keeps the fraction, as for dp12 and radius.
        dp2 = resources_.getDimensionPixelOffset(R.dimen.spacing_2dp);
        dp4 = resources_.getDimensionPixelOffset(R.dimen.spacing_4dp);
        iconSize = resources_.getDimensionPixelOffset(R.dimen.festival_list_icon_size);
        tagTextColor = ContextCompat.getColor(getContext(), R.color.food_tag_text);
        userUtil = UserUtil_.getInstance_(getContext());
        // Called after radius is read, since afterInject applies it to the card.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's assignment picks the type and a mismatch only
        // fails at that assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        background = (ImageView) hasViews.internalFindViewById(R.id.background);
        logo = (ImageView) hasViews.internalFindViewById(R.id.logo);
        title = (TextView) hasViews.internalFindViewById(R.id.name);
        description = (TextView) hasViews.internalFindViewById(R.id.description);
        type = (FlowLayout) hasViews.internalFindViewById(R.id.type);
        moreInfo = hasViews.internalFindViewById(R.id.more_info);
    }
}
