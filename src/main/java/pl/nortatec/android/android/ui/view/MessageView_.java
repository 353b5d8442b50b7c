/*
 * Subclass of MessageView that connects it to its layout. Construction runs init_, which registers
 * this view on its own notifier and applies afterInject. After that, build or the framework calls
 * onFinishInflate, which inflates view_message into this view once and lets the notifier call
 * onViewChanged to assign title and subTitle. setupView depends on those assignments, so instances
 * should come from build.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class MessageView_
    extends MessageView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call skips inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MessageView_(Context context) {
        super(context);
        init_();
    }

    public static MessageView build(Context context) {
        MessageView_ instance = new MessageView_(context);
        // The framework does not call onFinishInflate on views created in code, so this call
        // inflates and binds the children before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (alreadyInflated_) {
            super.onFinishInflate();
            return;
        }
        alreadyInflated_ = true;
        // Passing this as the root attaches the inflated layout as children of this view, which
        // lets findViewById find them afterwards.
        inflate(getContext(), R.layout.view_message, this);
        onViewChangedNotifier_.notifyViewChanged(this);
        super.onFinishInflate();
    }

    private void init_() {
        // Use this view's notifier while injecting, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // afterInject runs before any inflation, so here it can only style the container.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No after-views hook follows, so the bound fields are first used when setupView is
        // called.
        title = ((TextView) hasViews.internalFindViewById(R.id.message_title));
        subTitle = ((TextView) hasViews.internalFindViewById(R.id.message_sub_title));
    }

}
