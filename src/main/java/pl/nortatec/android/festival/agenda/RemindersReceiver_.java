/*
 * Routes reminder alarm broadcasts to one of two handlers in RemindersReceiver. init_ fills the
 * festival manager, reminders manager and notification controller fields from their getInstance_
 * methods, then the base onReceive runs. The action string then selects either onReminder, with a
 * festival and lecture id, or onFestivalNotification, with a notification and festival id. Both
 * ids come from the intent's extras.
 */
package pl.nortatec.android.festival.agenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pl.nortatec.android.festival.FestivalManager_;
import pl.nortatec.android.notification.NotificationController_;

public final class RemindersReceiver_
    extends RemindersReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        // Beans are set on every broadcast, before either handler runs. The actions and extras
        // are the ones RemindersManager puts on its alarms.
        init_(context);
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("RemindersReceiver.REMINDER".equals(action)) {
            // Missing extras become an empty Bundle, so an absent id reads as 0 instead of
            // throwing.
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            long festivalId = extras_.getLong("festivalId");
            long lectureId = extras_.getLong("lectureId");
            onReminder(festivalId, lectureId, context);
            return ;
        }
        // Any other action matches neither check and is ignored after the base onReceive.
        if ("RemindersReceiver.REMINDER_FESTIVAL".equals(action)) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            long festivalNotificationId = extras_.getLong("festivalNotificationId");
            long festivalId = extras_.getLong("festivalId");
            onFestivalNotification(festivalNotificationId, festivalId, context);
            return ;
        }
    }

    private void init_(Context context) {
        festivalManager = FestivalManager_.getInstance_(context);
        remindersManager = RemindersManager_.getInstance_(context);
        notificationController = NotificationController_.getInstance_(context);
    }

}
