/*
 * Returns a new FestivalDao on every getInstance_ call, with realmProvider, connection, rawDao and
 * context filled in from the companion getInstance_ methods.
 */
package pl.nortatec.android.data.dao;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.RealmProvider_;

public final class FestivalDao_
        extends FestivalDao {

    private Context context_;

    private FestivalDao_(Context context) {
        context_ = context;
        init_();
    }

    public static FestivalDao_ getInstance_(Context context) {
                // The context is kept exactly as passed, unlike the cached DAOs, which take the
                // application context.
                return new FestivalDao_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        rawDao = RawDao_.getInstance_(context_);
        context = context_;
    }

}
