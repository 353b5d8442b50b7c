/*
 * Subclass of SearchHistoryItemView that inflates view_search_history_item into itself and binds
 * the text child. The constructor only registers this view on its own notifier. onFinishInflate is
 * called by build or by the framework; it inflates once and has the notifier call onViewChanged.
 * That method assigns text and then runs afterViews, which sets the row background.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class SearchHistoryItemView_
    extends SearchHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public static SearchHistoryItemView build(Context context) {
        SearchHistoryItemView_ instance = new SearchHistoryItemView_(context);
        // The framework does not call onFinishInflate on a view created in code, so this call
        // inflates and binds the view before it is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (alreadyInflated_) {
            super.onFinishInflate();
            return;
        }
        alreadyInflated_ = true;
        inflate(getContext(), R.layout.view_search_history_item, this);
        // Must come after inflate, because onViewChanged looks up a child that exists only once
        // the layout is attached.
        onViewChangedNotifier_.notifyViewChanged(this);
        super.onFinishInflate();
    }

    private void init_() {
        // Use this view's notifier while registering, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text = ((TextView) hasViews.internalFindViewById(R.id.search_history_text));
        // Runs after text is assigned, so the row is styled only once it is fully bound.
        afterViews();
    }

}
