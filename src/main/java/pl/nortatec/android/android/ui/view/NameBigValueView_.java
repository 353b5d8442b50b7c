/*
 * Subclass of NameBigValueView that uses view_name_value, the same layout as NameValueView_. It
 * differs by reading big_value_text_size into valueSize during construction. init_ registers this
 * view on its own notifier. onFinishInflate inflates once and triggers onViewChanged, which binds
 * name and value. The setupView overrides then need both the bound fields and valueSize, so the
 * view should be created with build.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class NameBigValueView_
    extends NameBigValueView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a later call skips inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NameBigValueView_(Context context) {
        super(context);
        init_();
    }

    public static NameBigValueView build(Context context) {
        NameBigValueView_ instance = new NameBigValueView_(context);
        // The framework does not call onFinishInflate on a view created in code, so this call
        // inflates and binds before the view is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // On a repeat call only the parent's handling runs.
        if (alreadyInflated_) {
            super.onFinishInflate();
            return;
        }
        alreadyInflated_ = true;
        inflate(getContext(), R.layout.view_name_value, this);
        onViewChangedNotifier_.notifyViewChanged(this);
        super.onFinishInflate();
    }

    private void init_() {
        // Use this view's notifier while injecting, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimensionPixelSize rounds to whole pixels and returns at least 1 for a nonzero
        // dimension.
        valueSize = resources_.getDimensionPixelSize(R.dimen.big_value_text_size);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are set only after inflation, so a setupView call made before build returns
        // finds them null.
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        value = ((TextView) hasViews.internalFindViewById(R.id.value));
    }

}
