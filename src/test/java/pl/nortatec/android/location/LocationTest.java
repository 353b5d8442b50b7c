/*
 * Sends simulated GPS fixes through LocationProvider_ and Robolectric's LocationManager shadow,
 * then runs the LocationBackgroundService_ intent that each update starts. The test checks that
 * Settings_ keeps the id of the geofence containing the fix, 0 when there is none, and that the
 * backend records the geofence for this device's key. A single geofence named Warszawa, with a
 * radius of 20000, is stored first. The backend is started, the handshake done and location
 * permissions granted before any fix is sent.
 */
package pl.nortatec.android.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.model.HandshakeRequestApiModel;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.geofence.GeofenceModel;
import pl.nortatec.android.geofence.GeofencesDao_;
import pl.nortatec.backend.BackendServer;

/** Location and geofence detection: a fix from the location updates reaches LocationBackgroundService_. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app asks for updates as HomeActivity does, the device reports a fix, the service handles it. */
    private void fix(double lat, double lng) {
        // The first argument is null and every callback is empty, so a permission or settings
        // request would go unnoticed; the test grants permissions before calling fix().
        LocationProvider_.getInstance_(app).init(null, new LocationProvider.LocationProviderCallbacks() {
            public void onLocationProviderMeetCriteria() {
            }

            public void onLocationProviderDoesNotMeetCriteria() {
            }

            public void onLocationPermissionNeeded() {
            }

            public void onLocationSettingsNeeded(Status status) {
            }
        });
        // Idling lets the provider register for updates before the location is simulated; without
        // it the simulated fix could reach no listener.
        shadowOf(Looper.getMainLooper()).idle();
        android.location.Location location = new android.location.Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next started-service intent, so each fix uses up one. The service is then
        // built and its onHandleIntent called directly, so the fix is handled before fix()
        // returns.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(LocationBackgroundService_.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(LocationBackgroundService_.class, update).create().get().onHandleIntent(update);
    }

    @Test
    public void fixInsideAGeofenceSetsTheAreaAndReportsIt() throws Exception {
        // The server handle is kept so the test can ask it which geofence was recorded for the
        // device.
        BackendServer server = Backend.start();
        HandshakePerformer_.getInstance_(app).performHandshake();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Geofence 1, centred at 52.2297, 21.0122 with a radius of 20000; the units are not shown
        // here, but both fixes below give the same result whether it is read as metres or as
        // kilometres.
        GeofencesDao_.getInstance_(app).upsert(new ObjectMapper().readValue(
                "{\"id\":1,\"name\":\"Warszawa\",\"lat\":52.2297,\"lng\":21.0122,\"radius\":20000}", GeofenceModel.class));
        Settings_ settings = new Settings_(app);
        // The same device key the handshake uses, under which the server stores the reported
        // geofence.
        String deviceKey = HandshakeRequestApiModel.deviceKey(app);

        fix(54.35, 18.65); // Gdańsk: outside
        // About 236 km north of the centre (2.12° of latitude), far outside the radius, so the
        // stored area stays 0.
        assertEquals(0, (long) settings.currentGeofence().get());

        // 0.0103° of latitude and 0.0078° of longitude from the centre, roughly 1.3 km, so the fix
        // falls inside geofence 1.
        fix(52.24, 21.02);
        assertEquals(1, (long) settings.currentGeofence().get());
        // The report reaches the server asynchronously, so the test polls until the server has
        // recorded geofence 1 for this device.
        Backend.await(() -> server.getGeofence(deviceKey) == 1);
    }
}
