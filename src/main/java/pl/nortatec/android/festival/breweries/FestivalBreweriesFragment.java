/*
 * Shows a festival's breweries as an expandable three-column grid with a filter header. afterViews
 * runs once the views are bound and again on every festival change: it sorts the breweries by name
 * and each brewery's beers by title, then hands the result to a freshly built adapter. A beer's
 * rate control opens a dialog that either toggles its wish flag or starts a rating. The
 * asynchronous callbacks update the beer, redraw its icon and invalidate the festival cache, but
 * only while the activity is still alive. scrollAndOpenAtId stores a brewery id that the next
 * onResume turns into one expand-and-scroll request.
 */
package pl.nortatec.android.festival.breweries;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.common.ExpandableListAdapter;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.connection.beer.extras.BeerExtrasManager;
import pl.nortatec.android.festival.FestivalAwareFragment;
import pl.nortatec.android.festival.FestivalManager;
import pl.nortatec.android.rate.DefaultCommentUploadListener;
import pl.nortatec.android.util.InfoUtil;

public class FestivalBreweriesFragment extends FestivalAwareFragment implements ExpandableListAdapter.OnHeaderClickListener<FestivalBreweryListItemHeaderView, FestivalBrewery>, ExpandableListAdapter.OnItemClickListener<FestivalBreweryListItemBeerView, FestivalBeer> {
    Navigator navigator;

    RecyclerView list;
    View emptyView;
    FestivalManager festivalManager;
    BeerExtrasManager beerExtrasManager;
    private FestivalBreweriesListAdapter adapter;

    private MaterialDialog rateDialog;
    private long scrollToItemId = -1;
    private ItemOffsetDecoration itemDecoration;

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // The adapter declares one list header, the filter view, so a count of 1 or less is
            // treated as having no brewery rows and shows the empty view; for example, a count of
            // 1 gives VISIBLE and a count of 4 gives GONE.
            int visibility = adapter.getItemCount() > 1 ? View.GONE : View.VISIBLE;
            emptyView.setVisibility(visibility);
        }
    };

    /**
     * Does nothing until a festival model is present, and can run many times because
     * onFestivalChanged calls it; each run replaces the adapter and layout manager.
     */
    void afterViews() {
        if (festivalModel != null) {
            festivalManager.markBeersWithScheduledComments(festivalModel);

            adapter = new FestivalBreweriesListAdapter(getContext(), (beer, view) -> {
                handleRateClick(beer, view);
            }, (beer, view) -> {
                showStarterDialog();
            });
            adapter.registerAdapterDataObserver(dataObserver);
            adapter.setHeaderClickListener(this);
            adapter.setItemClickListener(this);
            // Three columns; the span lookup defers to the adapter, so type-1 rows fill one column
            // and all other rows fill the whole width.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getSpanSize(position, 3);
                }
            });
            // Every run adds a new decoration, so the previous one must be removed first or the
            // item offsets would pile up with each festival change.
            if (itemDecoration != null) {
                list.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.grid_default_spacing);
            list.addItemDecoration(itemDecoration);
            list.setLayoutManager(manager);
            list.setHasFixedSize(true);
            list.setLongClickable(false);
            list.setAdapter(adapter);

            // Beers of each brewery sorted by title, breweries sorted by name
            List<FestivalBrewery> data = Stream.of(festivalModel.getBreweries())
                    .peek(brewery -> {
                        // The sorted copy is written back into the brewery's own list through
                        // clear and addAll, so the model itself stays sorted for later use, not
                        // just this stream.
                        List<FestivalBeer> beers = Stream.of(brewery.getBeers())
                                .sortBy(beer -> beer.getSearchentry().getTitle())
                                .collect(Collectors.toList());
                        brewery.getBeers().clear();
                        brewery.getBeers().addAll(beers);
                    })
                    .sortBy(brewery -> brewery.getName())
                    .collect(Collectors.toList());
            // notifyDataSetChanged also triggers dataObserver.onChanged, which updates the empty
            // view for the new data.
            adapter.setData(data);
            adapter.notifyDataSetChanged();

            festivalManager.showTutorialDialogIfNeeded(getActivity(), festivalModel, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rate dialog is built per click and kept only in this field, so it is dismissed here
        // rather than left showing over a paused fragment.
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
        festivalManager.dispose();
    }

    @Override
    public void onDestroy() {
        // adapter is null when afterViews never had a festival model, so there is nothing to
        // unregister.
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 marks "no pending request". The id is turned into a group position, the adapter is
        // told to expand that group on its next binding, and the list is refreshed and scrolled
        // there.
        if (scrollToItemId != -1 && adapter != null) {
            int indexForItem = adapter.calculatePositionForId(scrollToItemId);
            adapter.setRequestedOpenGroupPosition(indexForItem);
            adapter.refresh();
            list.scrollToPosition(indexForItem);
        }
        // Cleared on every resume, so a stored id is used at most once, even when no adapter
        // existed to apply it.
        scrollToItemId = -1;
    }

    /**
     * A rated beer only gets a toast. Otherwise a two-item dialog appears where index 0 toggles
     * the wish flag and any other index starts rating. The first label reflects the current wish
     * state so the action reads as its inverse.
     */
    void handleRateClick(FestivalBeer beer, FestivalBreweryListItemBeerView view) {
        if (beer.isRated()) {
            InfoUtil.showToast(getContext(), "Oceniłeś już tego krafta");
        } else {
            String wishBeerTitle = beer.getSearchentry().isWished() ? "Jednak nie chcę wypić" : "Chcę wypić później";
            rateDialog = new MaterialDialog.Builder(getContext())
                    .items(wishBeerTitle, "Oceń krafta")
                    .itemsCallback((dialog, itemView, which, text) -> {
                        if (which == 0) {
                            // Captured before the request because onWishedStarted changes the
                            // beer's wish flag right away; onErrorWished needs the value from
                            // before the request to restore it.
                            final boolean wasWished = beer.getSearchentry().isWished();
                            beerExtrasManager.wishBeer(beer.getSearchentry().getId(), !beer.getSearchentry().isWished(), new BeerExtrasManager.WishedCallback() {
                                @Override
                                public void onWished(boolean starred) {
                                    // Callbacks may arrive after the activity has gone, so the
                                    // beer, the view and the cache are touched only while it is
                                    // alive and not finishing.
                                    Activity activity = getActivity();
                                    if (activity != null && !activity.isFinishing()) {
                                        super.onWished(starred);
                                        beer.setWished(starred);
                                        view.setupRatedIcon(beer);
                                        festivalManager.invalidateCache(festivalModel);
                                    }
                                }

                                @Override
                                public void onWishedStarted(boolean wished) {
                                    Activity activity = getActivity();
                                    if (activity != null && !activity.isFinishing()) {
                                        super.onWishedStarted(wished);
                                        beer.setWished(wished);
                                        view.setupRatedIcon(beer);
                                    }
                                }

                                @Override
                                public void onErrorWished() {
                                    Activity activity = getActivity();
                                    if (activity != null && !activity.isFinishing()) {
                                        super.onErrorWished();
                                        // On error the beer gets back the wished state it had
                                        // before, and the cached festival is invalidated.
                                        beer.setWished(wasWished);
                                        view.setupRatedIcon(beer);
                                        festivalManager.invalidateCache(festivalModel);
                                    }
                                }
                            });
                        } else {
                            // After a successful upload the wish flag is cleared and the cache
                            // invalidated. A failure only redraws the icon and leaves the beer's
                            // state unchanged.
                            festivalManager.rateBeer(festivalModel, beer, view, new DefaultCommentUploadListener() {
                                @Override
                                public void onCommentUploadFinished() {
                                    Activity activity = getActivity();
                                    if (activity != null && !activity.isFinishing()) {
                                        super.onCommentUploadFinished();
                                        beer.setWished(false);
                                        view.setupRatedIcon(beer);
                                        festivalManager.invalidateCache(festivalModel);
                                    }
                                }

                                @Override
                                public void onCommentUploadFailed() {
                                    Activity activity = getActivity();
                                    if (activity != null && !activity.isFinishing()) {
                                        super.onCommentUploadFailed();
                                        view.setupRatedIcon(beer);
                                    }
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    /**
     * Reached from the adapter's starter click listener; it only explains the starter label and
     * has no callbacks.
     */
    private void showStarterDialog() {
        new MaterialDialog.Builder(getContext())
                .content("Starter to piwo, które idealnie nadaje się dla ludzi dopiero zaczynających swoją przygodę z kraftem!")
                .iconRes(R.drawable.ic_beer_browser)
                .limitIconToDefaultSize()
                .title("Starter")
                .positiveText("Rozumiem")
                .show();
    }

    @Override
    public void onItemClick(FestivalBreweryListItemBeerView view, FestivalBeer item) {
        // The item's image view is passed along with the beer so the navigator can open the
        // details screen from that view.
        navigator.openBeerDetailsFromFestival(getActivity(), view.getImageView(), item);
    }

    @Override
    protected void onFestivalChanged() {
        // Rebuilds the whole list for the new model, including a fresh adapter, decoration and
        // sort.
        afterViews();
    }

    /**
     * Only records the id; it takes effect on the next onResume, and only if an adapter exists by
     * then.
     */
    public void scrollAndOpenAtId(long breweryId) {
        scrollToItemId = breweryId;
    }
}
