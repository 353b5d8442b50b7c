/*
 * Lazily creates one process-wide LocationProvider bound to the application context, then fills
 * its dependencies. The instance is stored before init_ runs, so init_'s own getInstance_ call
 * gets it back, and locationProvider points to itself instead of recursing.
 */
package pl.nortatec.android.location;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.data.Settings_;

public final class LocationProvider_ extends LocationProvider {
    private Context context_;
    private static LocationProvider_ instance_;

    private LocationProvider_(Context context) {
        context_ = context;
    }

    public static LocationProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is swapped out during construction and restored afterwards.
            OnViewChangedNotifier previousEbeanScope = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new LocationProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousEbeanScope);
        }
        return instance_;
    }

    private void init_() {
        settings = new Settings_(context_);
        navigator = Navigator_.getInstance_(context_);
        locationProvider = LocationProvider_.getInstance_(context_);
        context = context_;
    }

}
