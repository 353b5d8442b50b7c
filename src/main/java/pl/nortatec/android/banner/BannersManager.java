/*
 * Chooses which stored banners to show and keeps the store in step with downloads. Every selection
 * starts from the banners whose time window contains the current time, then splits them into
 * banners with no geofence and banners whose geofence matches the last known location.
 * handleBanners replaces the whole store and broadcasts that banners were downloaded, while the
 * two fetch methods load the festival behind the first location-matched navigation banner.
 */
package pl.nortatec.android.banner;

import android.content.Context;
import android.content.Intent;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.nortatec.android.connection.model.BannersListModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.festival.FestivalManager;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.geofence.GeofencesManager;
import pl.nortatec.android.location.LocationHistoryManager;
import pl.nortatec.android.notification.NotificationController;

public class BannersManager {
    BannersDao bannersDao;
    Context context;
    NotificationController notificationController;
    FestivalManager festivalManager;
    LocationHistoryManager locationHistoryManager;
    GeofencesManager geofencesManager;

    private List<BannerModel> activeTimeBannersStream() {
        // Banner dates are compared in seconds, both ends inclusive: with start 100 and end 200, a
        // current time of 200 s still counts as active.
        long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        return Stream.of(allBanners()).filter(e -> e.getStart_date() <= currentTime)
                .filter(e -> e.getEnd_date() >= currentTime).collect(Collectors.toList());
    }

    private List<BannerModel> defaultByGeofenceBannersStream(List<BannerModel> active) {
        return Stream.of(active).filter(o -> o.getGeofence() == null).collect(Collectors.toList());
    }

    private List<BannerModel> awareByGeofenceBannersStream(List<BannerModel> active) {
        Optional lastLocation = locationHistoryManager.lastLocation();

        // The last location is read once and tested against every banner's geofence by
        // GeofencesManager.
        return Stream.of(active).filter(o -> geofencesManager.testAgainstGeofence(o.getGeofence(), lastLocation)).collect(Collectors.toList());
    }

    /**
     * Gives an empty list when no DAO has been injected, so the selections below then return empty
     * lists.
     */
    private List<BannerModel> allBanners() {
        if (bannersDao != null) {
            return bannersDao.getAll();
        } else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Puts the default banners first and the location-matched ones after them; distinct relies on
     * BannerModel.equals, so a banner found in both lists appears once.
     */
    public List<BannerModel> relevantBanners() {
        List<BannerModel> active = activeTimeBannersStream();
        List<BannerModel> defaultGeofences = defaultByGeofenceBannersStream(active);
        List<BannerModel> geofenceAware = awareByGeofenceBannersStream(active);
        List<BannerModel> notificationTime = new ArrayList<>(active.size() + defaultGeofences.size() + geofenceAware.size());

        notificationTime.addAll(defaultGeofences);
        notificationTime.addAll(geofenceAware);

        return Stream.of(notificationTime).distinct().collect(Collectors.toList());
    }

    public List<BannerModel> initialDefaultBanners() {
        List<BannerModel> active = activeTimeBannersStream();
        List<BannerModel> defaultGeofences = defaultByGeofenceBannersStream(active);
        List<BannerModel> all = new ArrayList<>(defaultGeofences.size());

        all.addAll(defaultGeofences);

        return Stream.of(all).distinct().collect(Collectors.toList());
    }

    /**
     * Drops all stored banners before inserting the new list, so banners missing from the download
     * are removed; the broadcast is sent after every insert has finished.
     */
    public void handleBanners(BannersListModel list) {
        bannersDao.dropAll();
        for (BannerModel item : list) {
            bannersDao.upsert(item);
        }
        context.sendBroadcast(new Intent("on_banners_downloaded_broadcast"));
    }

    /**
     * Only the first location-matched festival banner is used; a broadcast is sent only when its
     * festival download succeeds, and nothing happens when no banner matches.
     */
    public void shouldDownloadRelatedData() {
        List<BannerModel> active = activeTimeBannersStream();
        Optional<BannerModel> forGeofence = Stream.of(awareByGeofenceBannersStream(active))
                .filter(o -> o.isFestivalBanner()).findFirst();

        if (forGeofence.isPresent()) {
            BannerModel banner = forGeofence.get();
            // The cast holds because the filter kept only banners whose params are
            // ActionScreenParamsModel.
            ActionScreenParamsModel params = (ActionScreenParamsModel) banner.getAction().getParams();
            festivalManager.fetchFestival(params.getItem_id(), new FestivalManager.DefaultListener() {
                @Override
                public void onFestivalDownloadSuceed(FestivalModel festival, boolean geofencesDownloaded, boolean updated) {
                    context.sendBroadcast(new Intent("on_banners_updated"));
                }
            });
        }
    }

    /**
     * Uses the same selection as shouldDownloadRelatedData but fetches with a default listener, so
     * no broadcast follows the download.
     */
    public void refreshGeofenceRelatedData() {
        List<BannerModel> active = activeTimeBannersStream();
        Optional<BannerModel> forGeofence = Stream.of(awareByGeofenceBannersStream(active))
                .filter(o -> o.getAction().getParams() instanceof ActionScreenParamsModel).findFirst();

        if (forGeofence.isPresent()) {
            BannerModel banner = forGeofence.get();
            ActionScreenParamsModel params = (ActionScreenParamsModel) banner.getAction().getParams();
            festivalManager.fetchFestival(params.getItem_id(), new FestivalManager.DefaultListener());
        }
    }
}
