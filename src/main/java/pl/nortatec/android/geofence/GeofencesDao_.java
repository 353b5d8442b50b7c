/*
 * Builds a GeofencesDao for an Android Context and sets its realmProvider from RealmProvider_ when
 * it is constructed. Each getInstance_ call returns a new instance.
 */
package pl.nortatec.android.geofence;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;

public final class GeofencesDao_
    extends GeofencesDao
{


    private GeofencesDao_(Context context) {
        context_ = context;
        init_();
    }

    public static GeofencesDao_ getInstance_(Context context) {
        return new GeofencesDao_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        // Also fills the inherited context field, so the superclass sees the same Context.
        context = context_;
    }

    private Context context_;

}
