package pl.nortatec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

import pl.nortatec.android.R;

public final class MapWithLayerView_ extends MapWithLayerView implements a_2, b {

    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    public MapWithLayerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The guard inflates the layout at most once, even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.map_with_filter_view, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        c previousNotifier = c.a(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        c.a((b) this);
        // Dimensions are read in the constructor, so rectSize is set before setXy can be called.
        size = resources_.getDimensionPixelOffset(R.dimen.pin_size_stroke);
        rectSize = resources_.getDimensionPixelOffset(R.dimen.pin_rect_size);
        sizeStroke = resources_.getDimensionPixelOffset(R.dimen.pin_size_stroke);
        c.a(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        // imageView and pin stay null until inflation ends, so setXy and defaultView need an
        // inflated view.
        imageView = (ImageView) hasViews.internalFindViewById(R.id.image);
        pin = (FrameLayout) hasViews.internalFindViewById(R.id.pin);
    }
}
