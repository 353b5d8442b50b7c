/*
 * Builds a new presenter for each call to getInstance_, giving it a CommentUploader and the
 * caller's context before it is returned.
 */
package pl.nortatec.android.beerdetails.comments;

import android.content.Context;

import pl.nortatec.android.rate.CommentUploader_;

public final class BeerCommentsPresenter_
    extends BeerCommentsPresenter
{

    private Context context_;

    private BeerCommentsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static BeerCommentsPresenter_ getInstance_(Context context) {
        return new BeerCommentsPresenter_(context);
    }

    private void init_() {
        commentUploader = CommentUploader_.getInstance_(context_);
        context = context_;
    }

}
