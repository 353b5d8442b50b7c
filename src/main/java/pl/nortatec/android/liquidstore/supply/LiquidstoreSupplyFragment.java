/*
 * Shows a store's supply deliveries as a three-column grid of beers grouped under collapsible date
 * headers. afterViews builds the adapter, layout manager and spacing from
 * liquidstoreModel.supplies, and it runs again from onLiquidstoreChanged. A pull-to-refresh asks
 * the host activity to reload, and the list is then rebuilt through that path. While the fragment
 * is resumed, an adapter observer toggles the empty view, and tapping a beer opens its details
 * when it has an item id.
 */
package pl.nortatec.android.liquidstore.supply;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import pl.nortatec.android.R;
import pl.nortatec.android.common.ExpandableListAdapter;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.data.dao.BeerDao;
import pl.nortatec.android.festival.breweries.ItemOffsetDecoration;
import pl.nortatec.android.liquidstore.LiquidstoreAwareFragment;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity;
import pl.nortatec.android.util.InfoUtil;

public class LiquidstoreSupplyFragment extends LiquidstoreAwareFragment implements ExpandableListAdapter.OnItemClickListener<LiquidstoreSupplyListItemBeerView, SearchEntryApiModel> {

	Navigator navigator;

	RecyclerView recyclerView;
	View empty;
	SwipeRefreshLayout swipeRefreshLayout;

	private LiquidstoreSupplyAdapter adapter;
	private ItemOffsetDecoration itemDecoration;
	BeerDao beerDao;

	/**
	 * Shows the empty view whenever the adapter reports a full data change and holds no rows.
	 */
	private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			// The view reference is cleared when the fragment's view is destroyed, so a late
			// callback must not touch it.
			if (empty != null) {
				empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Registering also forces one notifyDataSetChanged, so the empty view is correct as soon
		// as the fragment resumes.
		registerAdapterDataObserver();
	}

	@Override
	public void onPause() {
		unregisterAdapterDataObserver();
		super.onPause();
	}

	void afterViews() {
		// Without a store model there is nothing to show, and the list is left unbuilt.
		if (super.isModelAvailable()) {

			// The cast assumes the host is a LiquidstoreDetailsActivity; the reload it starts
			// returns through onLiquidstoreChanged.
			swipeRefreshLayout.setOnRefreshListener(() -> {
				((LiquidstoreDetailsActivity) getActivity()).refreshData();
			});
			// A new adapter is created on every call, so each store change rebuilds the list from
			// scratch.
			adapter = new LiquidstoreSupplyAdapter();
			adapter.setExpandableHeader(true);
			adapter.setItemClickListener(this);

			GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			// The span lookup passes the same 3 as the manager's span count; the adapter's span
			// sizes only fit rows when these two values agree.
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override public int getSpanSize(int position) {
					return adapter.getSpanSize(position, 3);
				}
			});
			// afterViews can run many times on the same RecyclerView, so the previous decoration
			// is removed first; otherwise the offsets would stack with each refresh.
			if (itemDecoration != null) {
				recyclerView.removeItemDecoration(itemDecoration);
			}
			itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_decoration);
			recyclerView.addItemDecoration(itemDecoration);
			recyclerView.setLayoutManager(manager);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLongClickable(false);
			recyclerView.setAdapter(adapter);

			adapter.setData(liquidstoreModel.supplies);
		}
	}

	@Override
	protected void onLiquidstoreChanged() {
		// Stops the refresh spinner before rebuilding, whether the change came from a swipe or
		// elsewhere.
		swipeRefreshLayout.setRefreshing(false);
		afterViews();
	}

	@Override
	public void onItemClick(LiquidstoreSupplyListItemBeerView view, SearchEntryApiModel item) {
		final long itemId = item.getItem_id();
		// An item id of 0 means the beer has no details to open, so a toast is shown in place of
		// navigation.
		if (itemId == 0L) {
			InfoUtil.showToast(getContext(), "Brak szczegółów piwa. Spróbuj później.");
		} else {
			navigator.openBeerDetails(getActivity(), itemId, view, item);
		}
	}

	private void registerAdapterDataObserver() {
		if (adapter != null) {
			// RecyclerView's observable throws when an observer is registered twice or
			// unregistered when absent; such errors are logged to Crashlytics and the fragment
			// carries on.
			try {
				adapter.registerAdapterDataObserver(adapterDataObserver);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}

	private void unregisterAdapterDataObserver() {
		if (adapter != null) {
			try {
				adapter.unregisterAdapterDataObserver(adapterDataObserver);
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}
}
