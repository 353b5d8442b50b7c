/*
 * Feeds the expandable list, with brewery headers, beer items and one list header that is the
 * filter view. Any change to the filter calls refresh, which makes the base adapter ask again for
 * each brewery's filtered beers, expanded state and empty-item choice. With no filter every beer
 * is shown; with filters on, a beer is kept if it matches at least one active filter, and groups
 * open automatically.
 */
package pl.nortatec.android.festival.breweries;

import android.content.Context;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.List;

import pl.nortatec.android.common.ExpandableListAdapter;

public class FestivalBreweriesListAdapter extends ExpandableListAdapter<FestivalBrewery, FestivalBreweryListItemHeaderView, FestivalBeer, FestivalBreweryListItemBeerView> {
    private final FestivalBreweryListItemBeerView.OnRatedClickListener onBeerRatedClickAction;
    private final FestivalBreweryListItemBeerView.OnStarterClickListener onStarterClickListener;
    private final FestivalBreweriesFilterView filterView;

    /**
     * -1 means no request. setupExpandedState uses it up on the first binding of the matching
     * group.
     */
    private int requestedOpenGroupPosition = -1;

    public FestivalBreweriesListAdapter(Context context, FestivalBreweryListItemBeerView.OnRatedClickListener onBeerRatedClickAction,
                                        FestivalBreweryListItemBeerView.OnStarterClickListener onStarterClickListener) {
        this.onBeerRatedClickAction = onBeerRatedClickAction;
        this.onStarterClickListener = onStarterClickListener;
        // One filter view is built per adapter and returned as the single list header; its change
        // callback re-filters through refresh.
        filterView = FestivalBreweriesFilterView_.build(context);
        filterView.setOnBreweriesFilterChanged(() -> refresh());
    }

    public int getSpanSize(int position, int spanCount) {
        // view type 1 takes a single column, every other type spans the whole row
        switch (getItemViewType(position)) {
            case 1:
                return 1;
            case 2:
                return spanCount;
        }
        return spanCount;
    }

    @Override
    protected int getHeadersCount() {
        return 1;
    }

    @Override
    protected View provideListHeaderView(Context context) {
        return filterView;
    }

    @Override
    protected FestivalBreweryListItemHeaderView provideHeaderView(Context context) {
        FestivalBreweryListItemHeaderView view = FestivalBreweryListItemHeaderView_.build(context);
        return view;
    }

    @Override
    protected FestivalBreweryListItemBeerView provideItemView(Context context) {
        FestivalBreweryListItemBeerView view = FestivalBreweryListItemBeerView_.build(context);
        return view;
    }

    @Override
    protected void bindHeaderView(FestivalBreweryListItemHeaderView view, FestivalBrewery model) {
        view.withBrewery(model);
    }

    @Override
    protected void bindItemView(FestivalBreweryListItemBeerView view, FestivalBeer item) {
        view.withBeer(item, onBeerRatedClickAction, onStarterClickListener);
    }

    @Override
    protected List<FestivalBeer> extractItems(FestivalBrewery model) {
        List<FestivalBeer> filteredBeers = Stream.of(model.getBeers()).filter(item -> {
            boolean filtered = true;
            // An OR over the active filters: the result starts false and each active filter can
            // only set it. For example, with the wished and starter filters on, a non-wished
            // starter beer is kept and a non-wished, non-starter beer is dropped. An inactive
            // filter's branch ORs the result with itself and changes nothing.
            if (filterView.isAnyFilter()) {
                filtered = false;
                filtered |= filterView.isWishedFilter() && item.getSearchentry().isWished();
                filtered |= filterView.isRatedFilter() ? item.isRated() : filtered;
                filtered |= filterView.isPremiereFilter() ? item.isPremiere() : filtered;
                filtered |= filterView.isStarterFilter() ? item.isStarter() : filtered;
            }
            return filtered;
        }).collect(Collectors.toList());
        return filteredBeers;
    }

    @Override
    protected boolean setupExpandedState(FestivalBrewery model, int position) {
        // The request is reset once it matches, so only that first binding forces the group open;
        // later bindings follow the filter state.
        if (requestedOpenGroupPosition != -1 && position == requestedOpenGroupPosition) {
            requestedOpenGroupPosition = -1;
            return true;
        }
        // While any filter is active, every brewery is expanded so the matching beers are visible.
        return filterView.isAnyFilter();
    }

    @Override
    protected boolean shouldIncludeEmptyItem() {
        // The empty item is included only while no filter is active.
        return !filterView.isAnyFilter();
    }

    public void setRequestedOpenGroupPosition(int groupPosition) {
        requestedOpenGroupPosition = groupPosition;
    }
}
