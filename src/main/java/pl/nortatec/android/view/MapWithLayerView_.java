/*
 * Builds MapWithLayerView's content. The constructor reads the pin dimensions and registers this
 * view for view-change notices. onFinishInflate inflates the map_with_filter_view layout into this
 * view once and then fires the notice, whose onViewChanged binds imageView and pin; until then
 * both fields stay null.
 */
package pl.nortatec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class MapWithLayerView_ extends MapWithLayerView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapWithLayerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents the layout from being inflated twice if onFinishInflate is called
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.map_with_filter_view, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Making this view's notifier current routes the registration below into it; the previous
        // notifier is restored at the end so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        size = resources_.getDimensionPixelOffset(R.dimen.pin_size_stroke);
        rectSize = resources_.getDimensionPixelOffset(R.dimen.pin_rect_size);
        sizeStroke = resources_.getDimensionPixelOffset(R.dimen.pin_size_stroke);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = (ImageView) hasViews.internalFindViewById(R.id.image);
        pin = (FrameLayout) hasViews.internalFindViewById(R.id.pin);
    }
}
