/*
 * Feeds a RecyclerView with search entries, each drawn by a ListItemView. setData replaces the
 * list, binding reads it by position, and clicks go to one listener with the row view and its
 * position. Every row's height is minHeight, read from the list_item_min_height dimension
 * resource.
 */
package pl.nortatec.android.android.adapter.userbeers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.ListItemView_;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.connection.model.SearchEntryApiModel;

@EBean
public class UserWishedFavouredBeersAdapter extends RecyclerView.Adapter<UserWishedFavouredBeersAdapter.FavWishBeerApiModelHolder> {
    /**
     * Keeps the typed ListItemView so binding can call setupView directly.
     */
    public class FavWishBeerApiModelHolder extends RecyclerView.ViewHolder {
        ListItemView view;

        public FavWishBeerApiModelHolder(ListItemView v) {
            super(v);
            view = v;
        }
    }

    private ListItemClickListener onClickListener;
    /**
     * Backing list read by the item count, binding and getClickedItem.
     */
    private List<SearchEntryApiModel> data = new ArrayList<>();

    /**
     * Clears first, so rows are replaced rather than appended; the caller must notify the
     * RecyclerView.
     */
    public void setData(List<SearchEntryApiModel> newData) {
        data.clear();
        data.addAll(newData);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<SearchEntryApiModel> getData() {
        return data;
    }

    @Override
    public UserWishedFavouredBeersAdapter.FavWishBeerApiModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemView v = ListItemView_.build(parent.getContext());
        UserWishedFavouredBeersAdapter.FavWishBeerApiModelHolder holder = new UserWishedFavouredBeersAdapter.FavWishBeerApiModelHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(UserWishedFavouredBeersAdapter.FavWishBeerApiModelHolder holder, int position) {
        SearchEntryApiModel searchEntryApiModel = data.get(position);
        holder.view.setupView(searchEntryApiModel);

        // Uses minHeight instead of wrap-content, so all rows share one pixel height whatever
        // their content.
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                minHeight
        );
        holder.itemView.setLayoutParams(params);

        // The position captured at bind time is sent with the row view.
        holder.itemView.setOnClickListener((view) -> {
            onClickListener.onItemClick(holder.view, position);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public SearchEntryApiModel getClickedItem(int position) {
        return data.get(position);
    }

    public void setOnClickListener(ListItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    // Fixed height of each list row
    @DimensionPixelOffsetRes(R.dimen.list_item_min_height)
    int minHeight;

}
