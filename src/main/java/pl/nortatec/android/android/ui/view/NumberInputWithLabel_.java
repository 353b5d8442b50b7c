/*
 * Subclass of NumberInputWithLabel. When constructed, it reads the three label colors that
 * InputWithLabel uses and calls afterInject. On its first onFinishInflate it inflates
 * view_number_input_with_label into itself. It is created from XML through the two-argument
 * constructor, so the framework calls onFinishInflate. No listener is registered on
 * onViewChangedNotifier_, so the notify step has nothing to call.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class NumberInputWithLabel_
    extends NumberInputWithLabel
    implements HasViews
{

    /**
     * Keeps a second onFinishInflate from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NumberInputWithLabel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (alreadyInflated_) {
            super.onFinishInflate();
            return;
        }
        alreadyInflated_ = true;
        // The children are added only here, after the constructor has finished, so afterInject
        // runs while this view has no inflated children.
        inflate(getContext(), R.layout.view_number_input_with_label, this);
        onViewChangedNotifier_.notifyViewChanged(this);
        super.onFinishInflate();
    }

    private void init_() {
        // Use this view's notifier while injecting, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The colors are assigned before afterInject is called, so it can already read them.
        labelErrorColor = ContextCompat.getColor(getContext(), R.color.ci_alert_background);
        labelActiveNoError = ContextCompat.getColor(getContext(), R.color.ci_magnolia);
        labelNoActive = ContextCompat.getColor(getContext(), R.color.ci_foreground_60);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
