/*
 * Keeps one BreweryDao for the whole process, created lazily from the application context, with
 * realmProvider and context assigned before first use.
 */
package pl.nortatec.android.data.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.data.RealmProvider_;

public final class BreweryDao_
        extends BreweryDao {

    private Context context_;

    private static BreweryDao_ instance_;

    private BreweryDao_(Context context) {
        context_ = context;
    }

    public static BreweryDao_ getInstance_(Context context) {
                if (instance_ == null) {
            // The active notifier is set to null during construction and then put back.
            OnViewChangedNotifier previouslyScopedComponentBuilder = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, not the caller's, because the instance outlives any
            // single screen.
            instance_ = new BreweryDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previouslyScopedComponentBuilder);
        }
        return instance_;
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }

}
