/*
 * Wraps a single geofence id that is set once through the constructor; the class offers no getter
 * or setter for it.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class UserGeofenceRequestModel implements Serializable {

    private long geofence_id;

    public UserGeofenceRequestModel(long geofence_id) {
        this.geofence_id = geofence_id;
    }
}
