/*
 * Subclass of InputWithLabel that loads the error, active and inactive label colours, sets
 * vertical orientation through afterInject, and inflates view_labeled_input into itself the first
 * time onFinishInflate runs. The layout is inflated before super.onFinishInflate, so the base
 * class can find the input and label there. No view fields are bound in this class; the base class
 * looks them up itself.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class InputWithLabel_ extends InputWithLabel implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public InputWithLabel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a repeated onFinishInflate from adding a second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_labeled_input, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        labelErrorColor = ContextCompat.getColor(getContext(), R.color.ci_alert_background);
        labelActiveNoError = ContextCompat.getColor(getContext(), R.color.ci_magnolia);
        labelNoActive = ContextCompat.getColor(getContext(), R.color.ci_foreground_60);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
