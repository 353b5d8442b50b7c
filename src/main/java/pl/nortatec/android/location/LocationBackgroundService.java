/*
 * Handles intents from the fused location provider's pending intent. A fix is stored in the
 * history, location updates are stopped, and banners and geofences are notified. The four
 * collaborator fields are never set here; the LocationBackgroundService_ subclass fills them in
 * its onCreate before any intent is handled.
 */
package pl.nortatec.android.location;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.LocationResult;

import pl.nortatec.android.banner.BannersManager;
import pl.nortatec.android.geofence.GeofencesManager;
import pl.nortatec.android.util.IntentUtils;

public class LocationBackgroundService extends IntentService {

	private static final String TAG = "LocationBackgroundService";

	LocationHistoryManager locationHistoryManager;

	LocationProvider locationProvider;

	BannersManager bannersManager;

	GeofencesManager geofencesManager;

	public LocationBackgroundService() {
		super(LocationBackgroundService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		IntentUtils.printIntent(intent, TAG);

		// An intent with no LocationResult is only logged.
		if (LocationResult.hasResult(intent)) {
			android.location.Location location = LocationResult.extractResult(intent)
					.getLastLocation();
			// Longitude comes first here, matching appendLocation's parameter order.
			locationHistoryManager.appendLocation(location.getLongitude(),
					location.getLatitude());
			// Updates are removed after the first result, so each registration made by
			// LocationProvider ends once a fix arrives.
			locationProvider.stopLocationUpdates();
			bannersManager.shouldDownloadRelatedData();
			geofencesManager.locationChanged();
		}
	}
}
