package pl.nortatec.android.festival.breweries;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

import pl.nortatec.android.util.UserUtil_;

/**
 * Inflates the header layout and assigns its fields. Use build(), because the plain constructor
 * does not inflate.
 */
public final class FestivalBreweryListItemHeaderView_
        extends FestivalBreweryListItemHeaderView
        implements a_2, b {
    private boolean alreadyInflated_ = false;
    private final c onViewChangedNotifier_ = new c();

    public FestivalBreweryListItemHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static FestivalBreweryListItemHeaderView build(Context context) {
        FestivalBreweryListItemHeaderView_ instance = new FestivalBreweryListItemHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout twice when onFinishInflate is called more than once.
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), 2131427424, this);
            this.onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs in the constructor, so iconSize and userUtil exist before afterInject, while the view
     * fields are assigned later.
     */
    private void init_() {
        c previousNotifier = c.a(this.onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        c.a((b) this);
        this.iconSize = resources_.getDimensionPixelOffset(2131165273);
        this.userUtil = UserUtil_.getInstance_(getContext());
        afterInject();
        c.a(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        // The IDs must exist in the header layout. openMore is kept as a plain View.
        this.image = (ImageView) hasViews.internalFindViewById(2131296543);
        this.title = (TextView) hasViews.internalFindViewById(2131296546);
        this.subtitle = (TextView) hasViews.internalFindViewById(2131296545);
        this.openMore = hasViews.internalFindViewById(2131296544);
    }
}
