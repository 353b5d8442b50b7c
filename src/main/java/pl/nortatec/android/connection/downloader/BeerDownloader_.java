/*
 * Builds a BeerDownloader with its connection, beer DAO, Realm provider and context taken from
 * their factories; getInstance_ returns a new instance on each call.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.dao.BeerDao_;

public final class BeerDownloader_
    extends BeerDownloader
{

    private Context context_;

    private BeerDownloader_(Context context) {
        context_ = context;
        init_();
    }

    public static BeerDownloader_ getInstance_(Context context) {
        return new BeerDownloader_(context);
    }

    /**
     * BeerDownloader never assigns these fields itself, so they are null until this runs.
     */
    private void init_() {
        connection = Connection_.getInstance_(context_);
        beerDao = BeerDao_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }

}
