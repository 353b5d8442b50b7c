/*
 * Wires an InitDownloader with its collaborators for the given Context, taken from the generated
 * Connection_ and RealmProvider_ factories.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.RealmProvider_;

public final class InitDownloader_
    extends InitDownloader
{

    private Context context_;

    private InitDownloader_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance; nothing is cached between calls.
     */
    public static InitDownloader_ getInstance_(Context context) {
        return new InitDownloader_(context);
    }

    /**
     * context_ is stored by the constructor before this runs, so both factories and the inherited
     * context field receive the same Context.
     */
    private void init_() {
        connection = Connection_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }

}
