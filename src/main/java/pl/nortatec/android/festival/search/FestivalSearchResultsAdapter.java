/*
 * RecyclerView adapter that shows search entries as ListItemView rows and reports each tap to one
 * listener with the row's position. The activity replaces the whole list through setData and must
 * then call notifyDataSetChanged itself, because setData does not notify.
 */
package pl.nortatec.android.festival.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.ListItemView_;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;

public class FestivalSearchResultsAdapter extends RecyclerView.Adapter<FestivalSearchResultsAdapter.InternalViewHolder> {
    final List<SearchEntryWithKeywordsModel> data = new ArrayList<>();
    private ListItemClickListener onClickListener;

    public FestivalSearchResultsAdapter() {
    }

    @Override
    public InternalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InternalViewHolder(ListItemView_.build(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final InternalViewHolder holder, int position) {
        holder.view.setupView(data.get(position));
        // Each row gets full width and content height, set again on every bind.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(layoutParams);
        // The position is captured at bind time; a listener must be set before any row is tapped,
        // or this call meets a null listener.
        holder.view.setOnClickListener(view -> onClickListener.onItemClick(holder.view, position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<SearchEntryWithKeywordsModel> newData) {
        // Copies the entries into the adapter's own list, so later changes to the newData list do
        // not alter the shown rows.
        data.clear();
        data.addAll(newData);
    }

    /**
     * Returns null instead of throwing when the position is out of range, e.g. position 5 with 3
     * entries.
     */
    public SearchEntryWithKeywordsModel getClickedSearchEntry(int position) {
        try {
            return data.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public void setOnItemClickListener(ListItemClickListener listener) {
        onClickListener = listener;
    }

    public class InternalViewHolder extends RecyclerView.ViewHolder {
        public ListItemView view;

        public InternalViewHolder(ListItemView itemView) {
            super(itemView);
            this.view = itemView;
        }

    }
}
