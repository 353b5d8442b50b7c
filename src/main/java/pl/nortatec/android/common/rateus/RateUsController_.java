/*
 * Lazily creates one instance per process, bound to the application context, and injects the
 * settings and tracker into it. The notifier scope is set to null while it is built and restored
 * afterwards, so init_ binds nothing into the caller's scope.
 */
package pl.nortatec.android.common.rateus;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class RateUsController_
    extends RateUsController
{

    private static RateUsController_ instance_;
    private Context context_;

    private RateUsController_(Context context) {
        context_ = context;
    }

    public static RateUsController_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousScope_ = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            // Uses the application context, so the singleton does not keep the caller's activity
            // alive.
            instance_ = new RateUsController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousScope_);
        }
        return instance_;
    }

    private void init_() {
        settings = new Settings_(context_);
        pkTracker = PkTracker_.getInstance_(context_);
    }

}
