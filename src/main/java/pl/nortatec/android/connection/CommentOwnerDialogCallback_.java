/*
 * Each getInstance_ call returns a new owner callback, injected the same way as the base callback,
 * with connection, uploader and context taken from the given context.
 */
package pl.nortatec.android.connection;

import android.content.Context;

import pl.nortatec.android.rate.CommentUploader_;

public final class CommentOwnerDialogCallback_
    extends CommentOwnerDialogCallback
{

    private Context context_;

    private CommentOwnerDialogCallback_(Context context) {
        context_ = context;
        init_();
    }

    public static CommentOwnerDialogCallback_ getInstance_(Context context) {
        return new CommentOwnerDialogCallback_(context);
    }

    /**
     * The context stored here is used by openReviewUrl for its broadcast.
     */
    private void init_() {
        connection = Connection_.getInstance_(context_);
        commentUploader = CommentUploader_.getInstance_(context_);
        context = context_;
    }

}
