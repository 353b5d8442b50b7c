/*
 * Creates a new RealmProvider on every getInstance_ call and copies the given context into the
 * inherited field, so init can use it. Unlike the other providers here it is not a singleton.
 */
package pl.nortatec.android.data;

import android.content.Context;

public final class RealmProvider_ extends RealmProvider {

    private Context context_;

    private RealmProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static RealmProvider_ getInstance_(Context context) {
        return new RealmProvider_(context);
    }

    private void init_() {
        context = context_;
    }

}
