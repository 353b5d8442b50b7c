/*
 * Shows item groups as list item views in a RecyclerView and reports taps by position to a
 * listener. setData copies the groups into the adapter's own list, while getData hands that list
 * back without a copy.
 */
package pl.nortatec.android.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.ListItemView_;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.data.model.ItemsGroup;

public class UserGrouppedAdapter extends RecyclerView.Adapter<UserGrouppedAdapter.GrouppedModelHolder> {

    private ArrayList<ItemsGroup> data;
    private ListItemClickListener onClickListener;

    public UserGrouppedAdapter() {
        data = new ArrayList<>();
    }

    public void setData(List<ItemsGroup> itemsGroups) {
        data.clear();
        data.addAll(itemsGroups);
    }

    /**
     * Returns the live list, so edits by the caller change what the adapter shows.
     */
    public List<ItemsGroup> getData() {
        return data;
    }

    @Override
    public GrouppedModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrouppedModelHolder(ListItemView_.build(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(GrouppedModelHolder holder, int position) {
        ItemsGroup itemsGroup = data.get(position);
        holder.view.setupView(itemsGroup);
        // Taps before setOnClickListener has been called throw NullPointerException; the position
        // is the one at bind time.
        holder.view.setOnClickListener(v -> onClickListener.onItemClick(holder.view, position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnClickListener(ListItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class GrouppedModelHolder extends RecyclerView.ViewHolder {
        ListItemView view;

        public GrouppedModelHolder(ListItemView itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
