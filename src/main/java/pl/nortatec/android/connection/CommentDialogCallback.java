/*
 * Handles a choice from a list dialog about a comment. Index 0 opens the author's profile, index 1
 * likes the comment through the uploader, and any other index opens the review URL. getTitles
 * builds the matching labels and adds the third one only when the comment has a non-empty review
 * URL, so index 2 is offered only then. setComment must be called before onSelection or getTitles,
 * and both setters return this so calls can be chained.
 */
package pl.nortatec.android.connection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.user.OtherUserActivity_;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.rate.CommentLikeListener;
import pl.nortatec.android.rate.CommentUploader;
import pl.nortatec.android.util.CustomTabManager;

public class CommentDialogCallback implements MaterialDialog.ListCallback {

    Context context;

    Connection connection;

    CommentUploader commentUploader;

    protected BeerCommentApiModel comment;

    protected CommentLikeListener listener;


    public CommentDialogCallback setComment(BeerCommentApiModel comment) {
        this.comment = comment;
        return this;
    }

    public CommentDialogCallback setListener(CommentLikeListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // Indices follow the order of the labels returned by getTitles.
        if (i == 0) {
            OtherUserActivity_.intent(view.getContext()).ratingUserApiModel(comment.getUser()).start();
        } else if (i == 1) {
            commentUploader.likeComment(comment, listener);
        } else {
            openReviewUrl(comment.getReview_url());
        }
    }

    protected void openReviewUrl(String url) {
        // Hands the URL to CustomTabManager as a broadcast instead of starting an activity
        // directly.
        context.sendBroadcast(CustomTabManager.createIntentWithUrl(url));
    }

    public CharSequence[] getTitles(Context context) {
        if (hasReviewUrl()) {
            return new CharSequence[]{context.getString(R.string.comment_show_author), context
                    .getString(R.string.comment_like), context.getString(R.string.comment_open_review)};
        } else {
            return new CharSequence[]{context.getString(R.string.comment_show_author), context
                    .getString(R.string.comment_like)};
        }
    }

    boolean hasReviewUrl() {
        // TextUtils.isEmpty treats both null and "" as no URL.
        return !TextUtils.isEmpty(comment.getReview_url());
    }
}
