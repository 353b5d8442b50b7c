/*
 * Keeps one process-wide SecurityStorage, created lazily on the first getInstance_ call with the
 * application context. init_ gives the new instance an ApiKey_ helper, which every later call to
 * putApiKey and getApiKey reads and writes through.
 */
package pl.nortatec.android.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SecurityStorage_ extends SecurityStorage {
    private Context context_;
    private static SecurityStorage_ instance_;

    public static SecurityStorage_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value returned here is passed back to OnViewChangedNotifier.replaceNotifier after init_, so keep the pair around
            // the construction.
            OnViewChangedNotifier previousBakedProvider = OnViewChangedNotifier.replaceNotifier(null);
            // Passes the application context, so the singleton and its preferences helper hold no
            // Activity.
            instance_ = new SecurityStorage_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousBakedProvider);
        }
        return instance_;
    }

    private SecurityStorage_(Context context) {
        context_ = context;
    }

    private void init_() {
        // Until this runs, apiKey is null and every SecurityStorage method would fail.
        apiKey = new ApiKey_(context_);
    }

}
