/*
 * Provides a single process-wide BannersManager, created on first request with the application
 * context. It is then wired to the singleton DAO, notification controller, festival,
 * location-history and geofence managers.
 */
package pl.nortatec.android.banner;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.festival.FestivalManager_;
import pl.nortatec.android.geofence.GeofencesManager_;
import pl.nortatec.android.location.LocationHistoryManager_;
import pl.nortatec.android.notification.NotificationController_;

public final class BannersManager_
        extends BannersManager {
    private Context context_;

    private static BannersManager_ instance_;

    private BannersManager_(Context context) {
        context_ = context;
    }

    public static BannersManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier baseEventsScope = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored so the long-lived singleton keeps no reference to
            // the caller's activity.
            instance_ = new BannersManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(baseEventsScope);
        }
        return instance_;
    }

    /**
     * Fills the fields the parent class reads; every BannersManager method except relevantBanners
     * needs these set, so the instance is handed out only after this runs.
     */
    private void init_() {
        bannersDao = BannersDao_.getInstance_(context_);
        notificationController = NotificationController_.getInstance_(context_);
        festivalManager = FestivalManager_.getInstance_(context_);
        locationHistoryManager = LocationHistoryManager_.getInstance_(context_);
        geofencesManager = GeofencesManager_.getInstance_(context_);
        context = context_;
    }
}
