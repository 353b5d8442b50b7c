/*
 * Builds a BreweryDownloader with its connection, brewery DAO, Realm provider and context taken
 * from their factories; getInstance_ returns a new instance on each call.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.dao.BreweryDao_;

public final class BreweryDownloader_
    extends BreweryDownloader
{

    private Context context_;

    private BreweryDownloader_(Context context) {
        context_ = context;
        init_();
    }

    public static BreweryDownloader_ getInstance_(Context context) {
        return new BreweryDownloader_(context);
    }

    /**
     * downloadBreweryById reads connection and realmProvider, so both must be set before it is
     * called.
     */
    private void init_() {
        connection = Connection_.getInstance_(context_);
        breweryDao = BreweryDao_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }

}
