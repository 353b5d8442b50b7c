/*
 * Builds a new LocationHistoryManager on every getInstance_ call, setting realmProvider from
 * RealmProvider_ before returning it.
 */
package pl.nortatec.android.location;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;

public final class LocationHistoryManager_ extends LocationHistoryManager {
    private Context context_;

    private LocationHistoryManager_(Context context) {
        context_ = context;
        init_();
    }

    public static LocationHistoryManager_ getInstance_(Context context) {
        return new LocationHistoryManager_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
    }

}
