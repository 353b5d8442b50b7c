/*
 * Shows a two-column grid of beer entries fetched page by page from connection.getApi(), with the
 * endpoint chosen by getType(). The first page is loaded with pullDownRefreshCallback, which
 * replaces the adapter data; that happens from afterViews, onConnected, onHandshakePerformed,
 * pull-to-refresh and onRefreshDataClickInternal. Reaching the bottom of the list advances start
 * by amount and loads through appendCallback, which appends rows. Both callbacks change the shared
 * start offset. afterViews must run before any response arrives, because it builds the adapter
 * that the callbacks use. A tap opens the detail screen from lastClickedView and lastClickedModel,
 * and isClicked blocks further taps until it is cleared.
 */
package pl.nortatec.android.android.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.android.adapter.BeerListAdapter;
import pl.nortatec.android.android.ui.presenter.MainPresenter;
import pl.nortatec.android.android.ui.view.BeerCardItemView;
import pl.nortatec.android.android.ui.view.BeerQuickViewDialog;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.android.ui.view.IMainView;
import pl.nortatec.android.beerdetails.BeerDetailActivityImpl_;
import pl.nortatec.android.brewerydetail.BreweryDetailActivityImpl_;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.common.interfaces.PagerStateListener;
import pl.nortatec.android.common.rateus.RateUsController;
import pl.nortatec.android.common.rateus.RateUsListener;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.home.MenuPresenter;
import pl.nortatec.android.rate.CommentsManager;
import pl.nortatec.android.util.ActivityAnimationUtils;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.ViewUtil;
import pl.nortatec.android.util.analytics.PkTracker;

public class AbstractListFragment extends Fragment implements BeerListAdapter.IOnItemClickListener, IMainView, PagerStateListener {

    /**
     * Only the length of this array is read, to give EXTRA_VIEWS_COUNT.
     */
    private static final SearchEntryApiModel[] EXTRA_VIEWS = {new SearchEntryApiModel(), new SearchEntryApiModel()}; //We have two extra views in adapter
    /**
     * setupEmptyView compares the adapter count with this value: a count of 2 shows the empty
     * view, while a count of 3 hides it.
     */
    private static final int EXTRA_VIEWS_COUNT = EXTRA_VIEWS.length;
    protected MainPresenter mainPresenter;
    protected Connection connection;
    protected Navigator navigator;
    protected PkTracker pkTracker;
    protected BeerQuickViewDialog beerQuickViewDialog;
    protected Toolbar toolbar;
    protected RateUsController rateUsController;

    protected View emptyViewRefresh;
    protected CommentsManager commentsManager;
    protected FixedRecyclerView list;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FrameLayout container;
    protected TextView label;
    /**
     * Offset of the next page request, read by download and downloadNoCache at call time;
     * pull-down refresh success, downloadEntriesFromPullDown and onRefreshDataClickInternal reset
     * it to 0.
     */
    private int start = 0;
    /**
     * Page size; after two bottom scrolls start is 80, so the request asks for the 40 items from
     * offset 80. Only onRefreshDataClickInternal sets it back to 40.
     */
    private int amount = 40;
    /**
     * Passed into the adapter in setupSearchResultsList; it logs the screen and then opens the
     * quick view dialog for the rated beer.
     */
    private BeerCardItemView.OnRateClickListener onRateClickListener = (title, subtitle, rating, beerId) -> {
        pkTracker.logScreen("BEER_QUICK_INFO");
        beerQuickViewDialog.show(getActivity(), title, subtitle, rating, beerId);
    };
    private boolean isClicked;
    private MenuPresenter menuPresenter;
    private BeerListAdapter adapter;
    /**
     * Set by onListItemClick and read by showBeerDetailScreen to fill the detail intent.
     */
    private SearchEntryApiModel lastClickedModel;
    /**
     * Supplies the tile color and the scale-up transition source; onResume, onStop and the
     * download errors set it to null.
     */
    private BeerCardItemView lastClickedView;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Does nothing while the list is at its top; otherwise, reaching the bottom loads the
            // next page, scrolling up shows the menu and scrolling down hides it.
            if (recyclerView.canScrollVertically(-1)) {
                if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                } else if (dy < 0) {
                    menuPresenter.showMenu(label);
                } else if (dy > 0) {
                    menuPresenter.hideMenu(label);
                }
            }
        }
    };

    /**
     * Handles pages after the first; results are appended, and callbacks after the fragment left
     * its activity are ignored.
     */
    private Callback<List<SearchEntryApiModel>> appendCallback = new Callback<List<SearchEntryApiModel>>() {
        @Override
        public void onSuccess(List<SearchEntryApiModel> result) {
            if (isProperFragment()) {
                onSuccessAppend(result);
            }
        }

        @Override
        public void onError(JudoException exception) {
            if (isProperFragment()) {
                // Undoes the increment from onScrolledToBottom, so a failed request at 80 sets
                // start back to 40 and the next bottom scroll retries 80.
                start -= amount;
                onErrorCallback(exception);
            }
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        }
    };

    /**
     * Handles first-page loads; the data is replaced on success, and onFinish stops the spinner.
     * Unlike appendCallback, an error leaves start unchanged.
     */
    private Callback<List<SearchEntryApiModel>> pullDownRefreshCallback = new Callback<List<SearchEntryApiModel>>() {
        @Override
        public void onSuccess(List<SearchEntryApiModel> result) {
            if (isProperFragment()) {
                onSuccessPullDownRefresh(result);
            }
        }

        @Override
        public void onError(JudoException exception) {
            if (isProperFragment()) {
                onErrorCallback(exception);
            }
        }

        @Override
        public void onFinish() {
            if (isProperFragment()) {
                onFinishPullDownCallback();
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        }
    };

    /**
     * Kept as final instances so that stopRefreshing can cancel exactly the runnable that
     * startRefreshing posted.
     */
    private final Runnable showSwipeRefreshRunnable = () -> {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    };

    private final Runnable hideSwipeRefreshRunnable = () -> {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    };
    /**
     * start is raised before the request because download reads it at call time; this path shows
     * no delayed spinner.
     */
    private void onScrolledToBottom() {
        start += amount;
        loadMoreWrapper(appendCallback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement MenuPresenter, or this cast throws a
        // ClassCastException on attach.
        menuPresenter = (MenuPresenter) getActivity();
    }

    @Override
    public void onDetach() {
        // Cleared here, yet onScrollListener and menuVisibilityChanged both dereference it.
        menuPresenter = null;
        super.onDetach();
    }

    /**
     * Needs label, swipeRefreshLayout, list, emptyViewRefresh and mainPresenter already set.
     * setupEmptyView can run before the adapter exists because it only posts its check.
     */
    void afterViews() {
        label.setText(getLabel());
        mainPresenter.setView(this);
        swipeRefreshLayout.setOnRefreshListener(this::downloadEntriesFromPullDown);
        swipeRefreshLayout.setColorSchemeResources(R.color.ci_magnolia, R.color.ci_foreground_60, R.color.ci_alert_background, R.color.mediumBrandColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int autoMargin = ViewUtil.getStatusBarHeight(getActivity());
            // Moves the spinner's start and end positions by the status bar height: a height of 24
            // gives a start of -24 and an end of 48.
            swipeRefreshLayout.setProgressViewOffset(true, -autoMargin, autoMargin * 2);
        }

        setupEmptyView();
        setupSearchResultsList();
        downloadWrapper(pullDownRefreshCallback);
    }

    /**
     * Loads with whatever start currently holds; a successful pull-down then resets start to 0.
     */
    void onConnected() {
        if (BaseHomeFragment.isActivityLive(getActivity())) {
            downloadWrapper(pullDownRefreshCallback);
        }
    }

    void onHandshakePerformed() {
        // Reloads only while no later page has been requested.
        if (start == 0) {
            downloadWrapper(pullDownRefreshCallback);
        }
    }

    private void loadMoreWrapper(Callback<List<SearchEntryApiModel>> callback) {
        download(callback);
    }

    /**
     * Resets the offset and bypasses the cache, so the first page is fetched fresh.
     */
    final void downloadEntriesFromPullDown() {
        start = 0;
        downloadWrapperNoCache(pullDownRefreshCallback);
    }

    private void downloadWrapperNoCache(Callback<List<SearchEntryApiModel>> callback) {
        startRefreshing();
        downloadNoCache(callback);
    }

    private void downloadWrapper(Callback<List<SearchEntryApiModel>> callback) {
        startRefreshing();
        download(callback);
    }

    /**
     * Uses the NoCache variants of the same three endpoints that download calls; a type outside
     * the switch sends no request.
     */
    void downloadNoCache(Callback<List<SearchEntryApiModel>> callback) {
        switch(getType()){
            case RECENT:
                connection.getApi().recentNoCache(start, amount, callback);
                break;
            case TOP:
                connection.getApi().topNoCache(start, amount, callback);
                break;
            case TRENDING:
                connection.getApi().trendingNoCache(start, amount, callback);
                break;
        }

    }

    /**
     * Picks the endpoint from getType(); the callback gets the page starting at start, with amount
     * entries.
     */
    void download(Callback<List<SearchEntryApiModel>> callback) {
        switch(getType()){
            case RECENT:
                connection.getApi().recent(start, amount, callback);
                break;
            case TOP:
                connection.getApi().top(start, amount, callback);
                break;
            case TRENDING:
                connection.getApi().trending(start, amount, callback);
                break;
        }
    }

    /**
     * Removing the pending show runnable means a response within 500 ms never shows the spinner at
     * all; the hide is posted only if the spinner is already visible.
     */
    private void stopRefreshing() {
        if (isProperFragment()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.removeCallbacks(showSwipeRefreshRunnable);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.post(hideSwipeRefreshRunnable);
                }
            }
        }
    }

    private void startRefreshing() {
        if (isProperFragment()) {
            if (swipeRefreshLayout != null) {
                // The spinner appears only if the request takes longer than 500 ms and
                // stopRefreshing has not cancelled it by then.
                swipeRefreshLayout.postDelayed(showSwipeRefreshRunnable, 500);
            }
        }
    }

    public void scrollTop() {
        list.scrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the tap guard, so taps work again after the detail screen closes.
        rateUsController.calculateVisibility();
        isClicked = false;
        lastClickedView = null;
    }

    public void resetListScroll() {
        list.scrollToPosition(0);
    }

    @Override
    public void onStop() {
        isClicked = false;
        lastClickedView = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // list stays null if views were never set, so the listener is removed only when it exists.
        if (list != null) {
            list.removeOnScrollListener(onScrollListener);
        }
        super.onDestroy();
    }

    @Override
    public void onListItemClick(View view) {
        // The flag blocks repeat taps until onResume, onStop, a download error or a tap that opens
        // nothing clears it.
        if (!isClicked && view instanceof BeerCardItemView) {
            isClicked = true;
            lastClickedView = (BeerCardItemView) view;
            // getChildAdapterPosition gives -1 when the view has no adapter position; then no
            // model is looked up and the guard is released.
            int itemPosition = list.getChildAdapterPosition(view);
            boolean areExtraViewsCountExceeded = itemPosition == -1;
            boolean isPositionValid = !areExtraViewsCountExceeded;
            // A null model from the adapter also releases the guard without opening anything.
            lastClickedModel = isPositionValid ? adapter.getClickedBeer(itemPosition) : null;
            if (lastClickedModel != null) {
                showBeerDetailScreen(lastClickedModel.getItem_id());
            } else {
                isClicked = false;
                lastClickedView = null;
            }
        }
    }

    /**
     * A single null element counts as an empty page, and any other list is copied before the
     * adapter gets it. The spinner is stopped later, by onFinish.
     */
    private void onSuccessPullDownRefresh(List<SearchEntryApiModel> result) {
        boolean hasOnlyOneElementWithNull = result.size() == 1 && result.get(0) == null;
        List<SearchEntryApiModel> resultList = hasOnlyOneElementWithNull ? new ArrayList<>(0) : new ArrayList<>(result);
        if (resultList.size() == 0) {
            resultList = new ArrayList<>(0);
        }
        adapter.setData(resultList);
        setupEmptyView();
        start = 0;
    }

    /**
     * Appends a page and reports the new range to the adapter, taking the old size first. With 42
     * rows and 40 new ones, rows 42 to 81 are reported as inserted.
     */
    private void onSuccessAppend(List<SearchEntryApiModel> result) {
        boolean hasOnlyOneElementWithNull = result.size() == 1 && result.get(0) == null;
        List<SearchEntryApiModel> resultList = hasOnlyOneElementWithNull ? new ArrayList<>(0) : new ArrayList<>(result);
        if (resultList.size() == 0) {
            resultList = new ArrayList<>(0);
        }
        int oldListSize = adapter.getItemCount();
        adapter.appendData(resultList);
        setupEmptyView();
        if (resultList.isEmpty()) {
            // An empty page rolls the offset back, so the next bottom scroll asks for the same
            // offset again.
            start -= amount;
        }
        stopRefreshing();
        adapter.notifyItemRangeInserted(oldListSize, resultList.size());
    }

    private void setupEmptyView() {
        // Posting defers the check until the adapter count reflects the data just set.
        emptyViewRefresh.post(() -> {
            if (emptyViewRefresh != null) {
                emptyViewRefresh.setVisibility(adapter.getItemCount() > EXTRA_VIEWS_COUNT ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void hideEmptyView() {
        emptyViewRefresh.post(() -> {
            if (emptyViewRefresh != null) {
                emptyViewRefresh.setVisibility(View.GONE);
            }
        });
    }

    private void setupSearchResultsList() {
        // Two columns; the span lookup below makes some rows fill the whole width.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);
        list.setLongClickable(false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1 and 2 span the whole row
                return adapter.getItemViewType(position) == 1 ||
                        adapter.getItemViewType(position) == 2 ? 2 : 1;
            }
        });

        // Stays null unless showRateUsCard() is true. Each callback re-reads showRateUsCard(); the
        // two abandon paths report removal of position 0, and the other two refresh everything.
        RateUsListener rateUsListener = null;
        if (showRateUsCard()) {
            rateUsListener = new RateUsListener() {
                @Override
                public void onDoNotSendFeedbackClick() {
                    adapter.setShowRateUsCard(showRateUsCard());
                    adapter.notifyItemRemoved(0);
                }

                @Override
                public void onSendFeedbackClick() {
                    adapter.setShowRateUsCard(showRateUsCard());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onOpenPlayStoreClick() {
                    adapter.setShowRateUsCard(showRateUsCard());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onAbandonPlayStoreOpeningClick() {
                    adapter.setShowRateUsCard(showRateUsCard());
                    adapter.notifyItemRemoved(0);
                }
            };
        }
        // The fragment itself is passed as the item click listener, so taps arrive in
        // onListItemClick.
        adapter = new BeerListAdapter(onRateClickListener, rateUsListener, this);
        adapter.setShowRateUsCard(showRateUsCard());
        list.setAdapter(adapter);
        list.addOnScrollListener(onScrollListener);
    }

    /**
     * download and downloadNoCache switch on this value; RECENT is returned here.
     */
    public ListFragmentType getType() {
        return ListFragmentType.RECENT;
    }

    @Override
    public void showBeerDetailScreen(long beerId) {
        // Depends on lastClickedView and lastClickedModel having been set by onListItemClick just
        // before.
        Intent intent = BeerDetailActivityImpl_.intent(this)
                .beerId(beerId)
                .initialColor(lastClickedView.getCurrentTileColor())
                .title(lastClickedModel.getTitle())
                .subTitle(lastClickedModel.getSubtitle())
                .rating(lastClickedModel.getRating())
                .initialStripColor(SearchEntryApiModel.getLightColor(getContext(), lastClickedModel))
                .get();

        // The scale-up transition bundle absorbs the intent extras, and the merged bundle is then
        // used both as the intent extras and as the start options.
        Bundle imageTransitionBundle = ActivityAnimationUtils.getScaleUpBundle(lastClickedView);
        imageTransitionBundle.putAll(intent.getExtras());
        intent.putExtras(imageTransitionBundle);
        ActivityCompat.startActivity(getActivity(), intent, intent.getExtras());
    }

    @Override
    public void showBreweryDetailScreen(long breweryId) {
        BreweryDetailActivityImpl_.intent(this).breweryId(breweryId).start();
    }

    @Override
    public void showBeerDownloadError(String title) {
        // Showing the error also releases the tap guard, so the user can tap again.
        InfoUtil.showToast(getActivity(), title);
        isClicked = false;
        lastClickedView = null;
    }

    @Override
    public void showBreweryDownloadError(String title) {
        InfoUtil.showToast(getActivity(), title);
        isClicked = false;
        lastClickedView = null;
    }

    @Override
    public void onPageVisible() {
    }

    @Override
    public void onPageInvisible() {
    }

    @Override
    public void menuVisibilityChanged() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) label.getLayoutParams();
        // With the menu hidden, the label moves down by its bottom margin: a margin of 56 gives a
        // translationY of 56, and with the menu visible it is 0.
        int translationY = menuPresenter.isMenuVisible() ? 0 : params.bottomMargin;
        label.setTranslationY(translationY);
    }

    public String getLabel() {
        // afterViews puts this value into the label.
        return null;
    }

    /**
     * Controls whether a rate-us listener is built and whether the adapter shows the card.
     */
    protected boolean showRateUsCard() {
        return false;
    }

    private void onErrorCallback(JudoException exception) {
        // Does nothing unless the activity is live and the fragment is visible; a toast appears
        // only for ConnectionException.
        boolean isViewAlive = getActivity() != null && !getActivity().isFinishing() && isVisible();
        if (isViewAlive) {
            boolean isExceptionConnectionException = exception instanceof ConnectionException;
            if (isExceptionConnectionException) {
                InfoUtil.showToast(getActivity(), R.string.connection_error);
            }
            // An empty adapter gets its visibility recomputed, and otherwise the empty view is
            // hidden.
            if (adapter != null && adapter.isEmpty()) {
                setupEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    private void onFinishPullDownCallback() {
        // Runs after the pull-down result or error, so the spinner is cleared in both cases.
        stopRefreshing();
        adapter.notifyDataSetChanged();
    }

    protected void onRefreshDataClickInternal() {
        // Resets both paging values before a fresh, uncached first-page load.
        start = 0;
        amount = 40;
        downloadWrapperNoCache(pullDownRefreshCallback);
    }

    private boolean isProperFragment() {
        // Response callbacks and the spinner helpers check this first, so nothing touches a
        // fragment without a live activity.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Selects the endpoint family used by download and downloadNoCache.
     */
    public enum ListFragmentType {
        RECENT, TOP, TRENDING
    }
}
