/*
 * Variant for the user's own comment. The second label is the own-comment text instead of like,
 * and choosing index 1 does nothing, so an own comment cannot be liked from here. Index 0 opens
 * the author's profile and index 2 opens the review URL.
 */
package pl.nortatec.android.connection;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.user.OtherUserActivity_;

public class CommentOwnerDialogCallback extends CommentDialogCallback {

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        if (i == 0) {
            OtherUserActivity_.intent(view.getContext()).ratingUserApiModel(comment.getUser()).start();
        } else if (i == 2) {
            openReviewUrl(comment.getReview_url());
        }
    }

    @Override
    public CharSequence[] getTitles(Context context) {
        if (hasReviewUrl()) {
            return new CharSequence[]{context.getString(R.string.comment_show_author), context
                    .getString(R.string.comment_own), context.getString(R.string.comment_open_review)};
        } else {
            return new CharSequence[]{context.getString(R.string.comment_show_author), context
                    .getString(R.string.comment_own)};
        }
    }
}
