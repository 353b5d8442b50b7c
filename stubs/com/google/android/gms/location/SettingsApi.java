// Stand-in for Google Play services' SettingsApi (com.google.android.gms:play-services-location): checks
// Android's LocationManager for the providers the requests need; when they are off, the resolution opens the
// system's location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                       LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean met = true;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                met &= manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } else {
                met &= manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        }
        Status status;
        if (met) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, null, null);
        } else {
            // Here the resolution opens the system location settings screen; Play services'
            // resolution instead shows a dialog asking the user to turn location on.
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings off", settings);
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
