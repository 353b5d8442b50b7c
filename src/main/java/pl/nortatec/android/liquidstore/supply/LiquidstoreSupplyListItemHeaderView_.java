/*
 * Builds a ready-to-use supply header. The constructor runs afterInject, and build triggers
 * inflation of the header layout. onViewChanged then binds dateValue, beersValue and openMore.
 */
package pl.nortatec.android.liquidstore.supply;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class LiquidstoreSupplyListItemHeaderView_
    extends LiquidstoreSupplyListItemHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * This guard keeps the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LiquidstoreSupplyListItemHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static LiquidstoreSupplyListItemHeaderView build(Context context) {
        LiquidstoreSupplyListItemHeaderView_ instance = new LiquidstoreSupplyListItemHeaderView_(context);
        // Inflating immediately means setOnClickListener and withModel can use the child views
        // straight after build.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_supply_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's own notifier is made current only while it registers itself; afterwards the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // afterInject only sets the layout's own orientation and gravity, since no children exist
        // yet.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dateValue = ((TextView) hasViews.internalFindViewById(R.id.dateValue));
        beersValue = ((TextView) hasViews.internalFindViewById(R.id.beersValue));
        // openMore is kept as a plain View because it is only flipped and clicked.
        openMore = hasViews.internalFindViewById(R.id.openMore);
    }

}
