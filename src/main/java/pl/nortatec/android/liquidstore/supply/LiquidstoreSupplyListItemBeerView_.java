/*
 * Builds a ready-to-use beer cell. The constructor resolves iconSize and userUtil and calls
 * afterInject, and build then triggers inflation of the cell layout. Inflation in turn fills the
 * image, title, subtitle and tastedIcon fields through onViewChanged.
 */
package pl.nortatec.android.liquidstore.supply;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.util.UserUtil_;

public final class LiquidstoreSupplyListItemBeerView_
    extends LiquidstoreSupplyListItemBeerView
    implements HasViews, OnViewChangedListener
{

    /**
     * build calls onFinishInflate directly and the framework may call it again, so this flag keeps
     * the layout from being inflated twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LiquidstoreSupplyListItemBeerView_(Context context) {
        super(context);
        init_();
    }

    public static LiquidstoreSupplyListItemBeerView build(Context context) {
        LiquidstoreSupplyListItemBeerView_ instance = new LiquidstoreSupplyListItemBeerView_(context);
        // Calling this straight after construction gives a view whose child fields are already
        // set.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_supply_beer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's own notifier is made current so the registration below attaches to it; the
        // previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        iconSize = resources_.getDimensionPixelOffset(R.dimen.icon_largest);
        userUtil = UserUtil_.getInstance_(getContext());
        // At this point the layout is not inflated yet, so the child view fields are still null.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        subtitle = ((TextView) hasViews.internalFindViewById(R.id.subtitle));
        // The status icon field is bound to the view with id tasted.
        tastedIcon = ((ImageView) hasViews.internalFindViewById(R.id.tasted));
    }

}
