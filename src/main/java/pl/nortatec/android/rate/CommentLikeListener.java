/*
 * Callbacks from CommentUploader.likeComment, each given the comment whose like request ended.
 */
package pl.nortatec.android.rate;

import pl.nortatec.android.connection.model.BeerCommentApiModel;

public interface CommentLikeListener {

    void onLikeSucceed(BeerCommentApiModel comment);
    void onLikeFailed(BeerCommentApiModel comment);
}
