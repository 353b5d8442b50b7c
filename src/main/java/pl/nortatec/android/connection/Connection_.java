/*
 * Lazily builds one process-wide Connection tied to the application context, so no activity is
 * held by the singleton. Before afterInject runs, it fills the settings, securityStorage and
 * context fields, so afterInject can rely on all three being set.
 */
package pl.nortatec.android.connection;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.data.SecurityStorage_;
import pl.nortatec.android.data.Settings_;

public final class Connection_
    extends Connection
{

    private Context context_;
    private static Connection_ instance_;

    private Connection_(Context context) {
        context_ = context;
    }

    public static Connection_ getInstance_(Context context) {
        if (instance_ == null) {
            // Swaps out the current view-change notifier while the singleton is built, and puts
            // the saved one back after init_, leaving the caller's notifier unchanged.
            OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new Connection_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(scope);
        }
        return instance_;
    }

    private void init_() {
        settings = new Settings_(context_);
        securityStorage = SecurityStorage_.getInstance_(context_);
        context = context_;
        afterInject();
    }

}
