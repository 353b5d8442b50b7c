/*
 * Binds supply groups to an expandable grid: each LiquidstoreSupplyModel becomes a header row and
 * its supply_items become beer cells under it. The base adapter creates views with the provide
 * methods, fills them with the bind methods, finds a group's children through extractItems and
 * asks setupExpandedState for each group's starting state.
 */
package pl.nortatec.android.liquidstore.supply;

import android.content.Context;

import java.util.List;

import pl.nortatec.android.common.ExpandableListAdapter;
import pl.nortatec.android.connection.model.SearchEntryApiModel;

class LiquidstoreSupplyAdapter extends ExpandableListAdapter<LiquidstoreSupplyModel, LiquidstoreSupplyListItemHeaderView,
        SearchEntryApiModel, LiquidstoreSupplyListItemBeerView> {

	@Override
	protected LiquidstoreSupplyListItemHeaderView provideHeaderView(Context context) {
		return LiquidstoreSupplyListItemHeaderView_.build(context);
	}

	@Override
	protected LiquidstoreSupplyListItemBeerView provideItemView(Context context) {
		return LiquidstoreSupplyListItemBeerView_.build(context);
	}

	@Override
	protected void bindHeaderView(LiquidstoreSupplyListItemHeaderView headerView, LiquidstoreSupplyModel model) {
		headerView.withModel(model);
	}

	@Override
	protected void bindItemView(LiquidstoreSupplyListItemBeerView itemView, SearchEntryApiModel model) {
		itemView.withModel(model);
	}

	@Override
	protected List<SearchEntryApiModel> extractItems(LiquidstoreSupplyModel model) {
		return model.supply_items;
	}

	@Override
	protected boolean setupExpandedState(LiquidstoreSupplyModel model, int position) {
		// Only the group at position 0 starts expanded, so the first delivery shows its beers and
		// the rest start collapsed.
		return position == 0;
	}

	// View type 1 takes a single column, everything else spans the whole row.
	int getSpanSize(int position, int spanCount) {
		// With spanCount 3, three type-1 cells share a row, while a type-2 or any other row takes
		// all 3 columns.
		switch (getItemViewType(position)) {
			case 1:
				return 1;
			case 2:
				return spanCount;
			default:
				return spanCount;
		}
	}
}
