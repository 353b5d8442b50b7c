package pl.nortatec.android.rate;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;

/**
 * Each getInstance_ call builds a new downloader, so instances obtained here never share beerId.
 */
public final class CommentsDownloader_
    extends CommentsDownloader
{

    private Context context_;

    private CommentsDownloader_(Context context) {
        context_ = context;
        init_();
    }

    public static CommentsDownloader_ getInstance_(Context context) {
        return new CommentsDownloader_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
    }

}
