/*
 * Keeps one process-wide FlowController, created lazily on the first getInstance_ call. The
 * context passed in is swapped for the application context, so the singleton holds no Activity.
 * init_ then runs afterInject, which creates the stack.
 */
package pl.nortatec.android.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlowController_ extends FlowController {
    private Context context_;
    private static FlowController_ instance_;

    public static FlowController_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value returned here is passed back to OnViewChangedNotifier.replaceNotifier after init_, so keep the pair around
            // the construction.
            OnViewChangedNotifier previousBakedProvider = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FlowController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousBakedProvider);
        }
        return instance_;
    }

    private FlowController_(Context context) {
        context_ = context;
    }

    /**
     * Must run before any stack method is used, since baseSimilarPath is null until afterInject
     * assigns it.
     */
    private void init_() {
        afterInject();
    }

}
