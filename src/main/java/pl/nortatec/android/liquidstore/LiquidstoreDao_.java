/*
 * Subclass of LiquidstoreDao whose inherited fields are filled from a Context. Each getInstance_
 * call builds a new object, and the constructor runs init_, so realmProvider, connection, rawDao
 * and context are set before any DAO method is used.
 */
package pl.nortatec.android.liquidstore;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.dao.RawDao_;

public final class LiquidstoreDao_
    extends LiquidstoreDao
{

    private Context context_;

    private LiquidstoreDao_(Context context) {
        context_ = context;
        init_();
    }

    public static LiquidstoreDao_ getInstance_(Context context) {
        return new LiquidstoreDao_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        rawDao = RawDao_.getInstance_(context_);
        context = context_;
    }

}
