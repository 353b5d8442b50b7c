/*
 * Subclass of RatingView that fills itself from the view_rating layout and then wires up its star
 * images. The constructor runs init_, which loads the active and inactive star colors and
 * registers this view as a listener on its own notifier. The first onFinishInflate inflates the
 * layout into this view and fires the notifier. That calls onViewChanged, which gathers the star
 * ImageViews into the inherited stars list and then calls afterViews.
 */
package pl.nortatec.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class RatingView_
    extends RatingView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so the layout is added only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RatingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children must be inflated into this view before the notify call, or every lookup in
            // onViewChanged would return null.
            inflate(getContext(), R.layout.view_rating, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped for this instance's own before registering and restored
        // afterwards. The listener registration therefore lands on onViewChangedNotifier_, and
        // notifyViewChanged in onFinishInflate reaches this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        activeColor = ContextCompat.getColor(getContext(), R.color.rating_star_active);
        inactiveColor = ContextCompat.getColor(getContext(), R.color.rating_star_inactive);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stars are added in the order 1, 4, 5, 2, 3, so a star's position in the list does not
        // follow the number in its ID. Any ID not found is skipped, so the list can hold fewer
        // than five.
        ArrayList<ImageView> internalStars = new ArrayList<ImageView>();
        ImageView star1 = ((ImageView) hasViews.internalFindViewById(R.id.star1));
        ImageView star4 = ((ImageView) hasViews.internalFindViewById(R.id.star4));
        ImageView star5 = ((ImageView) hasViews.internalFindViewById(R.id.star5));
        ImageView star2 = ((ImageView) hasViews.internalFindViewById(R.id.star2));
        ImageView star3 = ((ImageView) hasViews.internalFindViewById(R.id.star3));
        if (star1!= null) {
            internalStars.add(star1);
        }
        if (star4 != null) {
            internalStars.add(star4);
        }
        if (star5 != null) {
            internalStars.add(star5);
        }
        if (star2 != null) {
            internalStars.add(star2);
        }
        if (star3!= null) {
            internalStars.add(star3);
        }
        stars = internalStars;
        // Runs only after stars is assigned, so afterViews sees the bound list.
        afterViews();
    }
}
