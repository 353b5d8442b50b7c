/*
 * Feeds a RecyclerView with a user's beer comments, each drawn by a UserCommentView. Callers fill
 * the list through setData or appendData. Rows are then read by position both when they are bound
 * and when a click is reported. Each bound row gets its brewery, name and thumbnail from the
 * comment's search entry, plus BJCP constants read once after injection. Clicks go to one
 * ListItemClickListener with the row view and its position.
 */
package pl.nortatec.android.android.adapter.userbeers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.android.ui.view.UserCommentView;
import pl.nortatec.android.android.ui.view.UserCommentView_;
import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.connection.model.UserBeerCommentApiModel;
import pl.nortatec.android.data.RealmProvider;

@EBean
public class UserCommentedBeersAdapter extends RecyclerView.Adapter<UserCommentedBeersAdapter.BeerCommentsApiModelHolder> {
    /**
     * Keeps the typed UserCommentView so binding can call setupView without casting itemView.
     */
    public class BeerCommentsApiModelHolder extends RecyclerView.ViewHolder {
        UserCommentView view;

        public BeerCommentsApiModelHolder(UserCommentView v) {
            super(v);
            view = v;
        }
    }

    @Bean
    RealmProvider realmProvider;
    @Bean
    InitDownloader initDownloader;
    /**
     * Backing list for every row: the item count, binding and getClickedItem all index into it.
     */
    private ArrayList<UserBeerCommentApiModel> data = new ArrayList<>();
    private ListItemClickListener clickListener;
    private BjcpConstants bjcpConstants;

    /**
     * Needs the injected initDownloader, so it must run after the fields are set.
     */
    @AfterInject
    void afterInject() {
        bjcpConstants = initDownloader.getBjcpConstants();
    }

    /**
     * Adds to the end of the current rows; nothing here notifies the RecyclerView, so the caller
     * does.
     */
    public void appendData(List<UserBeerCommentApiModel> newData) {
        data.addAll(newData);
    }

    /**
     * Clearing first replaces all rows, so an empty list leaves zero items.
     */
    public void setData(List<UserBeerCommentApiModel> newData) {
        data.clear();
        data.addAll(newData);
    }

    @Override
    public UserCommentedBeersAdapter.BeerCommentsApiModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserCommentView v = UserCommentView_.build(parent.getContext());
        UserCommentedBeersAdapter.BeerCommentsApiModelHolder holder = new UserCommentedBeersAdapter.BeerCommentsApiModelHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(UserCommentedBeersAdapter.BeerCommentsApiModelHolder holder, int position) {
        UserBeerCommentApiModel beerModel = data.get(position);
        SearchEntryApiModel searchEntry = beerModel.getSearchEntry();
        // The entry's title is passed as the brewery and its subtitle as the beer name.
        String beerBrewery = searchEntry.getTitle();
        String beerName = searchEntry.getSubtitle();
        String beerPhotoUrl = searchEntry.getPhoto_thumbnail_url();
        holder.view.setupView(beerModel, beerBrewery, beerName, beerPhotoUrl, bjcpConstants);

        // Full width and wrap-content height, so each comment row grows with its contents.
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        holder.itemView.setLayoutParams(params);

        // Sends the position captured at bind time; clickListener must be set before any row is
        // clicked.
        holder.itemView.setOnClickListener((view) -> {
            clickListener.onItemClick(holder.view, position);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the backing list itself, so a caller's changes to it change the rows.
     */
    public List<UserBeerCommentApiModel> getData() {
        return data;
    }

    public UserBeerCommentApiModel getClickedItem(int position) {
        return data.get(position);
    }

    public void setOnClickListener(ListItemClickListener listener) {
        clickListener = listener;
    }
}
