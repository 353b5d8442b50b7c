/*
 * Generated subclass wiring SearchView: the constructor injects settings, the hint array, the
 * layout inflater and the tracker while its own notifier is active. onFinishInflate inflates
 * home_item_search once and notifies, which runs onViewChanged. There the child views are looked
 * up, long-click handlers are attached to the search field and the proposal label, and afterViews
 * is called last, so the hint switcher is set up only after every field is bound.
 */
package pl.nortatec.android.home.feed.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextSwitcher;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class SearchView_
        extends SearchView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first call, so later onFinishInflate calls skip both inflation and rebinding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.home_item_search, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the notifier makes registerOnViewChangedListener attach this view to its own
        // notifier; the previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        settings = new Settings_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        searchHints = resources_.getStringArray(R.array.search_hints);
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pkTracker = PkTracker_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchHintSwitcher = (TextSwitcher) hasViews.internalFindViewById(R.id.home_search_view_hint);
        searchInput = hasViews.internalFindViewById(R.id.home_search_query_input);
        beerProposal = hasViews.internalFindViewById(R.id.home_beer_propose_label);
        {
            View view = searchInput;
            // A listener is attached only when the view exists in the layout; returning true
            // consumes the long press, so no click follows it.
            if (view!= null) {
                view.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        onSearchLongClick();
                        return true;
                    }

                });
            }
        }
        {
            View view = beerProposal;
            if (view!= null) {
                view.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        onBeerProposeLongClick();
                        return true;
                    }

                });
            }
        }
        afterViews();
    }
}
