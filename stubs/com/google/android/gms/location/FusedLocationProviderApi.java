// Stand-in for Google Play services' FusedLocationProviderApi (com.google.android.gms:play-services-location):
// location updates come from Android's LocationManager (GPS for high accuracy, else network) and are sent
// through the given PendingIntent as a LocationResult.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<PendingIntent, LocationListener> listeners = new HashMap<>();

    /**
     * Unlike Play services, which throws IllegalStateException for a client that isn't connected
     * and keeps to the fastest interval, this stub checks neither: it uses only the client's
     * context and gives LocationManager just the interval.
     */
    public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                                        final PendingIntent callbackIntent) {
        final Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        removeLocationUpdates(client, callbackIntent);
        LocationListener listener = location -> {
            Intent fillIn = new Intent();
            LocationResult.putResult(fillIn, location);
            try {
                callbackIntent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                removeLocationUpdates(client, callbackIntent);
            }
        };
        manager.requestLocationUpdates(provider, request.getInterval(), 0, listener, Looper.getMainLooper());
        listeners.put(callbackIntent, listener);
        return new PendingResult<>(new Status(0, null, null));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        LocationListener listener = listeners.remove(callbackIntent);
        if (listener != null) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(listener);
        }
        return new PendingResult<>(new Status(0, null, null));
    }
}
