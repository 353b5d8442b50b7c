/*
 * Subclass of ListItemView that inflates the list item layout into itself, fills two resource
 * dimensions and the UserUtil_ instance when constructed, and binds the child views after
 * inflation. The constructor runs init_, which registers this view as a listener on its own
 * OnViewChangedNotifier. onFinishInflate then inflates once and has that notifier call
 * onViewChanged, which looks up the five children and then calls afterViews. Views created in code
 * should come from build, because it calls onFinishInflate explicitly.
 */
package pl.nortatec.android.android.ui.view;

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

public final class ListItemView_
    extends ListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a later call from the framework does not inflate
     * the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemView_(Context context) {
        super(context);
        init_();
    }

    public static ListItemView build(Context context) {
        ListItemView_ instance = new ListItemView_(context);
        // A view created with new is not inflated from XML, so the framework never calls
        // onFinishInflate on it. This call inflates the layout and binds the children before the
        // instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // On a repeat call only the parent's handling runs, so the children stay bound to the
        // first inflated set.
        if (alreadyInflated_) {
            super.onFinishInflate();
            return;
        }
        alreadyInflated_ = true;
        inflate(getContext(), R.layout.view_list_item, this);
        // Must follow inflate, because onViewChanged looks up children that exist only once the
        // layout is attached to this view.
        onViewChangedNotifier_.notifyViewChanged(this);
        super.onFinishInflate();
    }

    private void init_() {
        // Use this view's notifier while injecting, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        // Registering while this view's notifier is current puts the listener on
        // onViewChangedNotifier_, not on a notifier that belongs to another view.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimensionPixelOffset truncates the converted dimension to whole pixels.
        minHeight = resources_.getDimensionPixelOffset(R.dimen.list_item_min_height);
        thumbSize = resources_.getDimensionPixelOffset(R.dimen.list_item_thumb_size);
        userUtil = UserUtil_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.list_item_name));
        image = ((ImageView) hasViews.internalFindViewById(R.id.list_item_image));
        subName = ((TextView) hasViews.internalFindViewById(R.id.list_item_sub_name));
        rate = ((TextView) hasViews.internalFindViewById(R.id.list_item_rate));
        rateContainer = hasViews.internalFindViewById(R.id.list_item_rate_container);
        // afterViews runs last, after all five fields are set, so it can rely on them.
        afterViews();
    }

}
