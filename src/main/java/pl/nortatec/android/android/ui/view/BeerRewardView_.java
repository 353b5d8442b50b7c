package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

import pl.nortatec.android.R;

public final class BeerRewardView_ extends BeerRewardView implements a_2, b {

    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    public BeerRewardView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code never receives onFinishInflate from an inflater, so build calls it to
     * inflate the layout and bind the children.
     */
    public static BeerRewardView build(Context context) {
        BeerRewardView_ instance = new BeerRewardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation and binding to once, even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.rewarding_beer, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        c previousNotifier = c.a(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        c.a((b) this);
        // The radius must be read before afterInject, which applies it.
        radius = resources_.getDimension(R.dimen.shadow_radius);
        afterInject();
        c.a(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        // Children are bound only here, so withModel must not run before build returns.
        beerCardItemView = (BeerCardItemForRewardView) hasViews.internalFindViewById(R.id.rewarding_beer_bottle);
        shortcutView = (TextView) hasViews.internalFindViewById(R.id.rewarding_beer_shortcut_mark);
        titleView = (TextView) hasViews.internalFindViewById(R.id.rewarding_beer_title_placeholder);
    }
}
