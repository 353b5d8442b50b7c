/*
 * Supplies BeerCommentsAdapter with its presenter and init downloader from the given context, then
 * calls afterInject so the BJCP constants are loaded before use; getInstance_ builds a new adapter
 * on each call.
 */
package pl.nortatec.android.beerdetails.comments;

import android.content.Context;

import pl.nortatec.android.connection.downloader.InitDownloader_;

public final class BeerCommentsAdapter_
    extends BeerCommentsAdapter {

    private Context context_;

    private BeerCommentsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static BeerCommentsAdapter_ getInstance_(Context context) {
        return new BeerCommentsAdapter_(context);
    }

    private void init_() {
        beerCommentsPresenter = BeerCommentsPresenter_.getInstance_(context_);
        initDownloader = InitDownloader_.getInstance_(context_);
        afterInject();
    }

}
