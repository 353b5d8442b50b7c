/*
 * Builds a HomeDownloader with only its connection set, the one field the parent reads;
 * getInstance_ returns a new instance on each call.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;

public final class HomeDownloader_
    extends HomeDownloader
{

    private Context context_;

    private HomeDownloader_(Context context) {
        context_ = context;
        init_();
    }

    public static HomeDownloader_ getInstance_(Context context) {
        return new HomeDownloader_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
    }

}
