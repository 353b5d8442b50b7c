/*
 * Builds a fresh RawDao on every getInstance_ call and gives it a realmProvider from
 * RealmProvider_; nothing is cached here.
 */
package pl.nortatec.android.data.dao;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;

public final class RawDao_
        extends RawDao {

    private Context context_;

    private RawDao_(Context context) {
        context_ = context;
        init_();
    }

    public static RawDao_ getInstance_(Context context) {
                return new RawDao_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
    }

}
