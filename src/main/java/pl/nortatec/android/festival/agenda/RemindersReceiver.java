/*
 * Handles the two kinds of alarm broadcast that RemindersManager schedules, looking up the
 * festival and then the event or notification by id before acting. When both are found, it shows a
 * notification, clears the alarm's bookkeeping through RemindersManager and sends a fired
 * broadcast. When either lookup fails it does nothing, so stored state is left as it was.
 */
package pl.nortatec.android.festival.agenda;

import android.content.Context;
import android.content.Intent;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import org.androidannotations.api.support.content.AbstractBroadcastReceiver;

import pl.nortatec.android.festival.FestivalManager;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.festival.notification.FestivalNotification;
import pl.nortatec.android.notification.NotificationController;

public class RemindersReceiver extends AbstractBroadcastReceiver {

    FestivalManager festivalManager;

    RemindersManager remindersManager;

    NotificationController notificationController;

    void onReminder(long festivalId, long eventId, Context context) {
        Optional<FestivalModel> festivalModelE = festivalManager.currentFestival(festivalId);
        if (festivalModelE.isPresent()) {
            FestivalModel festivalModel = festivalModelE.get();
            Optional<AgendaItemModel> itemModelE = festivalModel.findAgendaById(eventId);
            if (itemModelE.isPresent()) {
                AgendaItemModel item = itemModelE.get();
                notificationController.showAgendaEventNotification(festivalModel, item);
                // Passing false means no removal toast is shown here. The call also deletes the
                // Realm reminder record, so the item no longer counts as scheduled.
                remindersManager.cancelRemider(festivalId, eventId, false);
                context.sendBroadcast(new Intent("RemindersReceiver.REMINDER_FIRED"));
            }
        }
    }

    /**
     * Note the argument order: the notification id comes first and the festival id second.
     */
    void onFestivalNotification(
            long festivalNotificationId,
            long festivalId,
            Context context
    ) {
        Optional<FestivalModel> festivalModelE = festivalManager.currentFestival(festivalId);
        if (festivalModelE.isPresent()) {
            FestivalModel festivalModel = festivalModelE.get();
            // A linear search over the festival's notifications, where the first one with a
            // matching id wins.
            Optional<FestivalNotification> festivalNotificationE = Stream
                    .of(festivalModel.getNotifications())
                    .filter(festivalNotification -> festivalNotification.getId() == festivalNotificationId)
                    .findFirst();

            if (festivalNotificationE.isPresent()) {
                FestivalNotification festivalNotification = festivalNotificationE.get();
                notificationController.showFestivalNotification(festivalModel, festivalNotification);
                // Marks the notification as fired in storage and cancels both its PendingIntent
                // and its alarm.
                remindersManager.cancelFestivalNotification(festivalModel, festivalNotification);
                context.sendBroadcast(new Intent("RemindersReceiver.REMINDER_FESTIVAL_FIRED"));
            }
        }
    }
}
