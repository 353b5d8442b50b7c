package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

import pl.nortatec.android.R;

public final class BeerCardItemForRewardView_ extends BeerCardItemForRewardView implements a_2, org.androidannotations.api.c.b {
    /**
     * Guards against inflating the layout a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    /**
     * Resource values are loaded here in the constructor, before the layout's child views exist.
     */
    public BeerCardItemForRewardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates the layout and binds the child view fields. Later calls go
        // straight to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_beer_card_reward_boost, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        c previousNotifier = c.a(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        c.a((b) this);
        radius = resources_.getDimension(R.dimen.card_corner_radius);
        radiusFix = resources_.getDimensionPixelOffset(R.dimen.card_corner_radius_fix);
        ratingSize = resources_.getDimensionPixelOffset(R.dimen.rating_square_size);
        // Resolved once per instance. After a failed photo load it becomes the tile color.
        FALLBACK_BACKGROUND_COLOR = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        c.a(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        // Any id missing from the layout leaves its field null, and setupView would then fail on
        // it.
        name = (TextView) hasViews.internalFindViewById(R.id.title);
        image = (ImageView) hasViews.internalFindViewById(R.id.image);
        subName = (TextView) hasViews.internalFindViewById(R.id.sub_title);
        rate = (TextView) hasViews.internalFindViewById(R.id.rate);
        titleContainer = hasViews.internalFindViewById(R.id.titleContainer);
    }
}
