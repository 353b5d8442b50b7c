/*
 * Fills festivalConnection and notificationController in onCreate, before super.onCreate, so both
 * are set before any message is handled.
 */
package pl.nortatec.android.push;

import pl.nortatec.android.festival.api.FestivalConnection_;
import pl.nortatec.android.notification.NotificationController_;

public final class MessagingService_ extends MessagingService {


    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        festivalConnection = FestivalConnection_.getInstance_(this);
        notificationController = NotificationController_.getInstance_(this);
    }

}
