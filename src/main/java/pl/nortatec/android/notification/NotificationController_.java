/*
 * Creates a NotificationController for a Context, taking the notification manager from that
 * Context's system services and keeping the Context for building notifications. A new object is
 * made per call.
 */
package pl.nortatec.android.notification;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationController_
    extends NotificationController
{

    private Context context_;

    private NotificationController_(Context context) {
        context_ = context;
        init_();
    }

    public static  NotificationController_ getInstance_(Context context) {
        return new NotificationController_(context);
    }

    private void init_() {
        notificationManager = ((NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE) );
        context = context_;
    }

}
