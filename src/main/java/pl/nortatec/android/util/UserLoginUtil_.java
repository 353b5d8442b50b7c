/*
 * Keeps one process-wide UserLoginUtil, created on first request and built on the application
 * context, so the shared instance holds no activity. init_ fills settings before the instance is
 * first returned. Later calls ignore their context argument.
 */
package pl.nortatec.android.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.data.Settings_;

public final class UserLoginUtil_
    extends UserLoginUtil
{

    private static UserLoginUtil_ instance_;
    private Context context_;

    private UserLoginUtil_(Context context) {
        context_ = context;
    }

    public static UserLoginUtil_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is set aside while the instance is built and
            // restored right after, so construction does not report to it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            // Using the application context keeps the singleton from holding the caller's activity
            // or service.
            instance_ = new UserLoginUtil_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        settings = new Settings_(context_);
    }

}
