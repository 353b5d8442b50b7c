/*
 * Schedules and cancels alarm-driven reminders for single agenda items and for festival-wide
 * notifications, and records agenda reminders in Realm. Every alarm targets RemindersReceiver_
 * through a broadcast PendingIntent whose action tells the receiver which kind fired. Agenda
 * reminders carry a data URI per festival and lecture, while festival notifications get a request
 * code taken from the notification id. Setting an agenda reminder schedules the alarm and then
 * saves its Realm record. Cancelling invalidates the PendingIntent and deletes the record, which
 * isReminderSet and scheduledItems read.
 */
package pl.nortatec.android.festival.agenda;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import io.realm.Realm;

import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.festival.notification.FestivalNotification;
import pl.nortatec.android.notification.NotificationController;
import pl.nortatec.android.notification.storage.NotificationStorage;
import pl.nortatec.android.util.DateTimeUtil;
import pl.nortatec.android.util.InfoUtil;

public class RemindersManager {

    AlarmManager        alarmManager;
    Context             context;

    NotificationController notificationController;
    NotificationStorage     notificationStorage;
    RealmProvider           realmProvider;

    public void remindsAgendaEvent(FestivalModel festival, AgendaItemModel item) {
        scheduleNotificationAlarm(festival.getId(), item);
        saveReminder(item);
        InfoUtil.showToast(context, R.string.agenda_reminder_set);
    }

    public void cancelRemider(long festivalId, long eventId, boolean showMessage) {
        PendingIntent reminderPI = createAgendaEventPendingIntent(festivalId, eventId);
        // The FLAG_CANCEL_CURRENT lookup already cancels any earlier matching PendingIntent; this
        // line also cancels the new one, so none stays usable for this lecture.
        reminderPI.cancel();
        removeReminder(eventId);
        if (showMessage) {
            InfoUtil.showToast(context, R.string.agenda_reminder_removed);
        }
    }

    public void cancelFestivalNotification(FestivalModel festival, FestivalNotification festivalNotification) {
        notificationStorage.markFestivalNotificationAsFired(festivalNotification, "festival_notification");

        // FLAG_UPDATE_CURRENT returns the PendingIntent that was scheduled, so both cancel calls
        // reach the live alarm.
        PendingIntent pendingIntent = festivalNotificationPendingIntent(festival.getId(), festivalNotification.getId());
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    public void scheduleFestivalNotifications(List<FestivalNotification> festivalNotifications, long networkId) {
        // All alarms are cleared first, so notifications that fail the checks below lose any
        // earlier alarm. Only then are the eligible ones set again.
        for (FestivalNotification festivalNotification : festivalNotifications) {
            PendingIntent pendingIntent = festivalNotificationPendingIntent(networkId, festivalNotification.getId());
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        }

        long now = System.currentTimeMillis();

        for (FestivalNotification festivalNotification : festivalNotifications) {
            // A notification is scheduled only if it passes its own time check against a single
            // now value and storage also allows it.
            if (festivalNotification.canBeScheduled(now) && notificationStorage.canScheduleFestivalNotification(festivalNotification, "festival_notification")) {
                scheduleOnAlarmManager(
                        festivalNotificationPendingIntent(networkId, festivalNotification.getId()),
                        DateTimeUtil.convertFromServer(festivalNotification.getDate())
                );
            }
        }
    }

    private PendingIntent festivalNotificationPendingIntent(long networkId, long id) {
        Intent intent = new Intent(context, RemindersReceiver_.class);
        intent.setAction("RemindersReceiver.REMINDER_FESTIVAL");
        intent.putExtra("festivalId", networkId);
        intent.putExtra("festivalNotificationId", id);
        // The request code is the hash of the prefix plus the id; for example, id 7 hashes the
        // string festival_notification_7. The intent has no data URI, so this code is what
        // separates notifications that share one action.
        return PendingIntent.getBroadcast(
                context,
                ("festival_notification_" + id).hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    public boolean isReminderSet(AgendaItemModel item) {
        Realm realm = realmProvider.getRealm();
        boolean exists = realm.where(RealmAgendaReminder.class).equalTo("id", item.getId()).count() > 0;
        realm.close();
        return exists;
    }

    public boolean isPastEvent(AgendaItemModel item) {
        return DateTimeUtil.convertFromServer(item.getStart_date()) < System.currentTimeMillis();
    }

    private void saveReminder(AgendaItemModel item) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        // copyToRealmOrUpdate upserts on the primary key, so setting the same reminder twice keeps
        // one record.
        realm.copyToRealmOrUpdate(new RealmAgendaReminder(item.getId()));
        realm.commitTransaction();
        realm.close();
    }

    private void scheduleNotificationAlarm(long networkId, AgendaItemModel item) {
        PendingIntent reminderPI = createAgendaEventPendingIntent(
                networkId,
                item.getId()
        );
        scheduleOnAlarmManager(reminderPI, DateTimeUtil.convertFromServer(item.getStart_date()));
    }

    private void scheduleOnAlarmManager(PendingIntent reminderPI, long eventTime) {
        // From KitKat on, set may be delivered late in batches, so setExact keeps the alarm at the
        // event's start time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, eventTime, reminderPI);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, eventTime, reminderPI);
        }
    }

    private PendingIntent createAgendaEventPendingIntent(long networkId, long lectureId) {
        Intent intent = new Intent(context, RemindersReceiver_.class);
        intent.setAction("RemindersReceiver.REMINDER");
        intent.putExtra("festivalId", networkId);
        intent.putExtra("lectureId", lectureId);
        // Example: festival 3 with lecture 40 and festival 4 with lecture 39 both give request
        // code 43. Their data URIs, agenda:3:40 and agenda:4:39, differ, so Android treats them as
        // separate PendingIntents.
        intent.setData(Uri.fromParts("agenda", networkId + ":" + lectureId, null));
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same pair before making a
        // new one, so an earlier intent for that lecture stops being usable.
        return PendingIntent.getBroadcast(
                context,
                (int)(networkId + lectureId),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
    }

    private void removeReminder(long id) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        realm
                .where(RealmAgendaReminder.class)
                .equalTo("id", id)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }
}
