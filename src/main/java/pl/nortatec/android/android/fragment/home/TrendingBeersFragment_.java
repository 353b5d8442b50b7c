/*
 * Extends TrendingBeersFragment with the wiring its fields and hooks need. In onCreate the
 * collaborator fields are filled from getInstance_ lookups and two broadcast receivers are
 * registered on the host activity. onCreateView stores the root view, and onViewCreated fires
 * onViewChanged, which binds the view fields, hooks the refresh button and calls afterViews.
 * onDestroyView drops the view fields, onDestroy unregisters the receivers, and both download
 * methods are pushed onto BackgroundExecutor; builder() creates instances and attaches their
 * arguments.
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

public final class TrendingBeersFragment_
    extends TrendingBeersFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; onCreate makes it current so init_ registers into it, and
     * onViewCreated fires only it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView for lookups; null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Whatever this returns is handed back to OnViewChangedNotifier.replaceNotifier as the last step of onCreate; init_,
        // super.onCreate and the registrations all sit between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the registerReceiver calls because it adds the actions to the intent
        // filters; receivers registered with empty filters would never fire.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(onConnectedReceiver_, intentFilter1_);
        getActivity().registerReceiver(onHandshakePerformedReceiver_, intentFilter2_);
        // Reinstating the earlier notifier stops registrations made elsewhere afterwards from
        // reaching this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, so a binding pass without a view leaves every field
        // null and attaches no listener.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes priority; fragment_beer_ranking is inflated only when
        // it is null, not attached to the container, which the fragment manager handles.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_beer_ranking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Base teardown first, then contentView_ and all six bound view fields are cleared so the
        // fragment does not retain the destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        list = null;
        container = null;
        toolbar = null;
        swipeRefreshLayout = null;
        emptyViewRefresh = null;
        label = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Collaborators are obtained with the host activity as context, available here because
        // init_ runs inside onCreate.
        connection = Connection_.getInstance_(getActivity());
        mainPresenter = MainPresenter_.getInstance_(getActivity());
        commentsManager = CommentsManager_.getInstance_(getActivity());
        beerQuickViewDialog = BeerQuickViewDialog_.getInstance_(getActivity());
        pkTracker = PkTracker_.getInstance_(getActivity());
        rateUsController = RateUsController_.getInstance_(getActivity());
        navigator = Navigator_.getInstance_(getActivity());
        // One action per filter: the connected action reaches only onConnectedReceiver_, the
        // handshake action only onHandshakePerformedReceiver_.
        intentFilter1_.addAction("ConnectionStateReceiver.CONNECTED");
        intentFilter2_.addAction("handshake_success");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged via the listener added in init_, so binding and afterViews happen
        // after the base onViewCreated, with contentView_ already set.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static TrendingBeersFragment_.FragmentBuilder_ builder() {
        return new TrendingBeersFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts rely on the view types in the layout; a missing id binds null instead of throwing.
        list = ((FixedRecyclerView) hasViews.internalFindViewById(R.id.list));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_layout));
        emptyViewRefresh = hasViews.internalFindViewById(R.id.empty_view_refresh);
        label = ((TextView) hasViews.internalFindViewById(R.id.label));
        {
            // refresh_data is optional; when the layout lacks it, no click handler is attached.
            View view = hasViews.internalFindViewById(R.id.refresh_data);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TrendingBeersFragment_.this.onRefreshDataClick();
                    }

                }
                );
            }
        }
        // Called only after every view field above has been bound.
        afterViews();
    }

    /**
     * Final receiver fields guarantee that onDestroy unregisters exactly the objects registered in
     * onCreate.
     */
    private final BroadcastReceiver onConnectedReceiver_ = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                TrendingBeersFragment_.this.onConnected();
            }
        }
    ;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onHandshakePerformedReceiver_ = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                TrendingBeersFragment_.this.onHandshakePerformed();
            }
        }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();

    @Override
    public void onDestroy() {
        // Uses the same activity as onCreate; the receivers remain registered for the whole
        // fragment lifetime, not just while a view exists.
        getActivity().unregisterReceiver(onConnectedReceiver_);
        getActivity().unregisterReceiver(onHandshakePerformedReceiver_);
        super.onDestroy();
    }

    @Override
    void downloadNoCache(final Callback<List<SearchEntryApiModel>> callback) {
        // Wraps the base downloadNoCache in a BackgroundExecutor task, so this method returns
        // before the work runs and callers must not assume the callback has fired yet.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TrendingBeersFragment_.super.downloadNoCache(callback);
                } catch (Throwable e) {
                    // Throwables from the base call are passed to the default uncaught exception
                    // handler instead of escaping into the executor's thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void download(final Callback<List<SearchEntryApiModel>> callback) {
        // Same wrapping as downloadNoCache: the base download runs in a BackgroundExecutor task
        // and failures reach the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TrendingBeersFragment_.super.download(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builder that hands its args bundle to the new fragment; build() returns this subclass under
     * the TrendingBeersFragment type, so callers always get the wired-up instance.
     */
    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<TrendingBeersFragment_.FragmentBuilder_, TrendingBeersFragment>
    {


        public TrendingBeersFragment build() {
            TrendingBeersFragment_ fragment_ = new TrendingBeersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
