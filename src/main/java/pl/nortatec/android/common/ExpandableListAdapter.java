/*
 * Turns a list of header models into one flat RecyclerView sequence. Each header row is followed,
 * while its group is expanded, by one row per item that a subclass extracts from that header.
 * setData or refresh builds one Group per header, then refreshIndexes places the groups end to end
 * and fills groupsCache so that every adapter position maps to its group. getItemViewType and
 * onBindViewHolder look positions up in that cache. Tapping a header toggles its group, recomputes
 * the layout and reports the inserted or removed range. Positions below getHeadersCount are kept
 * for list header rows placed before the first group.
 */
package pl.nortatec.android.common;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableListAdapter<HeaderModel extends HeaderModelMetadata, HeaderView extends ExpandableListAdapter.HeaderViewInterface, ItemModel, ItemView extends View> extends RecyclerView.Adapter {
	/**
	 * onCreateViewHolder accepts only these three view types; any other value throws
	 * IllegalArgumentException.
	 */
	private final static int HEADER_VIEW_TYPE = 0;
	private final static int ITEM_ITEM_TYPE = 1;
	private final static int LIST_VIEW_TYPE = 2;

	/**
	 * groups is what gets laid out. initialData keeps the headers passed to setData, so refresh
	 * can rebuild groups from them by running extractItems and setupExpandedState again.
	 */
	private List<Group<HeaderModel, ItemModel>> groups = new ArrayList<>(0);
	private List<HeaderModel> initialData = new ArrayList<>(0);

	/**
	 * Maps each position a group covers (its header row and its visible item rows) to that group,
	 * and is rebuilt from scratch by refreshIndexes. totalCount is the number of rows those groups
	 * take up, not counting list header rows.
	 */
	private SparseArrayCompat<Group<HeaderModel, ItemModel>> groupsCache = new SparseArrayCompat<>();
	private int totalCount;
	/**
	 * When false, bound header rows get no click listener, so tapping a header does not toggle its
	 * group.
	 */
	private boolean expandableHeader = true;

	protected abstract List<ItemModel> extractItems(HeaderModel headerModel);

	/**
	 * Called once per header on each setData or refresh, with the header's index in the input
	 * list; the returned value is the group's starting expanded state.
	 */
	protected abstract boolean setupExpandedState(HeaderModel model, int groupIndex);

	protected abstract HeaderView provideHeaderView(Context context);

	protected abstract ItemView provideItemView(Context context);

	/**
	 * Must return a view if getHeadersCount is overridden to a positive value, because
	 * onCreateViewHolder wraps this result in a holder for each list header row.
	 */
	protected View provideListHeaderView(Context context) {
		return null;
	}

	public void setHeaderClickListener(OnHeaderClickListener<HeaderView, HeaderModel> headerClickListener) {
		this.headerClickListener = headerClickListener;
	}

	public void setItemClickListener(OnItemClickListener<ItemView, ItemModel> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private OnHeaderClickListener<HeaderView, HeaderModel> headerClickListener;
	private OnItemClickListener<ItemView, ItemModel> itemClickListener;


	/**
	 * Only refresh checks this: returning false drops headers whose extracted item list is empty.
	 */
	protected boolean shouldIncludeEmptyItem() {
		return true;
	}

	public void setExpandableHeader(boolean expandableHeader) {
		this.expandableHeader = expandableHeader;
	}

	protected abstract void bindHeaderView(HeaderView holder, HeaderModel model);

	protected abstract void bindItemView(ItemView holder, ItemModel model);

	protected void bindListHeaderView(View view) {

	}

	protected RecyclerView.LayoutParams provideParamsForHeader() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	protected RecyclerView.LayoutParams provideParamsForItem() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Rebuilds groups from initialData, so each group's expanded state is reset by
	 * setupExpandedState and earlier toggles are not kept. It then lays out the groups and tells
	 * the RecyclerView that everything changed.
	 */
	public void refresh() {
		groups.clear();
		int groupCount = initialData.size();
		for (int i = 0; i < groupCount; i++) {
			HeaderModel headerModel = initialData.get(i);
			List<ItemModel> subModels = extractItems(headerModel);
			boolean isExpanded = setupExpandedState(headerModel, i);
			if (subModels.isEmpty()) {
				if (shouldIncludeEmptyItem()) {
					groups.add(new Group<>(0, 0, isExpanded, headerModel, subModels));
				}
			} else {
				groups.add(new Group<>(0, 0, isExpanded, headerModel, subModels));
			}
		}
		refreshIndexes();
		notifyDataSetChanged();
	}

	/**
	 * Replaces both the stored headers and the groups. Unlike refresh, it keeps headers with no
	 * items whatever shouldIncludeEmptyItem returns, and it lays out positions without notifying
	 * the RecyclerView.
	 */
	public void setData(List<HeaderModel> data) {
		int size = data.size();
		groups = new ArrayList<>(size);
		initialData = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			HeaderModel headerModel = data.get(i);
			initialData.add(headerModel);
			List<ItemModel> subModels = extractItems(headerModel);
			boolean isExpanded = setupExpandedState(headerModel, i);
			groups.add(new Group<>(0, 0, isExpanded, headerModel, subModels));
		}
		refreshIndexes();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case HEADER_VIEW_TYPE:
				return new HeaderHolder(provideHeaderView(parent.getContext()));
			case ITEM_ITEM_TYPE:
				return new ItemHolder(provideItemView(parent.getContext()));
			case LIST_VIEW_TYPE:
				return new ListHeaderHolder(provideListHeaderView(parent.getContext()));

			default:
				throw new IllegalArgumentException("No holder for : " + viewType);
		}
	}

	/**
	 * Keeps the typed item view so that binding can pass it to bindItemView without a cast.
	 */
	public class ItemHolder extends RecyclerView.ViewHolder {
		ItemView itemView;

		public ItemHolder(ItemView itemView) {
			super(itemView);
			this.itemView = itemView;
		}
	}

	/**
	 * The RecyclerView row view is the one returned by getView of the wrapped header.
	 */
	public class HeaderHolder extends RecyclerView.ViewHolder {
		HeaderView headerView;

		public HeaderHolder(HeaderView headerView) {
			super(headerView.getView());
			this.headerView = headerView;
		}
	}

	public class ListHeaderHolder extends RecyclerView.ViewHolder {


		public ListHeaderHolder(View view) {
			super(view);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The view type is worked out again from the position, so the group lookup below matches
		// the holder that onCreateViewHolder built.
		int viewType = getItemViewType(position);

		switch (viewType) {
			case HEADER_VIEW_TYPE: {
				Group<HeaderModel, ItemModel> group = getGroup(position);
				HeaderView view = ((HeaderHolder) holder).headerView;
				bindHeaderView(view, group.getHeaderModel());
				if (expandableHeader) {
					// The lambda captures this Group object, whose indexStart is kept current by
					// every refreshIndexes. A later tap therefore toggles the right range even if
					// rows above it have moved.
					view.setOnClickListener(v -> refreshList(group));
				}
				view.setupOpenMoreIndicator(group.isExpanded);
				holder.itemView.setLayoutParams(provideParamsForHeader());
				break;
			}
			case ITEM_ITEM_TYPE: {
				Group<HeaderModel, ItemModel> group = getGroup(position);
				ItemView itemView = ((ItemHolder) holder).itemView;
				// The item offset is the position minus the header position minus one; for a group
				// whose header is at 0, position 2 gives item 1.
				ItemModel model = group.getModelForPosition(position);
				bindItemView(itemView, model);

				// The listener field is read at click time, so a listener set after binding still
				// gets clicks; when none is set, clicks do nothing.
				itemView.setOnClickListener(v -> {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(itemView, model);
					}
				});
				holder.itemView.setLayoutParams(provideParamsForItem());
				break;
			}
			case LIST_VIEW_TYPE: {
				View headerView = ((ListHeaderHolder) holder).itemView;
				headerView.setLayoutParams(provideParamsForHeader());
				bindListHeaderView(headerView);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With the default getHeadersCount of 0, this branch never runs.
		if (position < getHeadersCount()) {
			return LIST_VIEW_TYPE;
		}
		// Relies on groupsCache covering every group position below getItemCount, which
		// refreshIndexes ensures for the current layout.
		Group<HeaderModel, ItemModel> group = groupsCache.get(position);
		if (group.isHeaderPosition(position)) {
			return HEADER_VIEW_TYPE;
		} else {
			return ITEM_ITEM_TYPE;
		}
	}

	protected int getHeadersCount() {
		return 0;
	}

	@Override
	public int getItemCount() {
		return getHeadersCount() + totalCount;
	}

	private void refreshList(Group<HeaderModel, ItemModel> group) {
		// The count and start are read before toggling. A group's own toggle does not move its
		// indexStart, so the range begins right after its header. Example: a collapsed group of 3
		// items whose header is at 3 expands, so positions 4 to 6 are reported as inserted.
		int groupNumber = group.itemModels.size();
		int groupPosition = group.indexStart + 1;

		group.toggleExpand();
		refreshIndexes();

		if (group.isExpanded) {
			notifyItemRangeInserted(groupPosition, groupNumber);
		} else {
			notifyItemRangeRemoved(groupPosition, groupNumber);
		}

	}

	/**
	 * Example with no list headers: group A, expanded with 2 items, gets indexStart 0 and
	 * indexStop 2 and covers positions 0 to 2. Group B, collapsed with 3 items, gets indexStart 3
	 * and indexStop 3. totalCount becomes 3 + 1 = 4, so getItemCount is 4.
	 */
	private void refreshIndexes() {
		groupsCache.clear();
		totalCount = 0;
		int indexStart = getHeadersCount();
		int groupSize = groups.size();
		for (int i = 0; i < groupSize; i++) {
			Group<HeaderModel, ItemModel> group = groups.get(i);
			int elementsCount;
			if (group.isExpanded) {
				elementsCount = group.itemModels.size();
			} else {
				elementsCount = 0;
			}
			int indexStop = indexStart + elementsCount;
			group.indexStart = indexStart;
			group.indexStop = indexStop;
			// Each group adds one row for its header plus its visible items.
			totalCount += elementsCount + 1;
			// The bound is inclusive, so the header position and every visible item position map
			// to this group.
			for (int j = indexStart; j <= indexStop; j++) {
				groupsCache.put(j, group);
			}
			indexStart = indexStop + 1;
		}

	}

	/**
	 * Returns the index of the first group whose header id equals the given id, or -1 when none
	 * does. The int id is widened to long for the comparison, and the index counts groups, not
	 * adapter rows.
	 */
	public int calculatePositionForId(long id) {
		int groupSize = groups.size();

		for (int i = 0; i < groupSize; i++) {
			Group<HeaderModel, ItemModel> headerModelItemModelGroup = groups.get(i);
			HeaderModel headerModel = headerModelItemModelGroup.headerModel;
			if (headerModel.id() == id) {
				return i;
			}
		}

		return -1;
	}

	private Group<HeaderModel, ItemModel> getGroup(int position) {
		return groupsCache.get(position);
	}

	/**
	 * Holds one header, its own copy of its items and its current span in the list. indexStart is
	 * the header's adapter position and indexStop is the position of the last visible item; the
	 * two are equal when the group is collapsed or has no items.
	 */
	static class Group<MainModel, SubModel> {
		public Group(int indexStart, int indexStop, boolean isExpanded, MainModel headerModel, List<SubModel> subModels) {
			this.indexStart = indexStart;
			this.indexStop = indexStop;
			this.isExpanded = isExpanded;
			this.headerModel = headerModel;
			// Because the list is copied, later changes to the list returned by extractItems do
			// not change this group.
			itemModels = new ArrayList<>(subModels);
		}

		int indexStart;
		int indexStop;
		MainModel headerModel;
		List<SubModel> itemModels;
		boolean isExpanded;

		public boolean isHeaderPosition(int position) {
			return position == indexStart;
		}

		public SubModel getModelForPosition(int position) {
			return itemModels.get(position - indexStart - 1);
		}

		public MainModel getHeaderModel() {
			return headerModel;
		}

		public void toggleExpand() {
			this.isExpanded = !isExpanded;
		}

	}

	public interface OnHeaderClickListener<HView, HModel> {
	}

	public interface OnItemClickListener<IView, IModel> {
		public void onItemClick(IView view, IModel model);
	}

	/**
	 * Header views implement this: binding wires the toggle through setOnClickListener and shows
	 * the expanded state through setupOpenMoreIndicator, and getView supplies the row view for the
	 * holder.
	 */
	public interface HeaderViewInterface {
		void setOnClickListener(View.OnClickListener clickListener);

		View getView();

		void setupOpenMoreIndicator(boolean isExpanded);
	}

}
