/*
 * Extends TopBeersFragment with the wiring its fields and hooks rely on. onCreate fills the
 * collaborator fields from getInstance_ lookups and registers two broadcast receivers on the host
 * activity. onCreateView keeps the root view, and onViewCreated triggers onViewChanged, which
 * binds the view fields, attaches the refresh click handler and then calls afterViews.
 * onDestroyView clears the view fields, onDestroy unregisters the receivers, and download and
 * downloadNoCache are moved onto BackgroundExecutor; instances come from builder(), which attaches
 * the argument bundle.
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

public final class TopBeersFragment_
    extends TopBeersFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier that onCreate installs as the current one, so the registration in init_
     * lands here and onViewCreated can fire it for this fragment alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; every lookup goes through it, and it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to OnViewChangedNotifier.replaceNotifier at the end of onCreate, so init_,
        // super.onCreate and both registrations run between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before the registerReceiver calls below because it adds the actions to
        // both intent filters; without them the receivers would match no broadcast.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(onConnectedReceiver_, intentFilter1_);
        getActivity().registerReceiver(onHandshakePerformedReceiver_, intentFilter2_);
        // Putting the previous notifier back keeps later registrations by other components out of
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null instead of throwing when there is no view, so onViewChanged without a view
        // leaves the fields null and skips the click listener.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only when it returns null is
        // fragment_beer_ranking inflated, with attachToRoot false because the fragment manager
        // adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_beer_ranking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the base teardown, contentView_ and each view field bound in onViewChanged are
        // dropped, so a fragment that outlives its view does not keep the old hierarchy alive.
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
        // Each collaborator is looked up with the host activity as context, which getActivity()
        // provides while onCreate runs.
        connection = Connection_.getInstance_(getActivity());
        mainPresenter = MainPresenter_.getInstance_(getActivity());
        commentsManager = CommentsManager_.getInstance_(getActivity());
        beerQuickViewDialog = BeerQuickViewDialog_.getInstance_(getActivity());
        pkTracker = PkTracker_.getInstance_(getActivity());
        rateUsController = RateUsController_.getInstance_(getActivity());
        navigator = Navigator_.getInstance_(getActivity());
        // Each filter gets one action: onConnectedReceiver_ fires only for the first,
        // onHandshakePerformedReceiver_ only for the second.
        intentFilter1_.addAction("ConnectionStateReceiver.CONNECTED");
        intentFilter2_.addAction("handshake_success");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Invokes onViewChanged through the listener registered in init_, so view binding and
        // afterViews follow the base onViewCreated with contentView_ already set.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static TopBeersFragment_.FragmentBuilder_ builder() {
        return new TopBeersFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view type in the layout; an id that is absent gives null, not an
        // exception.
        list = ((FixedRecyclerView) hasViews.internalFindViewById(R.id.list));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_layout));
        emptyViewRefresh = hasViews.internalFindViewById(R.id.empty_view_refresh);
        label = ((TextView) hasViews.internalFindViewById(R.id.label));
        {
            // The refresh button is optional: if the layout has no refresh_data view, no click
            // listener is set.
            View view = hasViews.internalFindViewById(R.id.refresh_data);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TopBeersFragment_.this.onRefreshDataClick();
                    }

                }
                );
            }
        }
        // afterViews runs last, once all six view fields above have been assigned.
        afterViews();
    }

    /**
     * The receivers are final fields built with the instance, so the objects registered in
     * onCreate are the same ones onDestroy unregisters.
     */
    private final BroadcastReceiver onConnectedReceiver_ = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                TopBeersFragment_.this.onConnected();
            }
        }
    ;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onHandshakePerformedReceiver_ = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                TopBeersFragment_.this.onHandshakePerformed();
            }
        }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();

    @Override
    public void onDestroy() {
        // Unregisters from the same activity used in onCreate; both receivers therefore stay
        // active from onCreate until here, across any view destruction and recreation.
        getActivity().unregisterReceiver(onConnectedReceiver_);
        getActivity().unregisterReceiver(onHandshakePerformedReceiver_);
        super.onDestroy();
    }

    @Override
    void downloadNoCache(final Callback<List<SearchEntryApiModel>> callback) {
        // The base downloadNoCache is queued as a BackgroundExecutor task, so this call returns
        // before the download runs and callers must not expect the callback to have fired yet.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TopBeersFragment_.super.downloadNoCache(callback);
                } catch (Throwable e) {
                    // Any throwable from the base call goes to the default uncaught exception
                    // handler rather than escaping into the executor's thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void download(final Callback<List<SearchEntryApiModel>> callback) {
        // Same handling as downloadNoCache: the base download is queued on BackgroundExecutor and
        // failures go to the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    TopBeersFragment_.super.download(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builder whose args bundle becomes the fragment's arguments; build() returns this subclass
     * typed as TopBeersFragment, so callers get the wired-up instance.
     */
    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<TopBeersFragment_.FragmentBuilder_, TopBeersFragment>
    {


        public TopBeersFragment build() {
            TopBeersFragment_ fragment_ = new TopBeersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
