/*
 * Shows search entries as list item views in a RecyclerView and reports taps by position to a
 * listener set separately. setData replaces the contents with a copy of the given collection.
 * Recycled rows get their image loads cleared through Glide, and lookups past the end return null
 * instead of throwing.
 */
package pl.nortatec.android.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.ListItemView_;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.data.model.SearchEntryModel;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.InternalViewHolder> {

    /**
     * Package-private, so classes in this package can read or change the list directly.
     */
    final List<SearchEntryModel> data = new ArrayList<>();
    private ListItemClickListener onClickListener;

    @Override
    public InternalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InternalViewHolder(ListItemView_.build(parent.getContext()));
    }


    @Override
    public void onBindViewHolder(InternalViewHolder holder, int position) {
        SearchEntryModel searchModel = data.get(position);
        holder.view.setupView(searchModel);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(lp);
        // Taps before setOnItemClickListener has been called throw NullPointerException; the
        // position passed is the one at bind time.
        holder.view.setOnClickListener(v -> onClickListener.onItemClick(holder.view, position));
    }

    @Override
    public void onViewRecycled(InternalViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the Glide request on the recycled row's image, so an image still loading is not
        // shown in the row when it is reused.
        Glide.clear(holder.view.getImageView());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Does not notify the RecyclerView; the caller must do so.
     */
    public void setData(Collection<SearchEntryModel> searchModels) {
        data.clear();
        data.addAll(searchModels);
    }

    public SearchEntryModel getClickedSearchEntry(int position) {
        // An index outside the list returns null, so callers have to handle a missing entry.
        try {
            return data.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public void setOnItemClickListener(ListItemClickListener onItemClickListener) {
        onClickListener = onItemClickListener;
    }

    public class InternalViewHolder extends RecyclerView.ViewHolder {
        public ListItemView view;

        public InternalViewHolder(ListItemView itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
