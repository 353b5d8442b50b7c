/*
 * Shows one user's commented, wished or favoured beers in a swipe-to-refresh list, chosen by the
 * relatedTopic extra. After the views are bound, setupListByTopic starts the matching API request
 * and attaches the matching adapter. The two ActivityCallback fields then feed results into the
 * adapters, toggle the refresh spinner and update the empty view. Comments arrive page by page:
 * the scroll listener asks for the next page at the bottom of the list, and it shares currentPage,
 * loadingMore and lastPageCommentsCount with commentedCallback. The group and sort dialogs rebuild
 * adapter data in place, and grouping swaps the list to UserGrouppedAdapter, whose presence later
 * behaviour checks through isGrouppedEnabled.
 */
package pl.nortatec.android.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.ActivityCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;
import org.androidannotations.annotations.res.StringRes;

import pl.nortatec.android.R;
import pl.nortatec.android.android.adapter.UserGrouppedAdapter;
import pl.nortatec.android.android.adapter.userbeers.UserCommentedBeersAdapter;
import pl.nortatec.android.android.adapter.userbeers.UserWishedFavouredBeersAdapter;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.UserCommentView;
import pl.nortatec.android.beerdetails.BeerDetailActivityImpl_;
import pl.nortatec.android.common.ListSeparatorItemDecorator;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.connection.model.SearchEntryApiModelList;
import pl.nortatec.android.connection.model.UserBeerCommentApiModel;
import pl.nortatec.android.connection.model.UserBeersCommentsApiModel;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.model.ItemsGroup;
import pl.nortatec.android.data.model.SearchEntryRealm;
import pl.nortatec.android.util.ActivityAnimationUtils;
import pl.nortatec.android.util.FloatUtil;
import pl.nortatec.android.util.LongUtil;
import pl.nortatec.android.util.RecentTasksStyler;
import pl.nortatec.android.util.ViewUtil;
import pl.nortatec.android.util.analytics.PkTracker;

/**
 * AndroidAnnotations activity using the fragment_beers_list layout; it registers itself as click
 * listener on all three adapters, so taps from whichever adapter is attached reach onItemClick.
 */
@EActivity(R.layout.fragment_beers_list)
public class UserBeersActivity extends BaseActivity implements ListItemClickListener {

    /**
     * Id of the user whose beers are loaded; -1 means unset, and the first-page, wished and
     * favoured request methods skip the network call while it stays -1.
     */
    @Extra
    long userId = -1;

    /**
     * Base toolbar text; several paths show it formatted as "title (count)".
     */
    @Extra
    String title;

    /**
     * Chooses the request, adapter, empty text and analytics key; switch statements and
     * onCreateOptionsMenu read it directly, so a null value throws when they run.
     */
    @Extra
    RelatedTopics relatedTopic;

    @ViewById
    Toolbar toolbar;

    @ViewById
    View empty;

    @ViewById
    TextView emptyLabel;

    @ViewById
    View container;

    /**
     * The adapter currently attached here is what decides whether the screen is in grouped mode.
     */
    @ViewById
    FixedRecyclerView list;

    /**
     * Pulling it resets the dialog choices and reloads the current topic from the first page.
     */
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Inject
    PkTracker pkTracker;

    @Inject
    RealmProvider realmProvider;

    @Bean
    Connection connection;

    /**
     * Format string filled with the number of comments in each group when commented beers are
     * grouped.
     */
    @StringRes(R.string.user_comments_placeholder)
    String rateCountPlaceholder;

    /**
     * Format string filled with the number of entries in each group when wished or favoured beers
     * are grouped.
     */
    @StringRes(R.string.user_wished_beers_placeholder)
    String wishCountPlaceholder;

    /**
     * Width and height in pixels of the icon embedded in the empty-state text.
     */
    @DimensionPixelOffsetRes(R.dimen.icon_size_medium)
    int iconSize;

    /**
     * Tint applied with MULTIPLY to the group menu icon while grouping is active.
     */
    @ColorRes(R.color.mediumBrandColor)
    int brandColor;

    /**
     * Receives the downloaded wished or favoured count after each successful fetch.
     */
    @Bean
    HandshakePerformer handshakePerformer;

    @Bean
    UserCommentedBeersAdapter commentedAdapter;

    @Bean
    UserWishedFavouredBeersAdapter wishFavAdapter;

    @Bean
    UserGrouppedAdapter userGrouppedAdapter;

    /**
     * Brewery id given to ItemsGroup when no stored brewery matches a group's subtitle.
     */
    private static final Long UNKNOWN_BREWERY_ID = -1L;

    /**
     * Count shown in brackets in the title whenever the commented list is reloaded.
     */
    int commentedBeersCount;

    /**
     * Passes m2 before m1, so with an ascending compare higher ratings sort first, e.g. ratings
     * 3.5 and 4.0 end up as 4.0, 3.5.
     */
    private Comparator<UserBeerCommentApiModel> commentedRateComparatorDesc =
            (m1, m2) -> FloatUtil.compare(m2.getRating(), m1.getRating());

    /**
     * Same argument swap on updated_at, so with an ascending compare the most recently updated
     * comments come first.
     */
    private Comparator<UserBeerCommentApiModel> commentedDateComparatorDesc =
            (m1, m2) -> LongUtil.compare(m2.getUpdated_at(), m1.getUpdated_at());

    /**
     * Runs after injection but before views exist. finish() only requests closing, so the Realm is
     * still opened and the adapters still wired when all three extras are absent; the Realm opened
     * here is the one closed in onDestroy.
     */
    @AfterInject
    void afterInject() {
        if (userId == -1 && title == null && relatedTopic == null) {
            finish();
        }
        realm = realmProvider.getRealm();
        initAdapters();
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm from afterInject; the brewery lookups done while grouping need it open
        // until then.
        realm.close();
        super.onDestroy();
    }


    private void initAdapters() {
        commentedAdapter.setOnClickListener(this);
        userGrouppedAdapter.setOnClickListener(this);
        wishFavAdapter.setOnClickListener(this);
    }

    /**
     * The sorting item is shown only for COMMENTED. The group icon's tint is cleared each time
     * this runs, and onDownloadStarted re-runs it through supportInvalidateOptionsMenu, so every
     * request start removes the grouping tint.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_sorting, menu);
        boolean isGroupingPossible = relatedTopic.equals(RelatedTopics.COMMENTED);
        menu.findItem(R.id.sorting).setVisible(isGroupingPossible);
        menu.findItem(R.id.group_by).getIcon().clearColorFilter();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Configures toolbar, spinner and list, then triggers the first load. The scroll listener is
     * added only after that first request, and onStop and onRestart remove and re-add it, so
     * paging is inactive while the activity is stopped.
     */
    @AfterViews
    void afterViews() {
        setSupportActionBar(toolbar);
        RecentTasksStyler.styleRecentTasksEntry(this);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_arrow));
        toolbar.setNavigationOnClickListener(v -> finish());
        // Pull to refresh goes through the same path as the first load, so it also resets the
        // group and sort choices.
        swipeRefreshLayout.setOnRefreshListener(() -> setupListByTopic());
        swipeRefreshLayout.setColorSchemeResources(R.color.strongBrandColor, R.color.strongBrandColorSecond,
                R.color.strongBrandColorThird, R.color.whiteAlpha50);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        // Adapter updates do not change the RecyclerView's own size, which lets it skip
        // remeasuring itself when items are inserted.
        list.setHasFixedSize(true);
        list.setLongClickable(false);
        list.addItemDecoration(new ListSeparatorItemDecorator(getApplicationContext(), R.drawable.beer_separator));

        // Moves the spinner's start to minus the status bar height and its resting spot to twice
        // that height, e.g. a 24 px bar gives -24 to 48.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int statusBarHeight = ViewUtil.getStatusBarHeight(this);
            swipeRefreshLayout.setProgressViewOffset(true, -statusBarHeight, statusBarHeight * 2);
        }

        setupListByTopic();
        list.addOnScrollListener(onScrollListener);
    }

    @Override
    protected void onStop() {
        // Paired with onRestart so only one registration of the listener exists at a time.
        list.removeOnScrollListener(onScrollListener);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        list.addOnScrollListener(onScrollListener);
    }

    /**
     * Last comment page requested: starts at 1, the scroll listener increments it, a failed
     * load-more decrements it, and handleCommentedBeerRequest resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Requests the next page when the list can scroll up but not down, i.e. it sits at the bottom
     * after some scrolling; a list too short to scroll never triggers it.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        public final void onScrolled(RecyclerView view, int dx, int dy) {
            if (view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
                onScrolledToBottom();
            }
        }

        private void onScrolledToBottom() {
            // A lastPageCommentsCount of zero means the previous page came back empty, so paging
            // stops; loadingMore blocks a second request until commentedCallback's finish clears
            // it.
            if (lastPageCommentsCount > 0 && !loadingMore) {
                loadingMore = true;
                currentPage++;
                loadMoreData(currentPage);
            }
        }
    };

    /**
     * Size of the most recent comments page; it is 0 before any page arrives, which keeps the
     * scroll listener idle until the first successful load.
     */
    private int lastPageCommentsCount;

    /**
     * True while a next-page request is in flight; set by the scroll listener and cleared in
     * commentedCallback.onSafeFinish after success or error.
     */
    private boolean loadingMore;

    /**
     * Offers two choices: index 0 groups by subtitle and index 1 ("none") reloads the ungrouped
     * list from the server; choosenGroupIndex preselects the last choice.
     */
    @OptionsItem(R.id.group_by)
    void onGroupMenuItemClick(final MenuItem item) {
        new MaterialDialog.Builder(this)
                .title(R.string.group_by)
                .items(new CharSequence[]{getString(R.string.group_wines), getString(R.string.none)})
                .itemsCallbackSingleChoice(choosenGroupIndex, (dialog, view, which, text) -> {
                    choosenGroupIndex = which;
                    if (which == 0) {
                        item.getIcon().setColorFilter(brandColor, PorterDuff.Mode.MULTIPLY);
                        // The grouped data is built already sorted by rating, so the sort dialog's
                        // preselection is set to its first grouped entry, RATING.
                        choosenSortByIndex = 0;
                        handleGroupDialogClick();
                    } else {
                        item.getIcon().clearColorFilter();
                        // Ungrouping refetches through setupListByTopic rather than restoring the
                        // earlier adapter data.
                        setupListByTopic();
                    }
                    return true;
                })
                .show();
    }

    /**
     * Labels depend on mode: grouped offers rating and comment count, ungrouped offers rating and
     * date. The clicked label text is mapped back to a SortingType through forName.
     */
    @OptionsItem(R.id.sorting)
    void onSortMenuItemClick() {
        new MaterialDialog.Builder(this)
                .title(R.string.sort_by)
                .items(SortingType.getLabels(this, isGrouppedEnabled()))
                .itemsCallbackSingleChoice(choosenSortByIndex, (dialog, view, which, text) -> {
                    choosenSortByIndex = which;
                    if (isGrouppedEnabled()) {
                        // Sorts into a new list and hands that to the adapter, so the adapter gets
                        // a replacement list, not a reordered one.
                        List<ItemsGroup> list = Stream.of(userGrouppedAdapter.getData())
                                .sorted((Comparator<ItemsGroup>) (m1, m2) -> {
                                    switch (SortingType.forName(getApplication(), text)) {
                                        case RATING:
                                            return FloatUtil.compare(m2.getRate(), m1.getRate());
                                        case RATE_COUNT:
                                            return LongUtil.compare(m2.getCount(), m1.getCount());
                                        // getLabels never offers DATE in grouped mode, so only
                                        // RATING and RATE_COUNT are expected here.
                                        default:
                                            throw new IllegalStateException("Should not be here!");
                                    }
                                }).collect(Collectors.toList());
                        userGrouppedAdapter.setData(list);
                        userGrouppedAdapter.notifyDataSetChanged();
                    } else {
                        handleCommentedSorting(SortingType.forName(getApplication(), text));
                    }
                    return true;
                })
                .show();
    }

    /**
     * DATE picks the updated_at comparator and any other type falls back to rating. Only the pages
     * already loaded are reordered; pages fetched later are appended after them in arrival order.
     */
    private void handleCommentedSorting(SortingType sortingType) {
        List<UserBeerCommentApiModel> list = Stream.of(commentedAdapter.getData())
                .sorted(sortingType.equals(SortingType.DATE) ? commentedDateComparatorDesc : commentedRateComparatorDesc)
                .collect(Collectors.toList());
        commentedAdapter.setData(list);
        commentedAdapter.notifyDataSetChanged();
    }

    /**
     * Sort options tied to label strings; lookups go by the displayed label text, so the labels
     * must differ from each other.
     */
    private enum SortingType {
        RATING(R.string.average_for_all_comments, 0),
        RATE_COUNT(R.string.comments_count, 1),
        DATE(R.string.date_of_comment, 1);

        private SortingType(int labelResId, int description) {
            this.labelResId = labelResId;
        }

        private int labelResId;

        public int getLabelResId() {
            return labelResId;
        }

        /**
         * Dialog indexes follow this order: grouped 0 is RATING and 1 is RATE_COUNT; ungrouped 0
         * is RATING and 1 is DATE. With choosenSortByIndex at its default of 1, count or date is
         * preselected.
         */
        public static CharSequence[] getLabels(Context context, boolean groupped) {
            if (groupped) {
                return new CharSequence[]{context.getString(RATING.getLabelResId()),
                        context.getString(RATE_COUNT.getLabelResId())};
            } else {
                return new CharSequence[]{context.getString(RATING.getLabelResId()),
                        context.getString(DATE.getLabelResId())};
            }

        }

        /**
         * Case-insensitive match against the localized labels; any text matching neither RATING
         * nor RATE_COUNT yields DATE.
         */
        public static SortingType forName(Context context, CharSequence label) {
            if (label.toString().equalsIgnoreCase(context.getString(RATING.getLabelResId()))) {
                return RATING;
            } else if (label.toString().equalsIgnoreCase(context.getString(RATE_COUNT.getLabelResId()))) {
                return RATE_COUNT;
            } else {
                return DATE;
            }
        }
    }


    /**
     * Preselected index in the group dialog; 1 means "none". Reset to 1 by setupListByTopic.
     */
    private int choosenGroupIndex = 1;

    /**
     * Preselected index in the sort dialog; reset to 1 on reload and to 0 when grouping starts.
     */
    private int choosenSortByIndex = 1;

    /**
     * Looks up a stored brewery whose name equals the group subtitle; the result is empty when
     * none is found or its item_id is null.
     */
    private Optional<Long> findBreweryIdByName(String title) {
        SearchEntryRealm gbreweryByName = SearchEntryRealm.getBreweryByName(realm, title);
        return Optional.ofNullable(gbreweryByName != null ? gbreweryByName.getItem_id() : null);
    }

    /**
     * Returns the brewery thumbnail only when one exists and is non-empty, so callers fall back to
     * the first beer's thumbnail.
     */
    private Optional<String> findBreweryUrlByName(String title) {
        SearchEntryRealm breweryByName = SearchEntryRealm.getBreweryByName(realm, title);
        return Optional.ofNullable(breweryByName != null && !TextUtils.isEmpty(breweryByName.getPhoto_thumbnail_url()) ?
                breweryByName.getPhoto_thumbnail_url() : null);
    }

    /**
     * Builds one ItemsGroup per distinct subtitle from the data the active ungrouped adapter
     * already holds, with count label, average rating, brewery id and thumbnail. It sorts the
     * groups by rating, highest first, then attaches the grouped adapter and shows the group count
     * in the title.
     */
    private void handleGroupDialogClick() {
        List<ItemsGroup> groups = new ArrayList<>();
        switch (relatedTopic) {
            case COMMENTED:
                // Groups key on each comment's search-entry subtitle; e.g. three comments whose
                // entries are rated 3, 4 and 5 under one subtitle give count 3 and average 4.0.
                List<ItemsGroup> grouped = Stream.of(commentedAdapter.getData())
                        .groupBy(m -> m.getSearchEntry().getSubtitle())
                        .map(entry -> {
                            List<UserBeerCommentApiModel> commentApiModels = entry.getValue();
                            int rateCount = commentApiModels.size();
                            // groupBy never yields an empty group, so get(0) and the reduce result
                            // below always have a value; the first entry supplies the subtitle and
                            // the fallback thumbnail.
                            SearchEntryApiModel searchEntry = commentApiModels.get(0).getSearchEntry();
                            String subtitle = searchEntry.getSubtitle();
                            String ratingCountLabel = String.format(rateCountPlaceholder, rateCount);
                            String brName = searchEntry.getSubtitle();
                            Optional<String> url = findBreweryUrlByName(brName);
                            Optional<Long> id = findBreweryIdByName(brName);
                            String thumbnail = url.orElse(searchEntry.getPhoto_thumbnail_url());
                            // Sums the rating of each comment's search entry, not a rating stored
                            // on the comment.
                            float totalRate = Stream.of(commentApiModels)
                                    .map(m -> m.getSearchEntry().getRating())
                                    .reduce((Float f1, Float f2) -> f1 + f2)
                                    .get();
                            float avg = totalRate / rateCount;
                            return new ItemsGroup(id.orElse(UNKNOWN_BREWERY_ID), thumbnail, subtitle, ratingCountLabel, avg,
                                    rateCount);
                        })
                        .sorted((Comparator<ItemsGroup>) (m1, m2) -> FloatUtil.compare(m2.getRate(), m1.getRate()))
                        .collect(Collectors.toList());

                groups.addAll(grouped);
                break;
            // Wished and favoured share wishFavAdapter and are grouped the same way, using each
            // entry's own rating and the wish count placeholder.
            case WISHED:
            case FAVOURED:
                List<ItemsGroup> groupedWF = Stream.of(wishFavAdapter.getData())
                        .groupBy(m -> m.getSubtitle())
                        .map(entry -> {
                            List<SearchEntryApiModel> wishModel = entry.getValue();
                            int rateCount = wishModel.size();
                            SearchEntryApiModel searchEntry = wishModel.get(0);
                            String subtitle = searchEntry.getSubtitle();
                            String ratingCountLabel = String.format(wishCountPlaceholder, rateCount);
                            String brName = searchEntry.getSubtitle();
                            Optional<String> breweryUrl = findBreweryUrlByName(brName);
                            Optional<Long> id = findBreweryIdByName(brName);
                            String breweryThumbnail = breweryUrl.orElse(searchEntry.getPhoto_thumbnail_url());
                            float totalRate = Stream.of(wishModel)
                                    .map(m -> m.getRating())
                                    .reduce((Float f1, Float f2) -> f1 + f2)
                                    .get();
                            float overallRate = totalRate / rateCount;
                            return new ItemsGroup(id.orElse(UNKNOWN_BREWERY_ID), breweryThumbnail, subtitle, ratingCountLabel,
                                    overallRate, rateCount);

                        })
                        .sorted((Comparator<ItemsGroup>) (m1, m2) -> FloatUtil.compare(m2.getRate(), m1.getRate()))
                        .collect(Collectors.toList());

                groups.addAll(groupedWF);
                break;
            default:
                break;
        }
        // Attaching this adapter is what makes isGrouppedEnabled true for later sort dialogs and
        // item clicks.
        userGrouppedAdapter.setData(groups);
        setupList(userGrouppedAdapter);
        getSupportActionBar().setTitle(String.format("%s (%d)", title, groups.size()));
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1529 from a started screen triggers a full reload; other codes are
        // ignored.
        if (resultCode == 1529) {
            setupListByTopic();
        }
    }

    /**
     * Grouped mode is derived from the list's attached adapter rather than stored in a separate
     * flag.
     */
    private boolean isGrouppedEnabled() {
        return list.getAdapter() instanceof UserGrouppedAdapter;
    }

    /**
     * Resets both dialog choices to index 1, starts the topic's request and attaches its ungrouped
     * adapter at once; data fills in later through the callbacks. First load, pull to refresh,
     * ungrouping, refresh() and the 1529 result all run through here.
     */
    void setupListByTopic() {
        choosenGroupIndex = 1;
        choosenSortByIndex = 1;
        switch (relatedTopic) {
            case COMMENTED:
                handleCommentedBeerRequest();
                setupList(commentedAdapter);
                break;
            case WISHED:
                handleWishedBeerRequest();
                setupList(wishFavAdapter);
                break;
            case FAVOURED:
                handleFavouredBeerRequest();
                setupList(wishFavAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the wished and favoured requests: start rebuilds the menu and shows the spinner,
     * success replaces the adapter data, and finish hides the spinner and updates the empty view.
     */
    private ActivityCallback<SearchEntryApiModelList> wishFavCallback = new ActivityCallback<SearchEntryApiModelList>(this) {
        @Override
        public void onSafeError(JudoException error) {
            super.onSafeError(error);
            onDownloadError();
        }

        @Override
        public void onSafeFinish() {
            super.onSafeFinish();
            stopRefreshing();
        }

        @Override
        public void onSafeSuccess(SearchEntryApiModelList data) {
            super.onSafeSuccess(data);
            onWishFavDownloadSucceed(data);
        }

        @Override
        public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
            super.onSafeStart(cacheInfo, asyncResult);
            onDownloadStarted();
            startRefreshing();
        }
    };

    /**
     * With userId -1 no request is sent, so no callback runs and the spinner and empty view stay
     * as they were.
     */
    private void handleWishedBeerRequest() {
        if (userId != -1) {
            connection.getApi().userWishes(userId, wishFavCallback);
        }
    }

    private void handleFavouredBeerRequest() {
        if (userId != -1) {
            connection.getApi().userFavourites(userId, wishFavCallback);
        }
    }


    /**
     * Uses the same callback as the first page, so the results are appended to the list instead of
     * replacing it.
     */
    private void loadMoreData(final int pageNumber) {
        connection.getApi().userComments(userId, pageNumber, commentedCallback);
    }

    /**
     * Clears the adapter and restarts at page 1 before fetching, so a refresh does not duplicate
     * items; the title uses commentedBeersCount, not the downloaded size.
     */
    private void handleCommentedBeerRequest() {
        currentPage = 1;
        commentedAdapter.setData(new ArrayList<>());
        if (userId != -1) {
            connection.getApi().userComments(userId, currentPage, commentedCallback);
        }
        getSupportActionBar().setTitle(String.format("%s (%d)", title, commentedBeersCount));
    }

    /**
     * Handles the first page and every later page alike; the loadingMore flag is the only thing
     * that tells them apart.
     */
    private ActivityCallback<UserBeersCommentsApiModel> commentedCallback =
            new ActivityCallback<UserBeersCommentsApiModel>(this) {
                @Override
                public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
                    super.onSafeStart(cacheInfo, asyncResult);
                    onDownloadStarted();
                    startRefreshing();
                }

                @Override
                public void onSafeSuccess(UserBeersCommentsApiModel data) {
                    super.onSafeSuccess(data);
                    onCommentedDownloadSucceed(data);
                }

                @Override
                public void onSafeError(JudoException error) {
                    super.onSafeError(error);
                    // Undoes the scroll listener's increment, so the same page is requested again
                    // the next time the bottom is reached.
                    if (loadingMore) {
                        currentPage--;
                    }
                    onDownloadError();
                }

                @Override
                public void onSafeFinish() {
                    super.onSafeFinish();
                    // Clearing the flag after success or error lets the scroll listener request
                    // again.
                    loadingMore = false;
                    stopRefreshing();
                }
            };


    /**
     * Opened in afterInject and closed in onDestroy; used here only for brewery lookups while
     * grouping.
     */
    private Realm realm;

    /**
     * Replaces the whole list with no paging, reattaches the ungrouped adapter, reports the count
     * to handshakePerformer for the current topic, and shows the count in the title.
     */
    private void onWishFavDownloadSucceed(SearchEntryApiModelList data) {
        wishFavAdapter.setData(data);
        setupList(wishFavAdapter);
        switch (relatedTopic) {
            case WISHED:
                handshakePerformer.updateUserWishes(data.size());
                break;
            case FAVOURED:
                handshakePerformer.updateUserFavs(data.size());
                break;
            default:
                break;
        }
        getSupportActionBar().setTitle(String.format("%s (%d)", title, data.size()));
    }

    /**
     * Appends one page and notifies only the inserted range; e.g. 20 items held plus a page of 10
     * notifies positions 20 to 29. An empty page leaves the adapter alone and, through
     * lastPageCommentsCount, stops further paging.
     */
    private void onCommentedDownloadSucceed(UserBeersCommentsApiModel data) {
        lastPageCommentsCount = data.size();
        if (lastPageCommentsCount > 0) {
            int oldCount = commentedAdapter.getItemCount();
            commentedAdapter.appendData(data);
            commentedAdapter.notifyItemRangeInserted(oldCount, lastPageCommentsCount);
        }
    }

    private void onDownloadError() {

    }


    /**
     * The typed overloads all pass to privateSetupList, which just attaches the adapter.
     */
    private void setupList(UserGrouppedAdapter adapter) {
        privateSetupList(adapter);
    }

    private void setupList(UserCommentedBeersAdapter adapter) {
        privateSetupList(adapter);
    }

    private void setupList(UserWishedFavouredBeersAdapter adapter) {
        privateSetupList(adapter);
    }

    private void privateSetupList(final RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
    }

    /**
     * Rebuilding the menu re-runs onCreateOptionsMenu, which clears the group icon tint.
     */
    private void onDownloadStarted() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Posts the spinner change to the view's queue and skips it while finishing; the empty view is
     * updated in every case once a request ends.
     */
    private void stopRefreshing() {
        if (!isFinishing()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
            }
        }
        setupEmptyView();
    }


    /**
     * Posted like stopRefreshing, so the spinner turns on in a later turn of the main loop rather
     * than during the callback.
     */
    private void startRefreshing() {
        if (!isFinishing()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
            }
        }
    }

    /**
     * Only ungrouped rows open a detail screen; buildIntent returns empty in grouped mode, so taps
     * on groups do nothing. The scale-up animation options are merged with the intent's extras and
     * also passed as start options, with request code 7629.
     */
    @Override
    public void onItemClick(final View view, final int position) {
        Optional<Intent> intentOptional = buildIntent(position);
        if (intentOptional.isPresent()) {
            Intent intent = intentOptional.get();
            Bundle bundle = ActivityAnimationUtils.getScaleUpBundle(retrieveImage(view));
            // Copies the intent's extras into the animation bundle and writes it back, so the
            // intent carries both sets of values.
            bundle.putAll(intent.getExtras());
            intent.putExtras(bundle);
            ActivityCompat.startActivityForResult(this, intent, 7629, intent.getExtras());
        }
    }

    /**
     * WISHED and FAVOURED read wishFavAdapter and every other topic reads commentedAdapter; the
     * detail screen's colors come from the SearchEntryRealm helpers applied to the clicked search
     * entry.
     */
    private Optional<Intent> buildIntent(int position) {
        Intent intent = null;
        if (!isGrouppedEnabled()) {
            switch (relatedTopic) {
                case WISHED:
                case FAVOURED:
                    SearchEntryApiModel item = wishFavAdapter.getClickedItem(position);
                    logBeerClick(item);
                    intent = BeerDetailActivityImpl_.intent(this)
                            .beerId(item.getItem_id())
                            .initialColor(SearchEntryRealm.getDarkColor(this, item))
                            .title(item.getTitle())
                            .subTitle(item.getSubtitle())
                            .rating(item.getRating())
                            .initialStripColor(SearchEntryRealm.getLightColor(this, item))
                            .get();
                    break;
                default:
                    // For comments the beer id comes from the comment itself and the other fields
                    // from its nested search entry.
                    UserBeerCommentApiModel userBeerCommentApiModel = commentedAdapter.getClickedItem(position);
                    logBeerClick(userBeerCommentApiModel);
                    SearchEntryApiModel searchEntry = userBeerCommentApiModel.getSearchEntry();
                    intent = BeerDetailActivityImpl_.intent(this)
                            .beerId(userBeerCommentApiModel.getBeer_id())
                            .initialColor(SearchEntryRealm.getDarkColor(this, searchEntry))
                            .title(searchEntry.getTitle())
                            .subTitle(searchEntry.getSubtitle())
                            .rating(searchEntry.getRating())
                            .initialStripColor(SearchEntryRealm.getLightColor(this, searchEntry)).get();
                    break;
            }
        }
        return Optional.ofNullable(intent);
    }

    /**
     * Maps the topic to an analytics key, using the commented key for anything that is not wished
     * or favoured; the overload below differs only in the item type passed to the tracker.
     */
    private void logBeerClick(SearchEntryApiModel item) {
        String topicKey;
        switch (relatedTopic) {
            case WISHED:
                topicKey = "APP_USER_WISHED_BEERS";
                break;
            case FAVOURED:
                topicKey = "APP_USER_FAVED_BEERS";
                break;
            default:
                topicKey = "APP_USER_COMMENTED_BEERS";
                break;
        }
        pkTracker.logBeerClick(topicKey, item);
    }

    private void logBeerClick(UserBeerCommentApiModel item) {
        String topicKey;
        switch (relatedTopic) {
            case WISHED:
                topicKey = "APP_USER_WISHED_BEERS";
                break;
            case FAVOURED:
                topicKey = "APP_USER_FAVED_BEERS";
                break;
            default:
                topicKey = "APP_USER_COMMENTED_BEERS";
                break;
        }
        pkTracker.logBeerClick(topicKey, item);
    }


    /**
     * Picks the view used for the scale-up transition: comment rows give their user image, and any
     * other row is cast to ListItemView.
     */
    private ImageView retrieveImage(final View view) {
        if (view instanceof UserCommentView) {
            return ((UserCommentView) view).getUserImage();
        } else {
            return (ImageView) ((ListItemView) view).getImageView();
        }
    }

    /**
     * Builds "main hint" text and puts a tinted icon over the space between them. The drawable is
     * mutated first, so the color filter does not change other uses of the same resource; e.g. a
     * main text of 10 characters puts the span on index 10, the space.
     */
    private Spannable prepareSpannableWithIcon(int mainContentResId, int hintContentResId, int iconResId, int colorResId) {
        Drawable icon = getResources().getDrawable(iconResId).mutate();
        icon.setBounds(0, 0, iconSize, iconSize);
        icon.setColorFilter(getResources().getColor(colorResId), PorterDuff.Mode.MULTIPLY);
        ImageSpan imageSpanBook = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE) {
            // Draws the icon against the bottom of the line, lifted by half of the font descent
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                             int top, int y, int bottom, Paint paint) {
                Drawable spanDrawable = getDrawable();
                canvas.save();
                // Places the icon's bottom on the line's bottom, then raises it by half the
                // descent; e.g. bottom 60, icon height 40 and descent 8 give 60 - 40 - 4 = 16.
                int transY = bottom - spanDrawable.getBounds().bottom;
                transY -= paint.getFontMetricsInt().descent / 2;
                canvas.translate(x, transY);
                spanDrawable.draw(canvas);
                canvas.restore();
            }


        };

        String mainContent = getString(mainContentResId);
        String hint = getString(hintContentResId);
        Spannable lastBeers = new SpannableString(mainContent + " " + hint);
        lastBeers.setSpan(imageSpanBook, mainContent.length(), mainContent.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return lastBeers;
    }


    /**
     * Runs after every request ends. Wished and favoured get a message with an icon, and commented
     * gets plain text; the empty view is shown only when the topic's ungrouped adapter holds no
     * items.
     */
    private void setupEmptyView() {
        Spannable spannable = null;
        int dataCount = 0;
        switch (relatedTopic) {
            case WISHED:
                spannable = prepareSpannableWithIcon(
                        R.string.user_wished_empty_description,
                        R.string.user_wished_empty_description_hint,
                        R.drawable.ic_favorite_full,
                        R.color.red);
                dataCount = wishFavAdapter.getItemCount();
                break;
            case FAVOURED:
                spannable = prepareSpannableWithIcon(
                        R.string.user_faved_empty_description,
                        R.string.user_faved_empty_description_hint,
                        R.drawable.ic_star_full,
                        R.color.darkerYellow);
                dataCount = wishFavAdapter.getItemCount();
                break;
            default:
                dataCount = commentedAdapter.getItemCount();
                spannable = new SpannableString(getString(R.string.user_commented_empty_description));
                break;
        }

        final boolean showEmptyText = dataCount == 0;
        // The visibility change is posted while the label text is set at once; when data exists
        // the label is left untouched.
        empty.post(() -> empty.setVisibility(showEmptyText ? View.VISIBLE : View.GONE));
        if (showEmptyText) {
            ViewUtil.setTextOrHide(emptyLabel, spannable);
        }

    }


    /**
     * Same path as pull to refresh: it resets the dialog choices and reloads the current topic.
     */
    void refresh() {
        setupListByTopic();
    }

    /**
     * Each value selects the request, adapter, empty message and analytics key used by the
     * activity.
     */
    public enum RelatedTopics {
        COMMENTED, FAVOURED, WISHED
    }
}
