/*
 * Creates a fresh RemindersManager on each getInstance_ call and fills its fields from the given
 * context: the system alarm service, notification controller, notification storage, Realm
 * provider, and the context itself, which is used for intents and toasts.
 */
package pl.nortatec.android.festival.agenda;

import android.app.AlarmManager;
import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.notification.NotificationController_;
import pl.nortatec.android.notification.storage.NotificationStorage_;

public final class RemindersManager_ extends RemindersManager {

    private Context context_;

    private RemindersManager_(Context context) {
        context_ = context;
        init_();
    }

    public static RemindersManager_ getInstance_(Context context) {
        return new RemindersManager_(context);
    }

    private void init_() {
        // "alarm" is the value of Context.ALARM_SERVICE.
        alarmManager = (AlarmManager) context_.getSystemService("alarm");
        notificationController = NotificationController_.getInstance_(context_);
        notificationStorage = NotificationStorage_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }
}
