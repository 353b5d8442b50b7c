/*
 * Adapts a list of food trucks to RecyclerView rows, each row a FestivalFoodTrackListItemView
 * card. setData replaces the contents and notifies. Binding fills the card and forces full width
 * and wrapped height. Recycling collapses any expanded details before the card is reused.
 */
package pl.nortatec.android.festival.food;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FestivalFoodListAdapter extends RecyclerView.Adapter<FestivalFoodListAdapter.FoodViewHolder> {

    /**
     * The adapter keeps its own list and never swaps it. setData copies elements into it, so the
     * count is 0 until the first setData.
     */
    private List<FoodTrackModel> data = new ArrayList<>(0);

    public void setData(List<FoodTrackModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public FoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // build inflates the card layout and binds its child views right away, so the holder's
        // card is ready to fill.
        FestivalFoodTrackListItemView trackItem = FestivalFoodTrackListItemView_.build(parent.getContext());
        return new FoodViewHolder(trackItem);
    }

    @Override
    public void onBindViewHolder(FoodViewHolder holder, int position) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1.
        FoodTrackModel model = data.get(position);
        holder.view.withFoodTrack(model);


        // Explicitly give the card match_parent width and wrap_content height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public void onViewRecycled(FoodViewHolder holder) {
        // Collapsing here stops a reused card from showing another truck's details already
        // expanded.
        holder.view.clear();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FoodViewHolder extends RecyclerView.ViewHolder {
        public FestivalFoodTrackListItemView view;

        public FoodViewHolder(FestivalFoodTrackListItemView itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
