/*
 * Runs the home screen: a two-column feed with banners, a user header that slides away while
 * scrolling, pull-to-refresh and paging. Once views are bound, it fills the header from the
 * handshake user, shows default banners, sets up the list and starts the home download. That
 * download's callback stores geofences, hands banners to BannersManager, replaces the feed and
 * resets paging. Scrolling to the end fetches further pages one at a time. Handshake callbacks
 * refresh the header and download again, and lifecycle and pager callbacks start or stop banner
 * rotation and the empty-view observer.
 */
package pl.nortatec.android.android.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.kubatatami.judonetworking.callbacks.SupportFragmentCallback;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.AboutAppActivity_;
import pl.nortatec.android.android.activity.SearchActivity_;
import pl.nortatec.android.android.activity.UserInboxActivity_;
import pl.nortatec.android.android.activity.user.UserProfileActivity_;
import pl.nortatec.android.android.ui.controller.BeerProposalController;
import pl.nortatec.android.android.ui.view.UserBadgeView;
import pl.nortatec.android.banner.BannerModel;
import pl.nortatec.android.banner.BannersManager;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.common.interfaces.PagerStateListener;
import pl.nortatec.android.common.rateus.RateUsController;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.downloader.HomeDownloader;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.connection.model.HomeModel;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.connection.model.UserBadgeModel;
import pl.nortatec.android.connection.model.action.ActionExternalUrlParamsModel;
import pl.nortatec.android.connection.model.action.ActionModel;
import pl.nortatec.android.connection.model.action.ActionParamsBaseModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.festival.FestivalManager;
import pl.nortatec.android.geofence.GeofenceModel;
import pl.nortatec.android.geofence.GeofencesDao;
import pl.nortatec.android.home.MenuPresenter;
import pl.nortatec.android.home.feed.FeedAdapter;
import pl.nortatec.android.home.feed.data.FeedModel;
import pl.nortatec.android.home.feed.view.FeedItemView;
import pl.nortatec.android.home.feed.view.SearchView;
import pl.nortatec.android.message.MessagesManager;
import pl.nortatec.android.util.CustomTabManager;
import pl.nortatec.android.util.PopupMenuUtil;
import pl.nortatec.android.util.UserUtil;
import pl.nortatec.android.util.analytics.PkTracker;
import pl.nortatec.android.view.PrivacyPolicyActivity_;

/**
 * Main home fragment.
 */
public class HomeFragment extends BaseHomeFragment implements PagerStateListener, PopupMenuUtil
        .IOnPopupMenuItemClickListener {

    /**
     * Request code for the invitation screen started with startActivityForResult, so its result
     * can be told apart from other requests.
     */
    private static final int RC_INVITE = 167;

    protected Navigator navigator;
    protected Connection connection;
    protected RateUsController rateUsController;
    protected PkTracker pkTracker;
    protected Settings_ settings;
    protected HomeDownloader homeDownloader;
    protected MessagesManager messagesManager;
    protected BeerProposalController beerProposalController;
    protected HandshakePerformer handshakePerformer;
    protected UserUtil userUtil;
    protected FestivalManager festivalManager;
    protected InitDownloader initDownloader;
    protected BannersManager bannersManager;
    protected GeofencesDao geofencesDao;
    protected RealmProvider realmProvider;
    protected View progress;
    protected SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    protected View homeListEmptyView;
    protected View searchBox;
    protected SearchView searchView;
    protected View homeUserSection;
    protected ViewGroup userContainer;

    protected FeedAdapter feedAdapter;

    protected ViewGroup container;

    protected UserBadgeView badgeView;
    protected TextView userName;
    protected ImageView userImage;
    protected TextView notificationCount;

    protected int contentPadding;
    private Runnable loadUserImageRunnable;
    private MenuPresenter menuPresenter;
    /**
     * Reacts to every scroll step. While the list can still scroll down, upward motion (dy < 0)
     * shows the header and menu, downward motion hides them, and dy == 0 does nothing. Once
     * canScrollVertically(1) is false, the list is at its end, and any scroll event there,
     * whatever its direction, asks for the next page.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.canScrollVertically(1)) {
                if (dy < 0) {
                    showToolbar();
                    menuPresenter.showMenu(null);
                } else if (dy > 0) {
                    hideToolbar();
                    menuPresenter.hideMenu(null);
                }
            } else {
                onScrolledToBottom();
            }
        }
    };

    /**
     * Loads the next feed page and appends it. The loadingPage flag drops the repeated
     * bottom-of-list scroll events that arrive while a request is in flight, and onSafeFinish
     * clears it. Example: with 20 items shown and 10 returned, items 20 to 29 are inserted and
     * page goes from 2 to 3.
     */
    private void onScrolledToBottom() {
        if (loadingPage) {
            return;
        }
        loadingPage = true;
        homeDownloader.downloadFeedPage(page, new SupportFragmentCallback<List<FeedModel>>(this) {
            @Override
            public void onSafeSuccess(List<FeedModel> result) {
                super.onSafeSuccess(result);
                page++;
                final int size = feedAdapter.size();
                feedAdapter.appendFeed(result);
                feedAdapter.notifyItemRangeInserted(size, result.size());
            }

            @Override
            public void onSafeFinish() {
                super.onSafeFinish();
                loadingPage = false;
            }
        });
    }

    /**
     * The tollbarVisible check keeps each scroll event from restarting the animation; only a
     * change of state animates the header back to its resting position over 200 ms.
     */
    private void showToolbar() {
        if (!tollbarVisible) {
            tollbarVisible = true;
            userContainer.clearAnimation();
            userContainer.animate()
                    .translationY(0f)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
    }

    /**
     * Shifts the header container up by the user section's measured height, so only that section
     * leaves the screen; a 120 px section gives translationY -120.
     */
    private void hideToolbar() {
        if (tollbarVisible) {
            tollbarVisible = false;
            int dismissHeight = homeUserSection.getMeasuredHeight();
            userContainer.clearAnimation();
            userContainer.animate()
                    .translationY(-dismissHeight)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
    }

    /**
     * Only onChanged is overridden, so the empty view follows full-data notifications such as
     * notifyDataSetChanged, but not the range insertions made by paging.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            homeListEmptyView.setVisibility(feedAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Next page number to request. The first page comes with the home download, so paging starts
     * at 2 and is reset to 2 after each full download.
     */
    private int page = 2;
    private boolean loadingPage;
    /**
     * Mirrors whether the header is shown; it starts true because the header starts in place.
     */
    private boolean tollbarVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement MenuPresenter, or this cast throws. The reference is
        // cleared again in onDetach.
        menuPresenter = (MenuPresenter) getActivity();
    }

    @Override
    public void onDetach() {
        menuPresenter = null;
        super.onDetach();
    }

    /**
     * Wires the adapter's click handling. A beer reward opens its details using the tapped image
     * view. For an article, only an external-URL action does anything: it is sent as a broadcast
     * built by CustomTabManager. Any other item is expected to carry a non-null action whose
     * params are screen params, which open the store.
     */
    protected void afterInject() {
        feedAdapter.rememberFragment(this);
        feedAdapter.setOnBeerRewardClickListener(new FeedAdapter.IOnBeerRewardClickListener() {
            @Override
            public void onBeerRewardClick(SearchEntryApiModel searchEntryApiModel, View itemImage) {
                navigator.openBeerDetails(getActivity(), searchEntryApiModel.getItem_id(), itemImage, searchEntryApiModel);
            }

        });

        feedAdapter.setOnFeedItemClickListener(new FeedAdapter.IOnFeedItemClickListener() {
            @Override
            public void onFeedItemClick(FeedModel feedModel, FeedItemView view) {
                if (feedModel.isArticle()) {
                    ActionModel action = feedModel.getAction();
                    if (action != null) {
                        ActionParamsBaseModel params = action.getParams();
                        if (params instanceof ActionExternalUrlParamsModel) {
                            ActionExternalUrlParamsModel urlParamsModel = (ActionExternalUrlParamsModel) params;
                            getContext().sendBroadcast(CustomTabManager.createIntentWithUrl(urlParamsModel.getUrl()));
                        }
                    }
                } else {
                    navigator.openStore(getActivity(), (ActionScreenParamsModel) feedModel.getAction().getParams());
                }
            }
        });
    }

    /**
     * Order matters: the header and a delayed avatar load come first, then the default banners,
     * and finally the list, whose setup also starts the home download.
     */
    void afterViews() {
        updateUserViewIfAvailable();

        loadUserImageNoAnimation();

        setupBanners();

        setupList();
    }

    @Override
    public void onDestroyView() {
        // Removes the listener tied to this view. Clearing loadingPage lets the next view page
        // again even if a page request was still running.
        recyclerView.removeOnScrollListener(onScrollListener);
        loadingPage = false;
        super.onDestroyView();
    }

    @SuppressWarnings("ConstantConditions")
    private void setupList() {
        // The grid has two columns, and the adapter decides per position whether an item spans one
        // or both.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return feedAdapter.getSpanSize(position, 2);
            }
        });
        // Scroll handling drives both the header animation and paging; see onScrollListener.
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setLayoutManager(layoutManager);
        SearchView.OnSearchClickListener searchClickListener = new SearchView.OnSearchClickListener() {
            @Override
            public void onSearchClick() {
                pkTracker.logScreen("SEARCH");
                SearchActivity_.intent(getActivity()).start();
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            public void onProposalClick() {
                pkTracker.logProposal("HOME");
                beerProposalController.showBeerProposalDialog(getActivity(), null, new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        pkTracker.logProposalSuccess("HOME");
                    }
                });
            }
        };
        searchView.withAction(searchClickListener);
        // Notifying after attaching makes the grid lay out whatever data the adapter already
        // holds, since it is shared across view recreation.
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.notifyDataSetChanged();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceDownloadHomeData();
            }
        });

        // Posted so the header has been measured first. For a 200 px header: start = 200 - 60 =
        // 140 and end = 140 + 140 = 280, so the refresh spinner travels from 140 px to 280 px.
        container.post(new Runnable() {
            @Override
            public void run() {
                float measuredHeight = userContainer.getMeasuredHeight();
                int offsetStart = (int) (measuredHeight - measuredHeight * 0.3f);
                int offsetEnd = (int) (measuredHeight * 0.7f) + offsetStart;
                swipeRefreshLayout.setProgressViewOffset(true, offsetStart, offsetEnd);
            }
        });

        downloadHomeData();
    }

    /**
     * android.database.Observable throws when unregistering an observer that is not registered,
     * and registering one twice also throws. Swallowing these exceptions lets pause and resume run
     * in any order.
     */
    private void unregisterAdapterDataObserver() {
        try {
            feedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        } catch (Exception ignored) {
        }
    }

    private void registerAdapterDataObserver() {
        try {
            feedAdapter.registerAdapterDataObserver(adapterDataObserver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Pull-to-refresh passes false and the initial load passes true. Both share
     * downloadFeedCallback, so each replaces the feed and resets paging.
     */
    final void forceDownloadHomeData() {
        homeDownloader.download(false, downloadFeedCallback);
    }

    private void downloadHomeData() {
        homeDownloader.download(true, downloadFeedCallback);
    }

    /**
     * Upserts each geofence from the response, so getGeofences must not be null. BannersManager
     * then receives the banners, and only after that is shouldDownloadRelatedData called.
     */
    protected void handleHomeModelData(HomeModel homeModel) {
        for (GeofenceModel geofenceModel : homeModel.getGeofences()) {
            geofencesDao.upsert(geofenceModel);
        }
        bannersManager.handleBanners(homeModel.getBanners());
        bannersManager.shouldDownloadRelatedData();
    }

    /**
     * Shows the banners BannersManager currently selects as relevant, while setupBanners shows its
     * initial defaults. Both do nothing unless isLive() holds.
     */
    void updateBanners() {
        if (isLive()) {
            List<BannerModel> banners = bannersManager.relevantBanners();
            setupBannersInner(banners);
        }
    }

    void setupBanners() {
        if (isLive()) {
            List<BannerModel> defaultBanners = bannersManager.initialDefaultBanners();
            setupBannersInner(defaultBanners);
        }
    }

    void onHandshakeStarted() {
        if (isLive()) {
            showProgress();
        }
    }

    /**
     * After a successful handshake the header, avatar (animated loader) and unread badge are
     * refreshed, and the feed is downloaded again.
     */
    void onHandshakeSuccess() {
        if (isLive()) {
            hideProgress();
            updateUserViewIfAvailable();
            loadUserImage();
            setupNotificationsCountView();
            downloadHomeData();
        }
    }

    void onHandshakeFailed() {
        if (isLive()) {
            hideProgress();
        }
    }

    void onHomeOverflowMenuClick(View view) {
        PopupMenuUtil.showPopupMenu(getActivity(), view, this, R.menu.fragment_home_menu);
    }

    /**
     * A tap on the header opens the profile only once InitDownloader reports constants are
     * available; otherwise it is ignored.
     */
    void onUserContainerClick() {
        if (initDownloader.isConstantsAvailable()) {
            pkTracker.logScreen("APP_USER_PROFILE");
            UserProfileActivity_.intent(getContext()).start();
        }
    }

    void onUserInboxClick() {
        pkTracker.logScreen("APP_USER_INBOX");
        UserInboxActivity_.intent(getContext()).start();
    }

    @Override
    public void onStop() {
        // Drops a pending delayed avatar load so it does not run after the fragment stops.
        if (loadUserImageRunnable != null) {
            userImage.removeCallbacks(loadUserImageRunnable);
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // Banner rotation and the empty-view observer are active only while resumed; onResume
        // restarts both and refreshes the unread count.
        feedAdapter.stopBanners();
        unregisterAdapterDataObserver();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAdapterDataObserver();
        feedAdapter.startBanners();
        setupNotificationsCountView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches overflow menu ids; an unknown id does nothing. Editing the profile first stores
     * the forced-login-change flag in settings and also passes it on the intent.
     */
    @Override
    public void onPopupMenuItemClick(int id) {
        if (id == R.id.menu_user_profile) {
            UserProfileActivity_.intent(this).start();
        } else if (id == R.id.menu_edit_user_profile) {
            settings.isChangeLoginForced().put(true);
            UserProfileActivity_.intent(this).forceChangeLogin(true).start();
        } else if (id == R.id.menu_invite_people) {
            invitePeople();
        } else if (id == R.id.menu_about_app) {
            aboutApp();
        } else if (id == R.id.menu_rate_app) {
            rateUsController.openPlayStore(getActivity());
        } else if (id == R.id.menu_contact) {
            rateUsController.openEmail(getActivity());
        } else if (id == R.id.menu_privacy_policy) {
            openPrivacyPolicy();
        }
    }

    private void openPrivacyPolicy() {
        PrivacyPolicyActivity_.intent(this).start();
    }

    @Override
    public void menuVisibilityChanged() {

    }

    /**
     * The pager calls these as this page is shown or hidden, so banners rotate only while the page
     * is visible.
     */
    @Override
    public void onPageVisible() {
        feedAdapter.startBanners();
    }

    @Override
    public void onPageInvisible() {
        feedAdapter.stopBanners();
    }

    private void aboutApp() {
        AboutAppActivity_.intent(this).start();
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void invitePeople() {
        // Builds an app invitation from string resources: title, message, deep link and
        // call-to-action text.
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.android_invite_title))
                .setMessage(getString(R.string.android_invite_message))
                .setDeepLink(Uri.parse(getString(R.string.android_invite_deep_link)))
                .setCallToActionText(getString(R.string.android_invite_cta))
                .build();
        startActivityForResult(intent, RC_INVITE);
    }

    /**
     * Fades in over 150 ms; VISIBLE is set only in the end action, after the alpha has reached 1.
     */
    private void showProgress() {
        if (progress != null) {
            progress.clearAnimation();
            progress.animate()
                    .alpha(1.0f)
                    .setDuration(150l)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * After the 150 ms fade-out, GONE removes the progress view from layout. The end action
     * re-checks progress for null before using it.
     */
    private void hideProgress() {
        progress.clearAnimation();
        progress.animate()
                .alpha(0.0f)
                .setDuration(150l)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
    }

    /**
     * Runs only when a handshake user exists and the fragment is added. The badge is shown only if
     * the user has one. The subpixel flag is ORed into the existing paint flags, so other flags
     * are kept.
     */
    private void updateUserViewIfAvailable() {
        final HandshakeUser user = handshakePerformer.getUser();
        if (user != null && isAdded()) {
            final UserBadgeModel badge = user.getBadge();
            if (badge != null) {
                badgeView.setupView(badge);
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
            userName.setPaintFlags(userName.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            userName.setText(userUtil.resolveUserName(user));
        }
    }

    private void loadUserImageNoAnimation() {
        final HandshakeUser user = handshakePerformer.getUser();
        if (user != null && isAdded()) {
            // Here the runnable is created only once. Later calls to this method repost this same
            // instance, which keeps the user captured when it was first built. loadUserImage
            // replaces it with a fresh one.
            if (loadUserImageRunnable == null) {
                loadUserImageRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityLive()) {
                            userUtil.loadUserImageNoAnimation(getContext(), userImage, user.getAvatar(), R.drawable
                                    .default_user2x);
                        }
                    }
                };
            }
            // Each call posts the same runnable again with a 500 ms delay. The runnable also
            // checks isActivityLive(), since the activity may be gone by then.
            userImage.postDelayed(loadUserImageRunnable, 500l);
        }
    }

    private void loadUserImage() {
        final HandshakeUser user = handshakePerformer.getUser();
        if (user != null && isAdded()) {
            // Replaces any pending loadUserImageRunnable with a fresh one that uses the current
            // user and the animated loader.
            if (loadUserImageRunnable != null) {
                userImage.removeCallbacks(loadUserImageRunnable);
            }
            loadUserImageRunnable = new Runnable() {
                @Override
                public void run() {
                    userUtil.loadUserImage(getContext(), userImage, user.getAvatar(), R.drawable.default_user2x);
                }
            };
            // Uses the animated loader, unlike loadUserImageNoAnimation, and also waits 500 ms.
            userImage.postDelayed(loadUserImageRunnable, 500l);
        }
    }

    /**
     * A count above zero is shown as text. Zero or less makes the badge INVISIBLE rather than
     * GONE, so it still keeps its layout space.
     */
    private void setupNotificationsCountView() {
        int unreadCount = handshakePerformer.getUnreadNotificationsCount();
        if (unreadCount > 0) {
            notificationCount.setText(String.valueOf(unreadCount));
            notificationCount.setVisibility(View.VISIBLE);
        } else {
            notificationCount.setVisibility(View.INVISIBLE);
        }
    }

    private void setupBannersInner(List<BannerModel> banners) {
        feedAdapter.updateBanners(banners);
    }

    /**
     * Jumps to the first item without a smooth scroll animation.
     */
    public void scrollTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Shared by the initial and pull-to-refresh downloads. On success it stores related data,
     * replaces the whole feed, then notifies and resets page to 2, so paging restarts after a
     * refresh. On finish it stops the pull-to-refresh spinner.
     */
    private SupportFragmentCallback<HomeModel> downloadFeedCallback = new SupportFragmentCallback<HomeModel>(this) {

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onSafeSuccess(HomeModel result) {
            super.onSafeSuccess(result);
            handleHomeModelData(result);
            // The same banner list goes both to BannersManager in handleHomeModelData and to the
            // adapter here.
            feedAdapter.updateData(result, result.getBanners());
            feedAdapter.notifyDataSetChanged();
            page = 2;
        }

        @Override
        public void onSafeFinish() {
            super.onSafeFinish();
            swipeRefreshLayout.setRefreshing(false);
        }
    };
}
