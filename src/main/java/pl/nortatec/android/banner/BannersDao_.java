/*
 * Provides a single process-wide BannersDao, created on first request and bound to the application
 * context, then filled with the shared RealmProvider, FestivalConnection and context before use.
 */
package pl.nortatec.android.banner;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.festival.api.FestivalConnection_;

public final class BannersDao_
        extends BannersDao {
    private static BannersDao_ instance_;
    private Context context_;

    private BannersDao_(Context context) {
        this.context_ = context;
    }

    public static BannersDao_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is set to null while the instance is built and the previous one is
            // restored afterwards.
            OnViewChangedNotifier baseEventsScope = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to an activity.
            instance_ = new BannersDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(baseEventsScope);
        }
        return instance_;
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        festivalConnection = FestivalConnection_.getInstance_(context_);
        context = context_;
    }
}
