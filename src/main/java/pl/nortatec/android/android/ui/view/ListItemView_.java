package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.util.UserUtil_;

/**
 * Subclass that inflates ListItemView's layout and binds its child fields. Create it through build
 * so the layout exists before any field is used.
 */
public final class ListItemView_
    extends ListItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemView_(Context context) {
        super(context);
        init_();
    }

    public static ListItemView build(Context context) {
        ListItemView_ instance = new ListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and adding duplicate
        // children.
        if (alreadyInflated_) {
            super.onFinishInflate();
            return;
        }
        alreadyInflated_ = true;
        inflate(getContext(), 2131427386, this);
        // Listeners are notified only after inflation, so the child lookups can find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
        super.onFinishInflate();
    }

    private void init_() {
        // Use this view's notifier while injecting, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These dimensions are read in the constructor, before any layout exists.
        minHeight = resources_.getDimensionPixelOffset(2131165280);
        thumbSize = resources_.getDimensionPixelOffset(2131165464);
        userUtil = UserUtil_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(2131296376));
        image = ((ImageView) hasViews.internalFindViewById(2131296371));
        subName = ((TextView) hasViews.internalFindViewById(2131296375));
        rate = ((TextView) hasViews.internalFindViewById(2131296374));
        rateContainer = hasViews.internalFindViewById(2131296372);
        // afterViews runs only after every child field has been assigned.
        afterViews();
    }

}
