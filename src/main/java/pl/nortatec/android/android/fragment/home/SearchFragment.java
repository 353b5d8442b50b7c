/*
 * Runs the home search screen: text typed into the search field is debounced, normalized and
 * passed to the main presenter, and each result fills four category pages in a tabbed pager whose
 * tab titles carry the hit counts. Counts arrive in two ways: from a finished search through
 * handleSearchResult, and from per-screen broadcasts through onUpdateTabs. Each counter setter
 * rebuilds the tab strip so the titles stay in step. The views, settings and presenter are
 * assigned before afterViews runs, and afterViews must run before any counter setter because
 * refreshTabs needs the tab layout, pager and adapter. The search subscription is held in a
 * composite that is cleared when the view is destroyed.
 */
package pl.nortatec.android.android.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.presenter.interfaces.IMainPresenter;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.connection.model.SearchResult;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.InfoUtil;

public class SearchFragment extends BaseHomeFragment {

    EditText searchInput;

    View progress;

    View topSearchInputContainer;

    TabLayout tabLayout;

    ViewPager pager;

    int tabStripColor;
    int inactiveTabTextColor;
    int activeTabTextColor;
    int tabStripHeight;

    Settings_ settings;

    RealmProvider realmProvider;

    IMainPresenter mainPresenter;

    InputMethodManager inputMethodManager;

    private CompositeDisposable disposables = new CompositeDisposable();

    private NavigationAdapter navigationAdapter;

    /**
     * Hit counts per category, read by NavigationAdapter.getPageTitle; they start at zero, so
     * every title shows (0) until counts arrive.
     */
    private int counterBeers;
    private int counterBreweries;
    private int counterStores;
    private int counterFestivals;

    // Highest tab count seen in the current round of tab updates
    private int previousCounter = 0;
    /**
     * Number of onUpdateTabs calls in the current round; when it reaches the adapter's page count
     * (4), the round ends and both this and previousCounter return to zero.
     */
    private int updatesCounter = 0;

    private void setCounterBeers(int counterBeers) {
        this.counterBeers = counterBeers;
        refreshTabs();
    }

    private void setCounterBreweries(int counterBreweries) {
        this.counterBreweries = counterBreweries;
        refreshTabs();
    }

    private void setCounterStores(int counterStores) {
        this.counterStores = counterStores;
        refreshTabs();
    }

    private void setCounterFestival(int counterFestivals) {
        this.counterFestivals = counterFestivals;
        refreshTabs();
    }

    /**
     * Rebuilds the tab strip from scratch so the titles pick up the latest counters. It adds one
     * tab per child view the pager currently holds, takes each title from the adapter, and
     * reselects the tab that matches the pager's current item. Example: with counterBeers at 12,
     * the first tab reads "Piwa (12)".
     */
    private void refreshTabs() {
        tabLayout.removeAllTabs();
        int count = pager.getChildCount();
        for (int i = 0; i < count; i++) {
            String title = navigationAdapter.getPageTitle(i).toString();
            tabLayout.addTab(tabLayout.newTab().setText(title), i == pager.getCurrentItem());
        }
    }

    /**
     * Links the tab strip and the pager both ways: the tab listener moves pages and the page
     * listener moves the selection. An offscreen limit of 3 with 4 pages keeps every category page
     * alive, so notifyAboutSearchResult can reach all of them. The search stream is set up last,
     * so the adapter already exists when the first result arrives.
     */
    void afterViews() {
        navigationAdapter = new NavigationAdapter(getChildFragmentManager());

        // scrollable tab mode
        tabLayout.setTabMode(0);
        tabLayout.setSelectedTabIndicatorColor(tabStripColor);
        tabLayout.setTabTextColors(inactiveTabTextColor, Color.WHITE);

        tabLayout.setSelectedTabIndicatorHeight(tabStripHeight);
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        pager.setAdapter(navigationAdapter);
        pager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(pager);

        setupTopSearchInput();
    }

    /**
     * Empties the field and forces the soft keyboard up; the empty text starts no search, because
     * the stream drops empty strings.
     */
    void onClearSearchEntryInput() {
        searchInput.setText("");
        searchInput.requestFocus();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Behaves like a tap on the clear button and adds a toast confirming the clear.
     */
    void onLongClearSearchEntryInput() {
        onClearSearchEntryInput();
        InfoUtil.showToast(getActivity(), R.string.search_input_cleared);
    }

    void onBackPress() {
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming touches the input only after the search hint has been dismissed, with a missing
        // setting read as false. An empty field gets the keyboard after a 300 ms delay; otherwise
        // the current text is written back so the search stream receives it again.
        if (settings.isSearchHintClosed().getOr(false)) {
            if (searchInput.getText().length() == 0) {
                searchInput.postDelayed(() -> showKeyboard(), 300);
            } else {
                refreshQuery();
            }
        }
    }

    /**
     * Handles a query sent by a child page. A null query is ignored; otherwise the text goes into
     * the field with the caret at its end, and the text-change stream then runs the search.
     */
    void onQueryFromChildFragment(String query) {
        if (query == null) {
            return;
        }
        setQuery(query);
    }

    /**
     * Re-sends the current text to the search stream, then focuses the field and shows the
     * keyboard.
     */
    void onSearchHintClosed() {
        refreshQuery();
        searchInput.requestFocus();
        inputMethodManager.showSoftInput(searchInput, 0);
    }

    /**
     * Handles a count for one screen. The name must match a SearchEntryType constant exactly; an
     * unknown name is logged and returns early, so it does not count toward the round. BEER, and
     * any type without its own case, goes to the beer counter.
     */
    void onUpdateTabs(String screenName, int screenCount) {
        if (screenName == null) {
            return;
        }
        SearchEntryListFragment.SearchEntryType searchEntryType;
        try {
            searchEntryType = SearchEntryListFragment.SearchEntryType.valueOf(screenName);
        } catch (IllegalArgumentException e) {
            Log.e("SEARCH", "Unknown screen name: " + screenName);
            return;
        }
        switch (searchEntryType) {
            case BREWERY:
                setCounterBreweries(screenCount);
                break;
            case STORE:
                setCounterStores(screenCount);
                break;
            case FESTIVAL:
                setCounterFestival(screenCount);
                break;
            default:
                setCounterBeers(screenCount);
                break;
        }

        // Example with 4 pages: on the fourth update updatesCounter equals getCount, so both
        // fields reset to 0 before that update's count is compared. previousCounter then holds
        // only the fourth count, if it is above zero.
        updatesCounter++;
        boolean isComplete = updatesCounter == navigationAdapter.getCount();
        if (isComplete) {
            previousCounter = 0;
            updatesCounter = 0;
        }

        if (screenCount > previousCounter) {
            previousCounter = screenCount;
        }
    }

    @Override
    public void onStop() {
        // Asks the window to keep the soft keyboard hidden once the fragment is no longer visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops the search stream before the view is torn down, so later text events and results
        // no longer reach the view fields.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * A focus change on the search field broadcasts "focus_changed_input" only while the search
     * hint is still open; focus changes on other views are ignored.
     */
    void onInputFocusChanged(boolean hasFocus, View view) {
        if (view.getId() == R.id.input_search) {
            if (!settings.isSearchHintClosed().getOr(false)) {
                getActivity().sendBroadcast(new Intent("focus_changed_input"));
            }
        }
    }

    void showKeyboard() {
        // Posting to the field's queue makes the focus and keyboard request run after pending UI
        // work; the null check covers a view that was released before the post ran.
        searchInput.post(() -> {
            if (searchInput != null) {
                searchInput.requestFocus();
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }
        });
    }

    /**
     * Builds the search stream: after 500 ms without typing, the text is trimmed and lower-cased
     * (for example "  Lager " becomes "lager"), empty strings are dropped and a repeat of the
     * previous query is skipped. Each query runs through the presenter on the io scheduler, with
     * the loader visible from subscribe until success or error. An error shows a toast (an
     * IOException gets the connection message) and is then turned into an empty completion, so the
     * outer stream keeps serving later queries. flatMapMaybe lets requests overlap, and results
     * are handled in the order they finish.
     */
    private void setupTopSearchInput() {
        disposables.add(RxTextView.textChangeEvents(searchInput)
                .debounce(500, TimeUnit.MILLISECONDS)
                .map(event -> event.text().toString().trim().toLowerCase().trim())
                .filter(s -> s.length() != 0)
                .distinctUntilChanged()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMapMaybe(s -> mainPresenter.handleSearchQuery(s)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> progress.setVisibility(View.VISIBLE))
                        .doOnSuccess(result -> progress.setVisibility(View.INVISIBLE))
                        .doOnError(e -> {
                            progress.setVisibility(View.INVISIBLE);
                            if (e instanceof IOException) {
                                InfoUtil.showToast(getActivity(), "Błąd połączenia");
                            } else {
                                InfoUtil.showToast(getActivity(), "Błąd wyszukiwania");
                            }
                        })
                        .toMaybe()
                        .onErrorComplete())
                .subscribe(this::handleSearchResult, (error) -> Log.e("SEARCH", error.toString()))
        );
    }

    /**
     * Sets all four counters, each of which rebuilds the tabs (so four rebuilds per result), then
     * hands the result to every category page.
     */
    private void handleSearchResult(SearchResult result) {
        setCounterBeers(result.getBeers().size());
        setCounterBreweries(result.getBreweries().size());
        setCounterFestival(result.getFestivals().size());
        setCounterStores(result.getShops().size());
        navigationAdapter.notifyAboutSearchResult(result);
    }

    /**
     * Places the caret at the end of the new text; query must not be null.
     */
    private void setQuery(final String query) {
        searchInput.setText(query);
        searchInput.setSelection(query.length());
    }

    /**
     * Writes the current text back unchanged, which fires a text change so the search stream sees
     * the query again.
     */
    private void refreshQuery() {
        String query = searchInput.getText().toString();
        searchInput.setText(query);
        searchInput.setSelection(query.length());
    }

    /**
     * Supplies four fixed category pages. Their order must match TITLES, the counter switch in
     * getPageTitle, and the type names that onUpdateTabs maps to counters. Each page is built once
     * per adapter and returned for its position.
     */
    public class NavigationAdapter extends FixedCacheFragmentStatePagerAdapter {
        private final String[] TITLES = new String[]{"Piwa", "Browary", "Sklepy", "Festiwale"};
        private final SearchEntryListFragment[] FRAGMENTS = new SearchEntryListFragment[]{
                SearchEntryListFragment_.builder().searchEntryType(SearchEntryListFragment.SearchEntryType.BEER.name()).build(),
                SearchEntryListFragment_.builder().searchEntryType(SearchEntryListFragment.SearchEntryType.BREWERY.name()).build(),
                SearchEntryListFragment_.builder().searchEntryType(SearchEntryListFragment.SearchEntryType.STORE.name()).build(),
                SearchEntryListFragment_.builder().searchEntryType(SearchEntryListFragment.SearchEntryType.FESTIVAL.name()).build()};

        NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            return FRAGMENTS[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int counter;
            switch (position) {
                case 0:
                    counter = counterBeers;
                    break;
                case 1:
                    counter = counterBreweries;
                    break;
                case 2:
                    counter = counterStores;
                    break;
                // Position 3, and any position beyond it, reads the festival counter.
                default:
                    counter = counterFestivals;
                    break;
            }
            return String.format(Locale.getDefault(), "%s (%d)", TITLES[position], counter);
        }

        void notifyAboutSearchResult(SearchResult result) {
            // Pushes the same result to all four pages, whether or not they are on screen.
            for (SearchEntryListFragment fragment : FRAGMENTS) {
                fragment.updateData(result);
            }
        }
    }
}
