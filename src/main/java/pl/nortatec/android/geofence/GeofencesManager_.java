/*
 * Creates a GeofencesManager bound to a Context and fills its four collaborators: a new Settings_,
 * plus the DAO, location history manager and connection taken from their getInstance_ factories.
 * Every getInstance_ call builds a separate manager.
 */
package pl.nortatec.android.geofence;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.location.LocationHistoryManager_;

public final class GeofencesManager_
    extends GeofencesManager
{


    private GeofencesManager_(Context context) {
        context_ = context;
        init_();
    }

    public static GeofencesManager_ getInstance_(Context context) {
        return new GeofencesManager_(context);
    }

    private void init_() {
        settings = new Settings_(context_);
        geofencesDao = GeofencesDao_.getInstance_(context_);
        locationHistoryManager = LocationHistoryManager_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
    }

    private Context context_;

}
