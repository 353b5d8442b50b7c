/*
 * RecyclerView adapter that shows beer comments, each in a CommentShortView. Comments live in a
 * list-like BeerCommentsApiModel that setData replaces and appendData extends; getItemCount and
 * binding read from it. Binding gives each view its comment, a row-parity flag and the BJCP
 * constants loaded in afterInject, and sends row, like and avatar clicks to the presenter.
 */
package pl.nortatec.android.beerdetails.comments;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import pl.nortatec.android.android.ui.view.CommentShortView;
import pl.nortatec.android.android.ui.view.CommentShortView_;
import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.connection.model.BeerCommentsApiModel;
import pl.nortatec.android.rate.CommentLikeListener;

public class BeerCommentsAdapter
    extends RecyclerView.Adapter<BeerCommentsAdapter.BeerCommentHolder> {

    BeerCommentsPresenter beerCommentsPresenter;

    InitDownloader initDownloader;

    private BjcpConstants bjcp;
    private BeerCommentsApiModel data = new BeerCommentsApiModel();
    private CommentLikeListener likeRequestListener;

    /**
     * This must run before any row is bound, since onBindViewHolder passes bjcp to every view, and
     * it needs initDownloader already injected.
     */
    void afterInject() {
        bjcp = initDownloader.getBjcpConstants();
    }


    public void setData(List<BeerCommentApiModel> newData) {

        // Clearing before adding means the list ends up holding exactly the elements of newData.
        data.clear();
        data.addAll(newData);
    }

    @Override
    public BeerCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentShortView v = CommentShortView_.build(parent.getContext());
        return new BeerCommentHolder(v);
    }

    @Override
    public void onBindViewHolder(BeerCommentHolder holder, int position) {
        // Holders are recycled, so the view is reset before it takes the new comment's data.
        resetView(holder.view);

        final BeerCommentApiModel comment = data.get(position);
        // The flag is true at positions 0, 2 and 4 and false at 1, 3 and 5.
        boolean isOdd = (position % 2 == 0);
        holder.view.setupView(comment, isOdd, bjcp);
        // The likeRequestListener field is read when a click happens, not at bind time, so a later
        // setLikeRequestListener call also reaches rows that are already bound.
        holder.itemView.setOnClickListener((v) ->  {
                beerCommentsPresenter.showCommentDialog(comment, likeRequestListener);
        });
        holder.view.setOnCommentLikeClickListener((v) -> {
                beerCommentsPresenter.handleLikeClick(comment, likeRequestListener);
        });

        holder.view.setOnUserImageClickListener((v) -> {
                beerCommentsPresenter.handleUserImageClick(comment);
        });

        // Each bind sets layout params on the row that make it full-width and as tall as its
        // content.
        final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(layoutParams);
    }

    private void resetView(CommentShortView view) {
        view.resetView();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setLikeRequestListener(CommentLikeListener likeRequestListener) {
        this.likeRequestListener = likeRequestListener;
    }

    public void appendData(List<BeerCommentApiModel> newData) {
        data.addAll(newData);
    }

    public class BeerCommentHolder extends RecyclerView.ViewHolder {

        private CommentShortView view;

        public BeerCommentHolder(CommentShortView view) {
            super(view);
            this.view = view;
        }
    }
}
