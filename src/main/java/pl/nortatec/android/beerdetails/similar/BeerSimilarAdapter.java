/*
 * Feeds a RecyclerView with similar-beer rows, each row a ListItemView filled from one
 * BeerSimilarApiModel. setData only replaces the list contents, so the owner must call
 * notifyDataSetChanged itself afterwards. Clicks go to the listener set through
 * setOnItemClickListener, which receives the row view and its adapter position and can map that
 * position back to a model with getClickedItem. The height field must be filled from the dimension
 * resource before the first bind, because it fixes every row's height.
 */
package pl.nortatec.android.beerdetails.similar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.ListItemView_;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.connection.model.BeerSimilarApiModel;

@EBean
public class BeerSimilarAdapter extends RecyclerView.Adapter<BeerSimilarAdapter.BeerSimilarHolder> {

    @DimensionPixelOffsetRes(R.dimen.list_item_view_height)
    int height;

    /**
     * Kept as the adapter's own list: setData copies into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<BeerSimilarApiModel> data = new ArrayList<>();
    private ListItemClickListener onItemClickListener;

    /**
     * Clears, then copies with addAll, so the argument must not be null; no change notification is
     * sent here.
     */
    public void setData(List<BeerSimilarApiModel> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    @Override
    public BeerSimilarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeerSimilarHolder(ListItemView_.build(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(BeerSimilarHolder holder, int position) {
        BeerSimilarApiModel beerSimilar = data.get(position);
        holder.view.setupView(beerSimilar);
        // Layout params are rebuilt on every bind: full parent width and the resource height, with
        // the same value also set as minimum height.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        holder.itemView.setLayoutParams(params);
        holder.itemView.setMinimumHeight(height);
        // The lambda captures the bound position, which the listener passes back to getClickedItem
        // to find the model.
        holder.view.setOnClickListener((view) -> {
            onItemClickListener.onItemClick(holder.view, position);
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public BeerSimilarApiModel getClickedItem(int itemPosition) {
        return data.get(itemPosition);
    }

    public void setOnItemClickListener(ListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class BeerSimilarHolder extends RecyclerView.ViewHolder {

        private ListItemView view;

        public BeerSimilarHolder(ListItemView listItemView) {
            super(listItemView);
            view = listItemView;
        }
    }
}
