/*
 * Subclass of NameValueView that inflates view_name_value into itself and binds the two text
 * fields. The constructor has no resources to inject, so it only registers this view as a listener
 * on its own notifier. onFinishInflate is called by build or by the framework; it inflates once
 * and has the notifier call onViewChanged. The parent's setupView needs name and value to be set,
 * so instances should come from build.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class NameValueView_
    extends NameValueView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NameValueView_(Context context) {
        super(context);
        init_();
    }

    public static NameValueView build(Context context) {
        NameValueView_ instance = new NameValueView_(context);
        // A view created in code gets no onFinishInflate from the framework, so this call inflates
        // and binds the view before it is returned.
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
        // Attaches the layout's children to this view, so onViewChanged can find them.
        inflate(getContext(), R.layout.view_name_value, this);
        onViewChangedNotifier_.notifyViewChanged(this);
        super.onFinishInflate();
    }

    private void init_() {
        // Use this view's notifier while registering, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        // The ids are shared with NameBigValueView_, because both classes inflate the same layout.
        value = ((TextView) hasViews.internalFindViewById(R.id.value));
    }

}
