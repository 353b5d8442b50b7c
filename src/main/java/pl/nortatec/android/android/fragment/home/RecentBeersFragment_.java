/*
 * Gives RecentBeersFragment its collaborators, view bindings, refresh-button handler and two
 * broadcast hooks, and moves both download methods onto a background thread. onCreate injects
 * dependencies and fills the filters, then registers receivers that call onConnected on the
 * connection-state broadcast and onHandshakePerformed on handshake_success; onDestroy unregisters
 * them. onViewCreated fires onViewChanged, which binds the list, toolbar, swiper, label and
 * empty-state views, wires the refresh button and calls afterViews. FragmentBuilder_ returns this
 * subclass with an arguments bundle.
 */
package pl.nortatec.android.android.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.Callback;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.presenter.MainPresenter_;
import pl.nortatec.android.android.ui.view.BeerQuickViewDialog_;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.common.rateus.RateUsController_;
import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.rate.CommentsManager_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class RecentBeersFragment_ extends RecentBeersFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    /**
     * Made current during onCreate so the registration in init_ lands here; fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Kept as fields because onDestroy must pass the very instances registered in onCreate.
     */
    private final BroadcastReceiver onConnectedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RecentBeersFragment_.this.onConnected();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onHandshakePerformedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RecentBeersFragment_.this.onHandshakePerformed();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored once injection and registration are done, leaving any
        // outer notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Injection precedes super.onCreate so the base class sees its collaborators; no
        // afterInject hook is called here.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Bound to the activity for the fragment's whole life, so onConnected or
        // onHandshakePerformed may run while no view exists, between onDestroyView and the next
        // onCreateView.
        getActivity().registerReceiver(this.onConnectedReceiver_, intentFilter1_);
        getActivity().registerReceiver(this.onHandshakePerformedReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view is created and after onDestroyView.
        return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_recent_beers is inflated only when the base class supplies no view; it is not
        // attached here because the fragment manager adds it.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(pl.nortatec.android.R.layout.fragment_recent_beers, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops widget references so the old view tree can be freed while the fragment stays
        // alive; onViewChanged restores them.
        super.onDestroyView();
        this.contentView_ = null;
        this.list = null;
        this.container = null;
        this.toolbar = null;
        this.swipeRefreshLayout = null;
        this.emptyViewRefresh = null;
        this.label = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        this.connection = Connection_.getInstance_(getActivity());
        this.mainPresenter = MainPresenter_.getInstance_(getActivity());
        this.commentsManager = CommentsManager_.getInstance_(getActivity());
        this.beerQuickViewDialog = BeerQuickViewDialog_.getInstance_(getActivity());
        this.pkTracker = PkTracker_.getInstance_(getActivity());
        this.rateUsController = RateUsController_.getInstance_(getActivity());
        this.navigator = Navigator_.getInstance_(getActivity());
        // handshake_success also reaches HomeFragment_, so one handshake notifies both fragments.
        this.intentFilter1_.addAction("ConnectionStateReceiver.CONNECTED");
        this.intentFilter2_.addAction("handshake_success");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.list = ((FixedRecyclerView) hasViews.internalFindViewById(pl.nortatec.android.R.id.list));
        this.container = ((FrameLayout) hasViews.internalFindViewById(R.id.list_container));
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(pl.nortatec.android.R.id.tool_bar));
        this.swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(pl.nortatec.android.R.id.swiper));
        this.emptyViewRefresh = hasViews.internalFindViewById(pl.nortatec.android.R.id.empty_view_refresh);
        this.label = ((TextView) hasViews.internalFindViewById(pl.nortatec.android.R.id.label));
        // The refresh button is looked up only to attach its handler and is not kept; if the
        // layout lacks it, no handler is set.
        View view_refresh_button = hasViews.internalFindViewById(R.id.refresh_data);
        if (view_refresh_button != null) {
            view_refresh_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecentBeersFragment_.this.onRefreshDataClick();
                }
            });
        }
        // Runs once all widgets and the listener are in place for the current view.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Must match the registrations in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.onConnectedReceiver_);
        getActivity().unregisterReceiver(this.onHandshakePerformedReceiver_);
        super.onDestroy();
    }

    @Override
    void downloadNoCache(final Callback<List<SearchEntryApiModel>> callback) {
        // The base download runs on a background thread and this call returns at once; results
        // arrive only through callback, invoked wherever the base implementation invokes it.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Names the base method, not this override, so there is no recursion.
                    RecentBeersFragment_.super.downloadNoCache(callback);
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler rather than vanishing
                    // with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void download(final Callback<List<SearchEntryApiModel>> callback) {
        // Same hand-off as downloadNoCache, for the download path.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecentBeersFragment_.super.download(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, RecentBeersFragment>
    {


        /**
         * Always produces the RecentBeersFragment_ subclass carrying the builder's arguments,
         * typed as RecentBeersFragment.
         */
        public RecentBeersFragment build() {
            RecentBeersFragment_ fragment_ = new RecentBeersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
