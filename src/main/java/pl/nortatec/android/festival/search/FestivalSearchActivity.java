/*
 * Search screen for one festival's beers. Once views are ready, it gathers the search entry of
 * every beer in the festival's breweries. After each pause in typing it runs a delayed search and
 * shows the matches in a list. Each text change restarts a 350 ms countdown and records a trimmed
 * lower-case query. When the countdown ends, the search engine filters the gathered entries by
 * that query and the adapter is refilled. FestivalSearchActivity_ fills the fields, binds the
 * views and then calls afterViews. Tapping a result opens its details, and dragging the list or
 * going back hides the keyboard.
 */
package pl.nortatec.android.festival.search;

import android.os.CountDownTimer;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.android.activity.BaseActivity;
import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;
import pl.nortatec.android.data.search.SearchEngine;
import pl.nortatec.android.festival.FestivalManager;
import pl.nortatec.android.festival.FestivalModel;

public class FestivalSearchActivity extends BaseActivity implements ListItemClickListener {

    long festivalId;

    EditText searchInput;

    RecyclerView searchResults;

    InputMethodManager inputMethodManager;

    SearchEngine searchEngine;

    FestivalManager festivalManager;

    Navigator navigator;

    /**
     * Stays empty when no current festival is found, so searches then run over an empty list.
     */
    private List<SearchEntryWithKeywordsModel> searchEntries = new ArrayList<>(0);
    private FestivalSearchResultsAdapter festivalSearchResultsAdapter;
    /**
     * Null until the first text change; only a text change starts the timer, so onFinish always
     * sees a value.
     */
    private String lastQuery;

    /**
     * The results list is set up first so the adapter exists before any countdown can finish and
     * call setData on it.
     */
    void afterViews() {
        setupSearchResultsList();
        Optional<FestivalModel> festivalOptional = festivalManager.currentFestival(festivalId);
        if (festivalOptional.isPresent()) {
            // Flattens breweries into beers and keeps each beer's search entry, e.g. two breweries
            // with 3 and 2 beers give 5 entries.
            searchEntries = Stream.of(festivalOptional.get().getBreweries())
                    .flatMap(festivalBrewery -> Stream.of(festivalBrewery.getBeers()))
                    .map(festivalBeer -> festivalBeer.getSearchentry())
                    .collect(Collectors.toList());
            // The keyboard opens only when a festival was found.
            showKeyboard();
        }
    }

    void showKeyboard() {
        // Deferred through the view's message queue so focus and the keyboard request run after
        // the current setup step rather than during it.
        searchInput.post(() -> {
            searchInput.requestFocus();
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        });
    }

    void onClearSearchEntryInput() {
        // Clearing the text fires afterTextChanged, so an empty-query search runs after the delay.
        searchInput.setText("");
        searchInput.requestFocus();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    @Override
    public void onBackPressed() {
        // Hidden before leaving so the keyboard does not stay open over the previous screen.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        super.onBackPressed();
    }

    void onBackPress() {
        onBackPressed();
    }

    void afterTextChanged(Editable editable) {
        // Cancel then start restarts the full 350 ms delay, so only a pause in typing reaches
        // onFinish.
        countDownTimer.cancel();
        countDownTimer.start();
        // Runs after the restart, but onFinish is delivered later through a handler, so it always
        // reads this new query.
        lastQuery = editable.toString().trim().toLowerCase();
    }

    @Override
    public void onItemClick(View view, int position) {
        SearchEntryWithKeywordsModel clickedSearchEntry = festivalSearchResultsAdapter.getClickedSearchEntry(position);
        // The adapter returns null for a position no longer in its data, e.g. a tap on a row after
        // the results were replaced.
        if (clickedSearchEntry == null) {
            return;
        }
        // The cast holds because the adapter passes its ListItemView row as the clicked view.
        navigator.openBeerDetails(this, clickedSearchEntry.getId(), ((ListItemView) view).getImageView(), clickedSearchEntry);
    }

    // Delays the search until typing pauses; restarted on every text change
    private CountDownTimer countDownTimer = new CountDownTimer(350, 1) {

        public void onTick(long millisUntilFinished) {
            // not using
        }

        public void onFinish() {
            // Skipped while the activity is closing, because the timer is not cancelled on exit
            // and could otherwise update a screen that is going away.
            if (!isFinishing()) {
                List<SearchEntryWithKeywordsModel> result = searchEngine.festivalDataSearch(searchEntries, lastQuery);
                festivalSearchResultsAdapter.setData(result);
                festivalSearchResultsAdapter.notifyDataSetChanged();
            }
        }
    };

    private void setupSearchResultsList() {
        festivalSearchResultsAdapter = new FestivalSearchResultsAdapter();
        festivalSearchResultsAdapter.setOnItemClickListener(this);
        LinearLayoutManager searchResultsLayout = new LinearLayoutManager(this);
        searchResultsLayout.setOrientation(LinearLayoutManager.VERTICAL);
        searchResults.setLayoutManager(searchResultsLayout);
        searchResults.setHasFixedSize(true);
        searchResults.setLongClickable(false);
        searchResults.setAdapter(festivalSearchResultsAdapter);
        // Any drag on the list hides the keyboard; returning false in every case leaves the touch
        // to the list, so scrolling still works.
        searchResults.setOnTouchListener((view, motionEvent) -> {
            if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_MOVE) {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return false;
            }
            return false;
        });
    }
}
