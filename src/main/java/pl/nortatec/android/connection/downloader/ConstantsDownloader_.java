/*
 * Builds a ConstantsDownloader with its connection, Realm provider and context taken from their
 * factories; each getInstance_ call returns a new instance ready for downloadBjcpConstants.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.RealmProvider_;

public final class ConstantsDownloader_
    extends ConstantsDownloader
{

    private Context context_;

    private ConstantsDownloader_(Context context) {
        context_ = context;
        init_();
    }

    public static ConstantsDownloader_ getInstance_(Context context) {
        return new ConstantsDownloader_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }

}
