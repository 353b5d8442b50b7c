/*
 * Connects AbstractListFragment to its collaborators, views and broadcasts across the fragment
 * lifecycle. In onCreate it installs its own view-change notifier, takes shared instances of its
 * collaborators from the activity, and registers two receivers. These receivers forward
 * "ConnectionStateReceiver.CONNECTED" to onConnected and "handshake_success" to
 * onHandshakePerformed, and onDestroy unregisters both. Once the superclass has built the content
 * view, onViewCreated triggers onViewChanged, which fills the view fields by id and then calls
 * afterViews. The download and downloadNoCache calls are moved onto a background executor instead
 * of running on the caller's thread.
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

public final class AbstractListFragment_
  extends AbstractListFragment
  implements HasViews, OnViewChangedListener
{

   private View contentView_;

   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private void init_(Bundle savedInstanceState) {
    // The notifier in force here is onViewChangedNotifier_, installed just before init_ is called,
    // so this registration is what lets notifyViewChanged in onViewCreated reach onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    connection = Connection_.getInstance_(getActivity());
    mainPresenter = MainPresenter_.getInstance_(getActivity());
    commentsManager = CommentsManager_.getInstance_(getActivity());
    beerQuickViewDialog = BeerQuickViewDialog_.getInstance_(getActivity());
    pkTracker = PkTracker_.getInstance_(getActivity());
    rateUsController = RateUsController_.getInstance_(getActivity());
    navigator = Navigator_.getInstance_(getActivity());
    // The filters must hold their actions before onCreate registers the receivers, so init_ has to
    // run before those registerReceiver calls.
    intentFilter1_.addAction("ConnectionStateReceiver.CONNECTED");
    intentFilter2_.addAction("handshake_success");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier in force before this call is restored at the end, so listeners registered after
    // onCreate do not land on this fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The receivers are registered on the activity rather than the fragment, so they keep firing
    // while the view is destroyed and stop only when onDestroy unregisters them.
    getActivity().registerReceiver(onConnectedReceiver_ , intentFilter1_);
    getActivity().registerReceiver(onHandshakePerformedReceiver_ , intentFilter2_);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view to search, so every lookup
    // returns null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Dropping the view references lets the old view tree be collected while the fragment object
    // itself lives on, for example on the back stack, until onViewChanged fills them again.
    list = null;
    container = null;
    toolbar = null;
    swipeRefreshLayout = null;
    emptyViewRefresh = null;
    label = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The casts throw ClassCastException if the layout uses other widget types, and an id missing
    // from the layout leaves its field null.
    list = ((FixedRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
    emptyViewRefresh = hasViews.internalFindViewById(R.id.emptyViewRefresh);
    label = ((TextView) hasViews.internalFindViewById(R.id.label));
    // afterViews runs only after every view field has been assigned, so it can use them all.
    afterViews();
  }

  private final BroadcastReceiver onConnectedReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      onConnected();
    }

  }
  ;
  private final IntentFilter intentFilter1_ = new IntentFilter();
  private final BroadcastReceiver onHandshakePerformedReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      onHandshakePerformed();
    }

  }
  ;
  private final IntentFilter intentFilter2_ = new IntentFilter();

  @Override
  public void onDestroy() {
    // Each receiver registered in onCreate is unregistered here. Unregistering one that was never
    // registered throws IllegalArgumentException, so the two methods must stay paired.
    getActivity().unregisterReceiver(onConnectedReceiver_);
    getActivity().unregisterReceiver(onHandshakePerformedReceiver_);
    super.onDestroy();
  }

  @Override
  void downloadNoCache(final Callback<List<SearchEntryApiModel>> callback) {
    // The superclass method runs on a worker thread, so the callback is reached from that thread
    // unless the superclass moves the work elsewhere.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          AbstractListFragment_.super.downloadNoCache(callback);
        } catch (Throwable e) {
          // Any failure goes to the default uncaught-exception handler rather than being lost
          // inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void download(final Callback<List<SearchEntryApiModel>> callback) {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          // Like downloadNoCache, this runs the superclass download off the caller's thread and
          // sends failures to the default handler.
          AbstractListFragment_.super.download(callback);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

}
