/*
 * Builds and posts system notifications for store supply messages, festival messages, agenda
 * events and messages without an action, each opening a different screen when tapped. Every
 * builder uses the same small icon, high priority, promo category and big-text style, then turns
 * on auto-cancel and default sound, lights and vibration. Store and no-action notifications are
 * posted under id 2, and festival and agenda ones under id 1, so a new notification replaces the
 * last one shown in the same group. notificationManager and context must be set before any call.
 */
package pl.nortatec.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.connection.model.MessageModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.festival.FestivalActivity_;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.festival.agenda.AgendaItemModel;
import pl.nortatec.android.festival.notification.FestivalNotification;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity_;

public class NotificationController {

    NotificationManager notificationManager;

    Context context;

    /**
     * Tapping opens the store details screen for the item id in the message's action params.
     */
    public void showStoreSupplyNotification(MessageModel serverNotification) {
        Notification n = new NotificationCompat.Builder(context)
                .setContentTitle(serverNotification.getTitle())
                .setContentText(serverNotification.getContent())
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(serverNotification.getContent())
                .setSummaryText(context.getString(R.string.notification_store_summary))
                .setBigContentTitle(serverNotification.getTitle()))
                .setColor(context.getResources().getColor(R.color.ci_magnolia))
                .setContentIntent(createStorePendingIntent(serverNotification))
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setTicker(serverNotification.getTitle())
                .build();

        // Auto-cancel removes the notification once it is tapped. The defaults flags add the
        // device's default sound, lights and vibration.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        // Id 2 is shared with showNoActionNotification, so either call replaces whatever the other
        // last posted.
        notificationManager.notify(2, n);
    }

    /**
     * Same layout as the store notification but with the festival summary text and brand color,
     * and tapping opens the festival.
     */
    public void showFestivalNotification(FestivalModel festival, FestivalNotification serverNotification) {
        Notification n = new NotificationCompat.Builder(context)
                .setContentTitle(serverNotification.getTitle())
                .setContentText(serverNotification.getContent())
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(serverNotification.getContent())
                .setSummaryText(context.getString(R.string.notification_festival_summary))
                .setBigContentTitle(serverNotification.getTitle()))
                .setColor(context.getResources().getColor(R.color.mediumBrandColor))
                .setContentIntent(createFestivalPendingIntent(festival))
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setTicker(serverNotification.getTitle())
                .build();

        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.defaults |= Notification.DEFAULT_VIBRATE;

        // Id 1 is shared with agenda notifications.
        notificationManager.notify(1, n);
    }

    /**
     * Unlike the other show methods, the building is split out into createAgendaNotification,
     * which takes the title and description from the agenda item.
     */
    public void showAgendaEventNotification(FestivalModel festival, AgendaItemModel eventObject) {
        Notification n = createAgendaNotification(festival, eventObject);
        notificationManager.notify(1, n);
    }

    private Notification createAgendaNotification(FestivalModel festival, AgendaItemModel eventObject) {
        String title = eventObject.getTitle();
        String description = eventObject.getDescription();
        Notification n = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(description)
                        .setSummaryText(context.getString(R.string.notification_festival_summary))
                        .setBigContentTitle(title))
                .setColor(context.getResources().getColor(R.color.mediumBrandColor))
                .setContentIntent(createFestivalPendingIntent(festival))
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setTicker(title)
                .build();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        return n;
    }

    /**
     * Used for messages whose action has no screen to open, so tapping goes to the home screen.
     */
    public void showNoActionNotification(MessageModel serverNotification) {
        Notification n = new NotificationCompat.Builder(context)
                .setContentTitle(serverNotification.getTitle())
                .setContentText(serverNotification.getContent())
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(serverNotification.getContent())
                .setSummaryText(context.getString(R.string.notification_store_summary))
                .setBigContentTitle(serverNotification.getTitle()))
                .setColor(context.getResources().getColor(R.color.ci_magnolia))
                .setContentIntent(createHomePendingIntent())
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setTicker(serverNotification.getTitle())
                .build();

        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(2, n);
    }

    @NonNull
    private PendingIntent createHomePendingIntent() {
        Intent resultIntent = HomeActivity_.intent(context)
                .get();
        // Request code 1 with FLAG_CANCEL_CURRENT means each new home notification cancels the
        // previous home PendingIntent and creates a new one.
        return PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @NonNull
    private PendingIntent createFestivalPendingIntent(FestivalModel festival) {
        // The festival id becomes the request code, so festivals with different ids get separate
        // PendingIntents. The int cast keeps only the low 32 bits, e.g. 4294967303 becomes 7.
        long festivalId = festival.getId();
        FestivalActivity_.IntentBuilder_ builder = FestivalActivity_.intent(context)
                .festivalId(festivalId);
        builder.get().setAction("NotificationController.NOTIFICATION_DESTINATION_AGENDA");
        return PendingIntent.getActivity(context, (int) festivalId, builder.get(), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @NonNull
    private PendingIntent createStorePendingIntent(MessageModel serverNotification) {
        // The cast requires the action's params to be an ActionScreenParamsModel, which
        // MessagesDao.createActionParamsModel produces only for a navigation type.
        ActionScreenParamsModel paramsModel = (ActionScreenParamsModel) serverNotification.getAction().getParams();
        long itemId = paramsModel.getItem_id();

        LiquidstoreDetailsActivity_.IntentBuilder_ builder = LiquidstoreDetailsActivity_.intent(context)
                .modelId(itemId);
        builder.get().setAction("NotificationController.NOTIFICATION_DESTINATION_STORE");
        // The item id is the request code, so each store item has its own PendingIntent, and
        // FLAG_CANCEL_CURRENT replaces one only for the same item.
        return PendingIntent.getActivity(context, (int) itemId, builder.get(), PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
