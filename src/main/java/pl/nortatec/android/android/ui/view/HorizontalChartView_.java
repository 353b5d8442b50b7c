/*
 * Subclass of HorizontalChartView that inflates view_horizontal_chart into itself and binds the
 * label, value, line and line container fields. Each constructor runs init_, which registers this
 * view with its own OnViewChangedNotifier. The first onFinishInflate inflates the layout and
 * notifies that notifier, which calls onViewChanged to look the children up, so setup works only
 * after that.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class HorizontalChartView_ extends HorizontalChartView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public HorizontalChartView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used when the chart is declared in XML; the framework then calls onFinishInflate itself,
     * while build covers charts made in code.
     */
    public HorizontalChartView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly because no inflater does so for a view made in code.
     */
    public static HorizontalChartView build(Context context) {
        HorizontalChartView_ instance = new HorizontalChartView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps a repeated onFinishInflate from inflating a second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_horizontal_chart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        label = (TextView) hasViews.internalFindViewById(R.id.label);
        value = (TextView) hasViews.internalFindViewById(R.id.value);
        line = (View) hasViews.internalFindViewById(R.id.line);
        lineContainer = (View) hasViews.internalFindViewById(R.id.line_container);
    }
}
