/*
 * Wires SearchEntryListFragment to its dependencies, arguments and views. During onCreate it reads
 * the searchEntryType argument, fetches shared singletons and a resource value, and then calls
 * afterInject. After the view is created it looks up the views by id, hooks up the hint close
 * button and calls afterViews. A receiver for the "focus_changed_input" broadcast lives from
 * onCreate to onDestroy, and FragmentBuilder_ creates instances with the type argument set.
 */
package pl.nortatec.android.android.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.controller.BeerProposalController_;
import pl.nortatec.android.android.ui.presenter.MainPresenter_;
import pl.nortatec.android.android.ui.view.BeerProposalView;
import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class SearchEntryListFragment_
    extends SearchEntryListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Collects the view listeners registered during init_ and notifies them once the fragment's
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter0_ = new IntentFilter();
    /**
     * Routes input-focus broadcasts to onInputFocusChanged, which closes the hint.
     */
    private final BroadcastReceiver onInputFocusChangedReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            onInputFocusChanged();
        }

    }
    ;

    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the listener registration in init_
        // attaches to it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity, so it must be unregistered in onDestroy to avoid leaking
        // this fragment.
        getActivity().registerReceiver(onInputFocusChangedReceiver_, intentFilter0_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Returns null before onCreateView and after onDestroyView.
        if (view == null) {
            return null;
        }
        return ((T)(view.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the superclass does not supply a view.
            contentView_ = inflater.inflate(R.layout.fragment_search_entry_list, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references stops the destroyed layout from being held; the null checks
        // in the proposal animations depend on this.
        contentView_ = null;
        searchResults = null;
        emptyListView = null;
        searchHistory = null;
        hintContainer = null;
        hintLabel = null;
        beerProposalView = null;
        beerProposalViewInput = null;
    }

    /**
     * Arguments are injected before afterInject, because afterInject parses searchEntryType into
     * listType.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        settings = new Settings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        historySize = resources_.getInteger(R.integer.search_history_size);
        injectFragmentArguments_();
        mainPresenter = MainPresenter_.getInstance_(getActivity());
        realmProvider = RealmProvider_.getInstance_(getActivity());
        beerProposalController = BeerProposalController_.getInstance_(getActivity());
        navigator = Navigator_.getInstance_(getActivity());
        pkTracker = PkTracker_.getInstance_(getActivity());
        // Makes the receiver match only the focus-change action.
        intentFilter0_.addAction("focus_changed_input");
        afterInject();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which binds the views and runs afterViews.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static SearchEntryListFragment_.FragmentBuilder_ builder() {
        return new SearchEntryListFragment_.FragmentBuilder_();
    }

    /**
     * All view fields must be bound before afterViews, which uses them straight away.
     */
    public void onViewChanged(HasViews hasViews) {
        searchResults = ((RecyclerView) hasViews.internalFindViewById(R.id.search_results));
        emptyListView = ((View) hasViews.internalFindViewById(R.id.search_empty_list));
        searchHistory = ((LinearLayout) hasViews.internalFindViewById(R.id.search_history));
        hintContainer = ((View) hasViews.internalFindViewById(R.id.hint_container));
        hintLabel = ((TextView) hasViews.internalFindViewById(R.id.hint_label));
        beerProposalView = ((View) hasViews.internalFindViewById(R.id.beer_proposal_container));
        beerProposalViewInput = ((BeerProposalView) hasViews.internalFindViewById(R.id.beer_proposal_input));
        {
            View view = hasViews.internalFindViewById(R.id.hint_close);
            // The close button is optional in the layout; without it the hint can still be closed
            // through the focus broadcast.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        onHintCloseClick();
                    }

                }
                );
            }
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, searchEntryType stays null and afterInject throws.
        if (args!= null) {
            if (args.containsKey("searchEntryType")) {
                searchEntryType = args.getString("searchEntryType");
            }
        }
    }

    public void onDestroy() {
        // Matches the registration in onCreate.
        getActivity().unregisterReceiver(onInputFocusChangedReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<SearchEntryListFragment_.FragmentBuilder_, SearchEntryListFragment>
    {


        /**
         * Each call creates a new fragment instance that receives the builder's argument bundle.
         */
        public SearchEntryListFragment build() {
            SearchEntryListFragment_ fragment_ = new SearchEntryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The value should be a SearchEntryType constant name, such as
         * SearchEntryType.BEER.name(), so that afterInject can parse it.
         */
        public SearchEntryListFragment_.FragmentBuilder_ searchEntryType(String searchEntryType) {
            args.putString("searchEntryType", searchEntryType);
            return this;
        }

    }

}
