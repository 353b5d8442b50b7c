/*
 * Concrete service that wires the parent's collaborators and offers an intent builder aimed at
 * this class. LocationProvider uses intent(context).get() to build the pending intent for location
 * updates.
 */
package pl.nortatec.android.location;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

import pl.nortatec.android.banner.BannersManager_;
import pl.nortatec.android.geofence.GeofencesManager_;

public final class LocationBackgroundService_ extends LocationBackgroundService {


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        // LocationProvider_ returns one shared instance, so stopLocationUpdates acts on the same
        // client that registered the updates. LocationHistoryManager_ builds a fresh object on
        // each call.
        locationProvider = LocationProvider_.getInstance_(this);
        locationHistoryManager = LocationHistoryManager_.getInstance_(this);
        bannersManager = BannersManager_.getInstance_(this);
        geofencesManager = GeofencesManager_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Fields are set before super.onCreate, so they exist before any intent reaches
        // onHandleIntent.
        init_();
        super.onCreate();
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, LocationBackgroundService_.class);
        }

    }

}
