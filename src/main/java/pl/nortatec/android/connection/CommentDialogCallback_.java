/*
 * Each getInstance_ call returns a new callback whose connection, uploader and context all come
 * from the given context.
 */
package pl.nortatec.android.connection;

import android.content.Context;

import pl.nortatec.android.rate.CommentUploader_;

public final class CommentDialogCallback_
    extends CommentDialogCallback
{

    private Context context_;

    private CommentDialogCallback_(Context context) {
        context_ = context;
        init_();
    }

    public static CommentDialogCallback_ getInstance_(Context context) {
        return new CommentDialogCallback_(context);
    }

    /**
     * The stored context is the one openReviewUrl later broadcasts through.
     */
    private void init_() {
        connection = Connection_.getInstance_(context_);
        commentUploader = CommentUploader_.getInstance_(context_);
        context = context_;
    }

}
