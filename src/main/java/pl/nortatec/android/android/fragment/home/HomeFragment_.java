/*
 * Extends HomeFragment with collaborators, view bindings, click handlers and broadcast hooks for
 * the home screen. onCreate fills every collaborator field and intent filter, then registers five
 * receivers that pass banner and handshake broadcasts to base-class methods; onDestroy unregisters
 * the same five. After the view exists, onViewCreated triggers onViewChanged, which looks up each
 * widget, attaches click handlers and finally calls afterViews. onDestroyView clears those widget
 * fields, and handleHomeModelData is moved onto a background thread. FragmentBuilder_ creates
 * instances carrying an arguments bundle.
 */
package pl.nortatec.android.android.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.android.ui.controller.BeerProposalController_;
import pl.nortatec.android.android.ui.view.UserBadgeView;
import pl.nortatec.android.banner.BannersManager_;
import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.common.rateus.RateUsController_;
import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.downloader.HomeDownloader_;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.connection.model.HomeModel;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.festival.FestivalManager_;
import pl.nortatec.android.geofence.GeofencesDao_;
import pl.nortatec.android.home.feed.FeedAdapter_;
import pl.nortatec.android.home.feed.view.SearchView;
import pl.nortatec.android.message.MessagesManager_;
import pl.nortatec.android.util.UserUtil_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class HomeFragment_ extends HomeFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    /**
     * Own notifier: onCreate makes it the current one so the listener registration in init_
     * attaches this fragment to it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each filter starts empty and gets its single action in init_; it has to be filled before the
     * registration in onCreate, otherwise its receiver would match no broadcast.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receivers are fields because onDestroy must unregister the very instances that onCreate
     * registered.
     */
    private final BroadcastReceiver updateBannersReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeFragment_.this.updateBanners();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver setupBannersReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeFragment_.this.setupBanners();
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onHandshakeStartedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeFragment_.this.onHandshakeStarted();
        }
    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver onHandshakeSuccessReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeFragment_.this.onHandshakeSuccess();
        }
    };
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver onHandshakeFailedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeFragment_.this.onHandshakeFailed();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only for the duration of injection and restores the
        // previous one at the end, so an outer notifier is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the base class already sees its collaborators,
        // settings and contentPadding when its own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered against the hosting activity, so the receivers live from onCreate to
        // onDestroy across any number of view recreations; their handlers may run between
        // onDestroyView and the next onCreateView, while the widget fields are null.
        getActivity().registerReceiver(this.updateBannersReceiver_, intentFilter1_);
        getActivity().registerReceiver(this.setupBannersReceiver_, intentFilter2_);
        getActivity().registerReceiver(this.onHandshakeStartedReceiver_, intentFilter3_);
        getActivity().registerReceiver(this.onHandshakeSuccessReceiver_, intentFilter4_);
        getActivity().registerReceiver(this.onHandshakeFailedReceiver_, intentFilter5_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView clears contentView_; the cast
        // is unchecked, so a wrong view type only fails at the caller's assignment.
        return (this.contentView_ == null)?null:((T) this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the base class wins; fragment_home is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the returned view to the
        // container itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(pl.nortatec.android.R.layout.fragment_home, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the bound widgets lets the destroyed view tree be freed while the fragment
        // instance survives; onViewChanged binds them again for the next view.
        super.onDestroyView();
        this.contentView_ = null;
        this.container = null;
        this.userContainer = null;
        this.searchBox = null;
        this.userImage = null;
        this.badgeView = null;
        this.userName = null;
        this.notificationCount = null;
        this.progress = null;
        this.recyclerView = null;
        this.swipeRefreshLayout = null;
        this.searchView = null;
        this.homeUserSection = null;
        this.homeListEmptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        // Settings_ is constructed new for each fragment, whereas the collaborators below come
        // from getInstance_.
        this.settings = new Settings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Converted to whole pixels; getDimensionPixelOffset drops the fractional part of the
        // scaled dimension.
        this.contentPadding = resources_.getDimensionPixelOffset(pl.nortatec.android.R.dimen.content_padding);
        this.handshakePerformer = HandshakePerformer_.getInstance_(getActivity());
        this.connection = Connection_.getInstance_(getActivity());
        this.initDownloader = InitDownloader_.getInstance_(getActivity());
        this.pkTracker = PkTracker_.getInstance_(getActivity());
        this.beerProposalController = BeerProposalController_.getInstance_(getActivity());
        this.userUtil = UserUtil_.getInstance_(getActivity());
        this.navigator = Navigator_.getInstance_(getActivity());
        this.realmProvider = RealmProvider_.getInstance_(getActivity());
        this.festivalManager = FestivalManager_.getInstance_(getActivity());
        this.bannersManager = BannersManager_.getInstance_(getActivity());
        this.messagesManager = MessagesManager_.getInstance_(getActivity());
        this.rateUsController = RateUsController_.getInstance_(getActivity());
        this.homeDownloader = HomeDownloader_.getInstance_(getActivity());
        this.geofencesDao = GeofencesDao_.getInstance_(getActivity());
        this.feedAdapter = FeedAdapter_.getInstance_(getActivity());
        // Action names must equal the strings the senders broadcast; handshake_success is also
        // listened for by RecentBeersFragment_.
        this.intentFilter1_.addAction("on_banners_updated");
        this.intentFilter2_.addAction("on_banners_downloaded_broadcast");
        this.intentFilter3_.addAction("handshake_started");
        this.intentFilter4_.addAction("handshake_success");
        this.intentFilter5_.addAction("handshake_failed");
        // Called last, once every field and filter is set, yet still before super.onCreate and
        // before any view exists.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after super.onViewCreated and only once contentView_ is set, since
        // internalFindViewById reads it.
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout; a cast throws
        // ClassCastException if an id names a different widget type.
        this.container = ((ViewGroup) hasViews.internalFindViewById(pl.nortatec.android.R.id.container));
        this.userContainer = ((ViewGroup) hasViews.internalFindViewById(pl.nortatec.android.R.id.user_container));
        this.searchBox = hasViews.internalFindViewById(pl.nortatec.android.R.id.search_box);
        this.userImage = ((ImageView) hasViews.internalFindViewById(pl.nortatec.android.R.id.home_user_image));
        this.badgeView = ((UserBadgeView) hasViews.internalFindViewById(pl.nortatec.android.R.id.badge_view));
        this.userName = ((TextView) hasViews.internalFindViewById(pl.nortatec.android.R.id.title));
        this.notificationCount = ((TextView) hasViews.internalFindViewById(pl.nortatec.android.R.id.notification_count));
        this.progress = hasViews.internalFindViewById(pl.nortatec.android.R.id.progress);
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(pl.nortatec.android.R.id.recycler_view));
        this.swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(pl.nortatec.android.R.id.swiper));
        this.searchView = ((SearchView) hasViews.internalFindViewById(pl.nortatec.android.R.id.search_view));
        this.homeUserSection = hasViews.internalFindViewById(pl.nortatec.android.R.id.home_user_section);
        this.homeListEmptyView = hasViews.internalFindViewById(pl.nortatec.android.R.id.empty_view);
        View view_burger = hasViews.internalFindViewById(pl.nortatec.android.R.id.menu_hamburger);
        View view_inbox = hasViews.internalFindViewById(pl.nortatec.android.R.id.inbox);
        // Listeners are attached only to views that exist; the burger handler receives the clicked
        // view, the other two take no argument.
        if (view_burger!= null) {
            view_burger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onHomeOverflowMenuClick(view);
                }
            });
        }
        if (this.userContainer!= null) {
            this.userContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onUserContainerClick();
                }
            });
        }
        if (view_inbox!= null) {
            view_inbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onUserInboxClick();
                }
            });
        }
        // Runs after all fields and listeners for this view instance are bound, so afterViews can
        // rely on them.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy through the activity that registered them; Android
        // throws IllegalArgumentException for a receiver that is not registered, so this relies on
        // onCreate having completed.
        getActivity().unregisterReceiver(this.updateBannersReceiver_);
        getActivity().unregisterReceiver(this.setupBannersReceiver_);
        getActivity().unregisterReceiver(this.onHandshakeStartedReceiver_);
        getActivity().unregisterReceiver(this.onHandshakeSuccessReceiver_);
        getActivity().unregisterReceiver(this.onHandshakeFailedReceiver_);
        super.onDestroy();
    }

    @Override
    protected void handleHomeModelData(final HomeModel homeModel) {
        // The base method runs on the background executor and this call returns at once; view
        // changes made from it must reach the main thread some other way, because Android allows
        // them only there.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeFragment_.super.handleHomeModelData(homeModel);
                } catch (Throwable e) {
                    // A failure is handed to the process-wide default handler instead of being
                    // lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        /**
         * Always builds the HomeFragment_ subclass with the builder's collected arguments, so
         * callers get the injected, view-bound variant typed as HomeFragment.
         */
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
