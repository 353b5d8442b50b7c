/*
 * Finds which stored geofence the device is in by measuring the straight-line distance from the
 * last recorded location to each geofence centre and comparing it with that geofence's radius.
 * locationChanged reads the last location and scans every geofence from the DAO. For the first
 * match it stores the id in settings and sends it to the server through the connection API. When
 * there is no location or no match, nothing is stored or sent. hasUserGeofence later reads the
 * stored id and treats 0 as no geofence. testAgainstGeofence applies the same distance rule to a
 * single geofence.
 */
package pl.nortatec.android.geofence;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.crashlytics.android.Crashlytics;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;

import java.util.List;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.model.UserGeofenceRequestModel;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.location.Location;
import pl.nortatec.android.location.LocationHistoryManager;
import pl.nortatec.android.util.Logger;

public class GeofencesManager {

    /**
     * Scratch buffer for distanceBetween results, reused by every testAgainstGeofence call. Index
     * 0 receives the distance in metres and index 1 the initial bearing.
     */
    private static final float[] FLOAT_ARRAY_2 = new float[2];

    Settings_ settings;

    GeofencesDao geofencesDao;

    LocationHistoryManager locationHistoryManager;

    Connection connection;

    public void locationChanged() {
        Logger.l("locationChanged");

        Optional<Location> lastLocation = locationHistoryManager.lastLocation();
        Logger.l("locationChanged.lastLocation: " + lastLocation.isPresent());

        if (lastLocation.isPresent()) {
            // First geofence whose radius contains the last known location
            Optional<GeofenceModel> currentGeofence = Stream.of(geofencesDao.getAll())
                    .filter((GeofenceModel geofence) -> {
                        Location lastLoc = lastLocation.get();
                        float[] distance = new float[2];
                        android.location.Location.distanceBetween(lastLoc.latitude, lastLoc.longitude, geofence.getLat(),
                                geofence.getLng(), distance);

                        // The test is strict, so a location exactly 100 m away from a geofence
                        // with radius 100 is outside it. Only the first geofence in DAO order that
                        // passes is used, even when geofences overlap.
                        return distance[0] < geofence.getRadius();
                    }).findFirst();

            Logger.l("locationChanged.currentGeofence: " + currentGeofence.isPresent());

            if (currentGeofence.isPresent()) {

                try {
                    GeofenceModel geofenceModel = currentGeofence.get();
                    // The id is saved before the request is made, so it stays stored even if the
                    // API call throws.
                    settings.edit().currentGeofence().put(geofenceModel.getId()).apply();

                    UserGeofenceRequestModel userGeofenceRequestModel = new UserGeofenceRequestModel(geofenceModel.getId());

                    connection.getApi().userGeofence(userGeofenceRequestModel, new DefaultCallback<>());
                    Logger.l("locationChanged.currentGeofence: " + geofenceModel.getName());
                } catch (ConnectionException e) {
                    Crashlytics.logException(e);
                }

            }
        }
    }

    /**
     * Returns false when geofence is null or locationToTest.isPresent() is false.
     */
    public boolean testAgainstGeofence(GeofenceModel geofence, Optional<Location> locationToTest) {
        if ((locationToTest.isPresent()) && (null != geofence)) {
            Location loc = locationToTest.get();
            android.location.Location.distanceBetween(loc.latitude, loc.longitude, geofence.getLat(),
                    geofence.getLng(), FLOAT_ARRAY_2);

            return FLOAT_ARRAY_2[0] < geofence.getRadius();
        } else {
            return false;
        }
    }

    public boolean anyGeofences() {
        // Loads and converts every stored geofence only to check whether the list is empty.
        return !geofencesDao.getAll().isEmpty();
    }

    public List<GeofenceModel> allGeofences() {
        return geofencesDao.getAll();
    }

    public boolean hasUserGeofence() {
        // Zero is read as "no geofence stored".
        return settings.currentGeofence().get() != 0;
    }
}
