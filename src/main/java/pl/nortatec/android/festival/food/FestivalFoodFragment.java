/*
 * Shows the current festival's food trucks as a vertical card list sorted by name. afterViews does
 * nothing while festivalModel is null. Otherwise it builds a new adapter and layout manager, swaps
 * the item decoration and fills the list. It runs once the views are bound and again from
 * onFestivalChanged, so repeated calls must leave the list in the same state. getContainerView
 * hands the list's container to callers through ContainerViewProvider.
 */
package pl.nortatec.android.festival.food;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.common.ContainerViewProvider;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.festival.FestivalAwareFragment;
import pl.nortatec.android.festival.breweries.ItemOffsetDecoration;

public class FestivalFoodFragment extends FestivalAwareFragment implements ContainerViewProvider, ListItemClickListener {

    Navigator navigator;

    RecyclerView list;

    View listContainer;

    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Rebuilds the list from scratch on every call, so list and its adapter always reflect the
     * festivalModel present at call time.
     */
    void afterViews() {
        if (festivalModel != null) {
            FestivalFoodListAdapter adapter = new FestivalFoodListAdapter();
            LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
            mgr.setOrientation(LinearLayoutManager.VERTICAL);

            list.setLayoutManager(mgr);
            list.setHasFixedSize(true);
            list.setLongClickable(false);
            // Removing the previous decoration first stops offsets from stacking, since each
            // rebuild would otherwise add one more ItemOffsetDecoration.
            if (itemDecoration != null) {
                list.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.food_item_offset);
            list.addItemDecoration(itemDecoration);

            Stream<FoodTrackModel> trackList = Stream.of(festivalModel.getFoodtrucks());
            // sortBy uses String's natural order, which puts uppercase before lowercase, so
            // "Zapiekanki" sorts ahead of "burgers".
            List<FoodTrackModel> sortedByName = trackList.sortBy(FoodTrackModel::getName).collect(Collectors.toList());

            // setData copies the list and notifies on its own before the adapter is attached to
            // the RecyclerView.
            adapter.setData(sortedByName);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getContainerView() {
        return listContainer;
    }

    @Override
    protected void onFestivalChanged() {
        afterViews();
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
