/*
 * Shows one category of search results (beer, brewery, store or festival), chosen by a string
 * argument, together with matching past queries read from Realm. updateData is the entry point for
 * new results. It gives the adapter the list for this fragment's category, rebuilds the history
 * strip and, for beers, schedules a proposal form to fade in when a query found nothing. For the
 * beer category, a hint covers the list until it is dismissed, and that choice is kept in
 * settings; the adapter observer that toggles the empty view is registered only once the hint is
 * hidden. Clicks are guarded so that only one detail screen opens until resume, pause or a
 * download error resets the guard.
 */
package pl.nortatec.android.android.fragment.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Collection;

import pl.nortatec.android.android.adapter.SearchResultsAdapter;
import pl.nortatec.android.android.ui.controller.BeerProposalController;
import pl.nortatec.android.android.ui.presenter.interfaces.IMainPresenter;
import pl.nortatec.android.android.ui.view.BeerProposalView;
import pl.nortatec.android.android.ui.view.IMainView;
import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.SearchHistoryItemView;
import pl.nortatec.android.android.ui.view.SearchHistoryItemView_;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.connection.model.SearchResult;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.model.SearchEntryModel;
import pl.nortatec.android.data.model.SearchHistoryItemRealm;
import pl.nortatec.android.festival.FestivalActivity_;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity_;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.Logger;
import pl.nortatec.android.util.analytics.PkTracker;

public class SearchEntryListFragment extends BaseHomeFragment implements IMainView, ListItemClickListener {

  /**
   * These collaborators and the view fields below are assigned by SearchEntryListFragment_ in
   * init_ and onViewChanged, and the view fields are set back to null in its onDestroyView.
   */
  IMainPresenter mainPresenter;
  RealmProvider realmProvider;
  BeerProposalController beerProposalController;
  Navigator navigator;
  PkTracker pkTracker;
  Settings_ settings;

  /**
   * Must equal a SearchEntryType constant name such as "BEER"; otherwise valueOf in afterInject
   * throws, and a null value throws as well.
   */
  String searchEntryType;
  private SearchEntryType listType;

  RecyclerView searchResults;
  View emptyListView;
  LinearLayout searchHistory;
  View hintContainer;
  TextView hintLabel;
  View beerProposalView;
  BeerProposalView beerProposalViewInput;

  /**
   * Click guard: set on the first accepted click so repeated taps cannot open several detail
   * screens; cleared in onResume, onPause and the download-error callbacks.
   */
  private boolean isClicked;
  private SearchEntryModel lastClickedEntry;

  private SearchResultsAdapter searchResultsAdapter;
  /**
   * Runs on every full data change; registerDataObserver calls notifyDataSetChanged right after
   * registering, so the empty view is updated at once.
   */
  private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      emptyListView.setVisibility(searchResultsAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
  };

  /**
   * Its image view is handed to the navigator for beer and brewery details, so those screens need
   * a preceding onItemClick.
   */
  private ListItemView lastClickedView;
  /**
   * Must run before afterViews, which reads listType and attaches this adapter to the list.
   */
  void afterInject() {
    listType = SearchEntryType.valueOf(searchEntryType);
    searchResultsAdapter = new SearchResultsAdapter();
    searchResultsAdapter.setOnItemClickListener(this);
  }

  /**
   * Maximum number of history rows shown when the current results are empty; read from an integer
   * resource in init_.
   */
  int historySize;

  void afterViews() {

    if (listType.equals(SearchEntryType.BEER)) {
      // A missing setting counts as not closed, so a first visit to the beer list shows the hint.
      if (settings.isSearchHintClosed().getOr(false)) {
        hintContainer.setVisibility(View.GONE);
        searchResults.setVisibility(View.VISIBLE);
      } else {
        hintLabel.setText(
            Html.fromHtml(
                "Wyszukiwarka pozwala na szybkie odnalezienie\n"
                    + "kraftów wpisując np. jeden z składników piwa <i><b><font color='#4D2c2c2c'>(citra, safale)</font></b></i>.\n"
                    + "Możesz również wpisać nazwę browaru <i><b><font color='#4D2c2c2c'>(pinta, artezan)</font></b></i>\n"
                    + "lub typ szukanego piwa <i><b><font color='#4D2c2c2c'>(ipa, ciemne, pszeniczne)</font></b></i>. "),
            TextView.BufferType.SPANNABLE);
        hintContainer.setVisibility(View.VISIBLE);
        // The hint replaces the empty-state view until it is closed.
        emptyListView.setVisibility(View.GONE);
      }
    } else {
      searchResults.setVisibility(View.VISIBLE);
      hintContainer.setVisibility(View.GONE);
    }
    mainPresenter.setView(this);
    setupSearchResultsList();
    // While the hint is shown, the first fill is left to onHintCloseClick.
    if (isHintHidden()) {
      updateData(SearchResult.empty());
    }
    if (listType.equals(SearchEntryType.BEER)) {
      // Only the beer list has a proposal form; on success the keyboard is dismissed and the form
      // fades out, while on failure the form stays open for another try.
      beerProposalViewInput.setOnSaveClickListener(
          () -> beerProposalController.sendBeerProposal(getActivity(), beerProposalViewInput, new BeerProposalController.OnBeerProposalEventsListener() {
            @Override public void beerProsposalSent() {
              pkTracker.logProposalSuccess("SEARCH");
              InfoUtil.showToast(getContext(), "Propozycja wysłana, dziękujemy!");
              mainPresenter.hideKeyboard(emptyListView);
              hideBeerProposalView();
            }

            @Override public void beerProsposalFailed() {
              InfoUtil.showToast(getContext(), "Nie udało się wysłać propozycji...");
            }
          }));
    }
  }

  void onHintCloseClick() {
    // The hint state is captured before it is saved as closed, so the observer registration and
    // initial fill happen only on the first close. Later calls, for example from repeated focus
    // broadcasts, still broadcast the closure and show the keyboard.
    boolean wasHidden = isHintHidden();
    settings.isSearchHintClosed().put(true);
    searchResults.setVisibility(View.VISIBLE);
    hintContainer.setVisibility(View.GONE);
    if (!wasHidden) {
      registerDataObserver();
      updateData(SearchResult.empty());
    }
    onSearchHintClosed();
  }

  /**
   * Non-beer lists never show the hint, so this is always true for them.
   */
  private boolean isHintHidden() {
    return !listType.equals(SearchEntryType.BEER) || settings.isSearchHintClosed().getOr(false);
  }

  /**
   * Triggered by the "focus_changed_input" broadcast; focusing the search input counts as
   * dismissing the hint.
   */
  void onInputFocusChanged() {
    onHintCloseClick();
  }

  @Override public void onResume() {
    super.onResume();
    // Returning from a detail screen re-enables clicks.
    isClicked = false;
    lastClickedEntry = null;
    if (isHintHidden()) {
      registerDataObserver();
    }
  }

  @Override public void onPause() {
    isClicked = false;
    lastClickedEntry = null;
    mainPresenter.hideKeyboard(emptyListView);
    super.onPause();
  }

  @Override public void onStop() {
    // Paired with the registration in onResume; unregistering one that was never registered is
    // caught and logged.
    unregisterDataObserver();
    super.onStop();
  }

  private void setupSearchResultsList() {
    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    searchResults.setLayoutManager(llm);
    // Lets the list skip relayout of its own size when the adapter's contents change.
    searchResults.setHasFixedSize(true);
    searchResults.setLongClickable(false);
    searchResults.setAdapter(searchResultsAdapter);

    // Hide the keyboard while the list is being scrolled
    searchResults.setOnTouchListener((view, event) -> {
      final int action = MotionEventCompat.getActionMasked(event);
      if (action == MotionEvent.ACTION_MOVE) {
        mainPresenter.hideKeyboard(emptyListView);
        // Returning false in both branches leaves scrolling to the RecyclerView itself.
        return false;
      }
      return false;
    });
  }

  private void registerDataObserver() {

    // RecyclerView throws when the same observer is registered twice, which happens when
    // onHintCloseClick follows onResume; the exception is logged and ignored.
    try {
      searchResultsAdapter.registerAdapterDataObserver(adapterDataObserver);
      searchResultsAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      Logger.l("registerDataObserver.ignored");
    }
  }

  private void unregisterDataObserver() {
    try {
      searchResultsAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    } catch (Exception e) {
      Logger.l("unregisterDataObservera.ignored");
    }
  }

  public void updateData(SearchResult data) {
    // Cancels a reveal scheduled by an earlier result, so a newer non-empty result cannot be
    // followed by the form appearing.
    beerProposalView.removeCallbacks(showBeerProposalViewRunnable);
    switch (listType) {
      case BEER:
        searchResultsAdapter.setData(data.getBeers());
        setupSearchHistory(data.getBeers(), data.getQuery());
        break;
      case BREWERY:
        searchResultsAdapter.setData(data.getBreweries());
        setupSearchHistory(data.getBreweries(), data.getQuery());
        break;
      case STORE:
        searchResultsAdapter.setData(data.getShops());
        setupSearchHistory(data.getShops(), data.getQuery());
        break;
      case FESTIVAL:
        searchResultsAdapter.setData(data.getFestivals());
        setupSearchHistory(data.getFestivals(), data.getQuery());
        break;
    }

    // Also fires adapterDataObserver, refreshing the empty view when it is registered.
    searchResultsAdapter.notifyDataSetChanged();
    if (listType.equals(SearchEntryType.BEER)) {
      // The form appears only when a typed query returned no beers, after a 550 ms delay that a
      // newer updateData can cancel.
      if (data.getBeers().isEmpty() && data.hasQuery()) {
        beerProposalView.postDelayed(showBeerProposalViewRunnable, 550);
      } else {
        hideBeerProposalView();
      }
    }
  }

  /**
   * The null check covers a run after onDestroyView has cleared the view. Visibility is switched
   * on at the start of the 230 ms fade to full opacity, and each reveal is logged once.
   */
  private Runnable showBeerProposalViewRunnable = new Runnable() {
    @Override public void run() {
      if (beerProposalView != null) {
        beerProposalView.clearAnimation();
        beerProposalView.animate().setDuration(230).alpha(1F).setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationStart(Animator animation) {
            beerProposalView.setVisibility(View.VISIBLE);
            pkTracker.logProposal("SEARCH");
          }
        }).start();
      }
    }
  };

  /**
   * Fades to transparent over 230 ms and only then sets GONE; the end callback checks for null
   * because the view may have been destroyed by then.
   */
  final void hideBeerProposalView() {
    beerProposalView.clearAnimation();
    beerProposalView.animate().setDuration(230).alpha(0F).setListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        if (beerProposalView != null) {
          beerProposalView.setVisibility(View.GONE);
        }
      }
    }).start();
  }

  @Override public void onItemClick(View v, int position) {
    // A null entry means nothing clickable is at that position, and the tap is ignored.
    SearchEntryModel entry = searchResultsAdapter.getClickedSearchEntry(position);
    if (!isClicked && entry != null) {
      isClicked = true;
      lastClickedEntry = entry;
      lastClickedView = (ListItemView) v;
      // The click is saved to history before navigating, so it can appear among the history rows
      // of later searches.
      mainPresenter.saveClickHistory(lastClickedEntry);
      final long itemId = lastClickedEntry.getItemId();
      switch (listType) {
        case BEER:
          pkTracker.logBeerClick("SEARCH", lastClickedEntry);
          showBeerDetailScreen(itemId);
          break;
        case BREWERY:
          pkTracker.logBreweryClick("SEARCH", lastClickedEntry);
          showBreweryDetailScreen(itemId);
          break;
        case STORE:
          pkTracker.logBreweryClick("SEARCH", lastClickedEntry);
          showStoreDetailScreen(itemId);
          break;
        case FESTIVAL:
          pkTracker.logBreweryClick("SEARCH", lastClickedEntry);
          showFestivalDetailScreen(itemId);
          break;
      }
    }
  }

  /**
   * Skips navigation when the hosting activity is no longer usable.
   */
  public void showFestivalDetailScreen(long id) {
    if (isActivityLive()) {
      final FestivalActivity_.IntentBuilder_ intentBuilder = FestivalActivity_.intent(this);
      intentBuilder.festivalId(id)
                   .start();
    }
  }

  public void showStoreDetailScreen(long id) {
    if (isActivityLive()) {
      final LiquidstoreDetailsActivity_.IntentBuilder_ intentBuilder = LiquidstoreDetailsActivity_.intent(this);
      intentBuilder.modelId(id)
                   .start();
    }
  }

  @Override public void showBeerDetailScreen(long id) {
    if (isActivityLive()) {
      // Relies on lastClickedView and lastClickedEntry set by onItemClick.
      navigator.openBeerDetails(getActivity(), id, lastClickedView.getImageView(), lastClickedEntry);
    }
  }

  @Override public void showBreweryDetailScreen(long id) {
    if (isActivityLive()) {
      navigator.openBreweryDetails(getActivity(), id, lastClickedView.getImageView(), lastClickedEntry);
    }
  }

  @Override public void showBeerDownloadError(String err) {
    if (isActivityLive()) {
      InfoUtil.showToast(getActivity(), err);
      // Clears the guard so the user can tap another entry after a failed download.
      isClicked = false;
      lastClickedEntry = null;
    }
  }

  @Override public void showBreweryDownloadError(String err) {
    if (isActivityLive()) {
      InfoUtil.showToast(getActivity(), err);
      isClicked = false;
      lastClickedEntry = null;
    }
  }

  private void setupSearchHistory(Collection<? extends SearchEntryModel> items, String query) {
    // Rebuilt from scratch on each update.
    searchHistory.removeAllViews();
    Realm realm = realmProvider.getRealm();
    // Finds saved queries of this category that contain the current query text, newest first.
    RealmResults<SearchHistoryItemRealm> highlights =
        realm.where(SearchHistoryItemRealm.class)
             .contains("searchQuery", query)
             .equalTo("searchItemType", listType.getType())
             .findAllSorted("timestamp", Sort.DESCENDING);

    for (SearchHistoryItemRealm h : highlights) {
      final SearchHistoryItemView historyItemView = SearchHistoryItemView_.build(getActivity());
      final String searchQuery = h.getSearchQuery();
      historyItemView.setText(searchQuery);
      historyItemView.setOnClickListener(v -> {
        sendQuery(searchQuery);
        mainPresenter.hideKeyboard(emptyListView);
      });
      searchHistory.addView(historyItemView);
      // With results present, a single history row is kept; with no results, up to historySize
      // rows are shown. For example, with historySize 5 and eight matches, an empty result shows
      // five rows and a result of three items shows one.
      if (items != null && items.size() != 0 ? searchHistory.getChildCount() == 1 : searchHistory.getChildCount() == historySize) {
        break;
      }
    }
    // Closed after the loop; the click listeners capture only the copied query string, not Realm
    // objects, so they stay usable after closing.
    realm.close();
  }

  private void sendQuery(String query) {
    // The broadcast goes through the activity so the query can be run from outside this fragment.
    getActivity().sendBroadcast(new Intent("query_from_child")
        .putExtra("query", query));
  }

  private void onSearchHintClosed() {
    getActivity().sendBroadcast(new Intent("search_hint_closed"));
    mainPresenter.showKeyboard(emptyListView);
  }

  public enum SearchEntryType {
    /**
     * Each type string is stored as searchItemType in SearchHistoryItemRealm and is used to filter
     * the history per category.
     */
    BEER("beer"), BREWERY("brewery"), STORE("liquorstore"), FESTIVAL("festival");

    private final String type;

    SearchEntryType(String type) {
      this.type = type;
    }

    public String getType() {
      return type;
    }
  }
}
