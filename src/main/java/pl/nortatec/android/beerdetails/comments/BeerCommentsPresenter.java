/*
 * Handles user actions on a single comment. It opens option dialogs, opens the commenter's profile
 * and passes likes on to CommentUploader. Both `context` and `commentUploader` must be set before
 * any method is called, and BeerCommentsPresenter_ does this when it creates the presenter.
 */
package pl.nortatec.android.beerdetails.comments;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.nortatec.android.android.activity.user.OtherUserActivity_;
import pl.nortatec.android.connection.CommentDialogCallback;
import pl.nortatec.android.connection.CommentDialogCallback_;
import pl.nortatec.android.connection.CommentOwnerDialogCallback_;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.rate.CommentLikeListener;
import pl.nortatec.android.rate.CommentUploader;

public class BeerCommentsPresenter {
    Context context;

    CommentUploader commentUploader;

    public void showCommentOwnerDialog(BeerCommentApiModel comment, CommentLikeListener listenerContext, Runnable deleteCallback) {
        // A fresh callback is built on every call and carries the comment and the listener that
        // later receives the like result.
        CommentDialogCallback callback = CommentOwnerDialogCallback_.getInstance_(context)
                .setComment(comment)
                .setListener(listenerContext);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .items(callback.getTitles(context))
                .itemsCallback((dialog, view, i, charSequence) -> {
                    // the second entry is handled by the supplied callback, the rest by the dialog callback
                    if (i == 1) {
                        if (deleteCallback != null) {
                            deleteCallback.run();
                        }
                    } else {
                        callback.onSelection(dialog, view, i, charSequence);
                    }
                });

        builder.build().show();
    }

    public void showCommentDialog(BeerCommentApiModel comment, CommentLikeListener listenerContext) {
        CommentDialogCallback callback = CommentDialogCallback_.getInstance_(context)
                .setComment(comment)
                .setListener(listenerContext);

        // The callback supplies both the item titles and the handling of every selection.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .items(callback.getTitles(context))
                .itemsCallback(callback);

        builder.build().show();
    }

    public void handleUserImageClick(BeerCommentApiModel comment) {
        // Opens the profile of the user who wrote the comment.
        OtherUserActivity_.intent(context)
                .ratingUserApiModel(comment.getUser())
                .start();
    }

    public void handleLikeClick(BeerCommentApiModel comment, CommentLikeListener listenerContext) {
        // The outcome reaches the listener through onLikeSucceed or onLikeFailed.
        commentUploader.likeComment(comment, listenerContext);
    }
}
