/*
 * Controls location acquisition from an activity. init connects a GoogleApiClient, and onConnected
 * checks permissions. A location-settings check then either starts fused-location updates,
 * delivered to LocationBackgroundService_ through a PendingIntent, or reports back through
 * LocationProviderCallbacks. The activity must forward its permission and activity results to
 * onRequestPermissionsResult and onActivityResult. The listener and activity set by init stay
 * shared until dispatch clears them.
 */
package pl.nortatec.android.location;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.concurrent.TimeUnit;

import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.data.Settings_;

public class LocationProvider implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * allowedLocation requires both of these permissions, so both are always requested together.
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };

	Context context;

	Navigator navigator;

	Settings_ settings;

	/**
	 * When built through LocationProvider_, this field points to the shared instance itself.
	 */
	LocationProvider locationProvider;

	/**
	 * Set by init and set to null by dispatch.
	 */
	private LocationProviderCallbacks listener;

	private GoogleApiClient googleApiClient;

	private Activity activity;

	/**
	 * Reports only whether the GPS provider is switched on; it does not check permissions.
	 */
	public boolean isGpsEnabled() {
		LocationManager locManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Asks only when fine or coarse location is missing. The answer reaches the activity under
	 * request code 96.
	 */
	public void askPermission(Activity activity) {
		if (notAllowedLocation(context)) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS,
					96);
		}
	}

	public interface LocationProviderCallbacks {
		void onLocationProviderMeetCriteria();

		void onLocationProviderDoesNotMeetCriteria();

		void onLocationPermissionNeeded();

		void onLocationSettingsNeeded(Status status);
	}

	/**
	 * On API 23 and above, a missing grant opens the permission screen only when the
	 * showLocationScreen setting is true. Below 23, updates are requested directly, which needs
	 * init to have run first because requestLocationUpdates reads googleApiClient.
	 */
	public void checkLocationPermission(Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (!locationProvider.isLocationGranted(activity)) {
				if (settings.showLocationScreen().get())
					navigator.openLocationPermissionScreen(activity);
			}
		} else {
			onSettingsAllowed();
		}
	}

	/**
	 * Each call builds and connects a new client. The connection outcome comes back to onConnected
	 * or onConnectionFailed on this object.
	 */
	public void init(Activity activity, LocationProviderCallbacks listener) {
		this.listener = listener;
		this.activity = activity;
		googleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();

		googleApiClient.connect();
	}

	/**
	 * Does nothing until init has created a client.
	 */
	public void disconnect() {
		if (googleApiClient != null)
			googleApiClient.disconnect();
	}

	/**
	 * Drops the activity and listener references; the client stays connected until disconnect is
	 * called.
	 */
	public void dispatch() {
		activity = null;
		listener = null;
	}

	private void handleOnConnected() {
		LocationRequest locationRequest = prepareLocationRequest();

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);

		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
				.checkLocationSettings(googleApiClient, builder.build());
		// On SUCCESS, updates start before the listener is told. On RESOLUTION_REQUIRED, the
		// status goes to the listener, which can pass it to openLocationSettings. Other status
		// codes are ignored.
		result.setResultCallback(locationSettingsResult -> {
			final Status status = locationSettingsResult.getStatus();
			switch (status.getStatusCode()) {
				case LocationSettingsStatusCodes.SUCCESS:
					requestLocationUpdates(locationRequest);
					if (listener != null)
						listener.onLocationProviderMeetCriteria();
					break;
				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
					if (listener != null)
						listener.onLocationSettingsNeeded(status);
					break;
			}
		});
	}

	public void openLocationSettings(Activity activity, Status status) {
		try {
			// onActivityResult matches request code 12 to read the user's answer to the settings
			// dialog; a send failure is ignored.
			status.startResolutionForResult(activity, 12);
		} catch (IntentSender.SendIntentException e) {
		}
	}

	/**
	 * Asks for high accuracy with updates about every 15 s (15000 ms), accepting them as often as
	 * every 5 s (5000 ms).
	 */
	private LocationRequest prepareLocationRequest() {
		LocationRequest locationRequest = new LocationRequest();
		locationRequest.setInterval(TimeUnit.SECONDS.toMillis(15));
		locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(5));
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		return locationRequest;
	}

	private void requestLocationUpdates(LocationRequest locationRequest) {
		// Does nothing while the client is disconnected, and a SecurityException from a missing
		// grant is swallowed.
		if (googleApiClient.isConnected()) {
			try {
				PendingIntent pendingIntent = createLocationUpdatesPendingIntent();
				FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
				fusedLocationProviderApi.requestLocationUpdates(googleApiClient,
						locationRequest, pendingIntent);
			} catch (SecurityException unlikely) {
			}
		}
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent for an equal intent,
	 * so stopLocationUpdates can rebuild it to remove this registration.
	 */
	private PendingIntent createLocationUpdatesPendingIntent() {
		Intent intent = LocationBackgroundService_.intent(context).get();

		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private boolean notAllowedLocation(Context context) {
		return !allowedLocation(context);
	}

	/**
	 * True only when both fine and coarse location are granted.
	 */
	private boolean allowedLocation(Context context) {
		return (ActivityCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				&& (ActivityCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Runs after init's connect. With both grants the settings check starts; otherwise the
		// listener is asked to obtain permission.
		if (allowedLocation(context)) {
			handleOnConnected();
		} else {
			listener.onLocationPermissionNeeded();
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// The request code and grant arrays are ignored; permissions are re-read, and when both
		// are held the settings check runs on the existing client.
		if (allowedLocation(context)) {
			handleOnConnected();
		}
	}

	/**
	 * Called by the background service after a fix; rebuilds the matching PendingIntent to
	 * unregister updates.
	 */
	void stopLocationUpdates() {
		if (googleApiClient != null && googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					googleApiClient,
					createLocationUpdatesPendingIntent());
		}
	}

	/**
	 * The first parameter is the request code, and only 12 from openLocationSettings is handled.
	 * RESULT_OK starts updates and reports success, RESULT_CANCELED reports failure, and other
	 * results are ignored.
	 */
	public void onActivityResult(int resultCode, int responseCode, Intent intent) {
		switch (resultCode) {
			case 12:
				switch (responseCode) {
					case Activity.RESULT_OK:
						onSettingsAllowed();
						listener.onLocationProviderMeetCriteria();
						break;

					case Activity.RESULT_CANCELED:
						onSettingsDeclined();
						listener.onLocationProviderDoesNotMeetCriteria();
						break;
				}
				break;
		}
	}

	private void onSettingsAllowed() {
		requestLocationUpdates(prepareLocationRequest());
	}

	private void onSettingsDeclined() {
	}

	public boolean isLocationGranted(Activity activity) {
		// Checks against the given activity rather than the stored application context.
		return allowedLocation(activity);
	}
}
