/*
 * Supplies the parent dialog's dependencies from a Context. getInstance_ builds a new dialog on
 * each call. init_ fills every field the parent uses: the rate color from a color resource, the
 * layout inflater from the system service, and the downloaders, DAO, tracker and handshake
 * performer from their own getInstance_ factories. The context field is set last in init_. No
 * field is read during init_, so this order does not affect the result.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.BeerDownloader_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.data.dao.BeerDao_;
import pl.nortatec.android.rate.CommentUploader_;
import pl.nortatec.android.rate.CommentsDownloader_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class BeerQuickViewDialog_ extends BeerQuickViewDialog {

    private Context context_;

    /**
     * The constructor is private, so instances come only from getInstance_, and init_ runs before
     * the object is returned.
     */
    private BeerQuickViewDialog_(Context context) {
        context_ = context;
        init_();
    }

    public static BeerQuickViewDialog_ getInstance_(Context context) {
        return new BeerQuickViewDialog_(context);
    }

    private void init_() {
        rateColor = ContextCompat.getColor(context_, R.color.rate_color);
        inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        beerDao = BeerDao_.getInstance_(context_);
        beerDownloader = BeerDownloader_.getInstance_(context_);
        commentsDownloader = CommentsDownloader_.getInstance_(context_);
        commentUploader = CommentUploader_.getInstance_(context_);
        handshakePerformer = HandshakePerformer_.getInstance_(context_);
        pkTracker = PkTracker_.getInstance_(context_);
        initDownloader = InitDownloader_.getInstance_(context_);
        context = context_;
    }

}
