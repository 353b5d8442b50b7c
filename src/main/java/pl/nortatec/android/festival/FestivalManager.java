/*
 * Loads festival data and keeps it fresh. A caller gets any stored copy at once, then a download
 * runs on its own looper thread and reports success or failure through package-private notify
 * methods, which FestivalManager_ moves onto the UI thread. After each download, festival
 * reminders are scheduled if the last known location falls inside the festival geofence. The class
 * also shows the tutorial dialog once, using a stored preference flag. Beer ratings are sent
 * through CommentsManager, and the rated state is written back into the stored model.
 */
package pl.nortatec.android.festival;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;
import pl.nortatec.android.data.dao.FestivalDao;
import pl.nortatec.android.festival.agenda.RemindersManager;
import pl.nortatec.android.festival.breweries.FestivalBeer;
import pl.nortatec.android.festival.breweries.FestivalBrewery;
import pl.nortatec.android.festival.breweries.FestivalBreweryListItemBeerView;
import pl.nortatec.android.festival.notification.FestivalNotification;
import pl.nortatec.android.geofence.GeofenceModel;
import pl.nortatec.android.geofence.GeofencesManager;
import pl.nortatec.android.location.Location;
import pl.nortatec.android.location.LocationHistoryManager;
import pl.nortatec.android.rate.CommentUploadListener;
import pl.nortatec.android.rate.CommentsManager;
import pl.nortatec.android.util.InfoUtil;

public class FestivalManager {

    /**
     * These collaborators, and the context field, are assigned only in FestivalManager_.init_.
     * None of them is set in this class.
     */
    FestivalDownloader festivalDownloader;

    FestivalSettings_ festivalSettings;

    FestivalDao festivalDao;

    CommentsManager commentsManager;

    Context context;

    LocationHistoryManager locationHistoryManager;

    GeofencesManager geofencesManager;

    RemindersManager remindersManager;

    /**
     * A listener can get two callbacks. onOldFestivalAvailable comes first when a stored copy
     * exists, then success or failure once the download ends.
     */
    public void fetchFestival(long festivalId, FestivalDownloadListener listener) {
        FestivalModel festivalModel = festivalDao.get(festivalId);
        if (festivalModel == null) {
            downloadFestival(festivalId, listener, true, true);
        } else {
            notifyListenerAboutOldModel(festivalModel, listener);
            downloadFestival(festivalId, listener, false, true);
        }
    }

    public Optional<FestivalModel> currentFestival(long festivalId) {
        return Optional.ofNullable(festivalDao.get(festivalId));
    }

    /**
     * A null listener is ignored here and in the two methods below. FestivalManager_ overrides all
     * three to run them inside a Runnable passed to UiThreadExecutor.
     */
    void notifyListenerAboutOldModel(FestivalModel festivalModel, FestivalDownloadListener listener) {
        if (listener != null) {
            listener.onOldFestivalAvailable(festivalModel);
        }
    }

    void notifyListenerAboutSuccess(FestivalModel festivalModel, boolean shouldRefreshViews, boolean showTutorial, FestivalDownloadListener listener) {
        if (listener != null) {
            listener.onFestivalDownloadSuceed(festivalModel, shouldRefreshViews, showTutorial);
        }
    }

    void notifyListenerAboutFailure(FestivalDownloadListener listener, String msg) {
        if (listener != null) {
            listener.onFestivalDownloadFailed(msg);
        }
    }

    /**
     * isOldModelMissing only picks the failure text. notifyOnSuccess gates the success callback,
     * and both calls in this class pass true.
     */
    private void downloadFestival(long festivalId, FestivalDownloadListener listener, boolean isOldModelMissing, boolean notifyOnSuccess) {
        // The download runs on its own looper thread, off the caller's thread
        HandlerThread thread = new HandlerThread("downloadFestival");
        // getLooper waits until the started thread has prepared its looper, so the Handler below
        // always has a live looper to post to.
        thread.start();
        Looper looper = thread.getLooper();
        new Handler(looper).post(() -> {
            try {
                // The store is read again inside the task, just before downloading, so the
                // updatedAt comparison uses the state at that moment.
                FestivalModel cachedModel = festivalDao.get(festivalId);
                boolean oldModelPresent = cachedModel != null;
                long oldUpdatedAt = oldModelPresent ? cachedModel.getUpdatedAt() : -1;

                // The new model is not returned here. It is read back from festivalDao afterwards,
                // so the download has to leave its result in the store.
                festivalDownloader.download(festivalId);

                FestivalModel newModel = festivalDao.get(festivalId);

                // Views refresh only when a stored copy existed and its updatedAt grew. For
                // example, 100 then 150 gives true, 150 then 150 gives false, and no stored copy
                // gives false.
                boolean finalRefreshViews =
                        cachedModel != null && newModel != null && oldUpdatedAt != -1
                                && oldUpdatedAt < newModel.getUpdatedAt();

                // Reminders are scheduled before the success callback is sent.
                shouldScheduleFestivalNotifications(newModel);

                if (notifyOnSuccess) {
                    // showTutorial is true only when nothing was stored before this download,
                    // which means the first fetch of this festival.
                    notifyListenerAboutSuccess(newModel, finalRefreshViews, !oldModelPresent, listener);
                }
            } catch (ConnectionException e) {
                Crashlytics.logException(e);
                String msg = isOldModelMissing ? "Nie możemy pobrać danych festiwalu..." : "Dane festiwalu mogą być nieaktualne...";
                notifyListenerAboutFailure(listener, msg);
            } finally {
                // quit runs on both success and failure, so each download thread ends after its
                // single task.
                thread.quit();
            }
        });
    }

    /**
     * Reminders are scheduled only when a last location exists and it passes the festival's
     * geofence test.
     */
    private void shouldScheduleFestivalNotifications(FestivalModel festivalModel) {
        Optional<Location> lastLocation = locationHistoryManager.lastLocation();
        if (lastLocation.isPresent()) {
            GeofenceModel geofenceModel = festivalModel.getGeofence();
            if (geofencesManager.testAgainstGeofence(geofenceModel, lastLocation)) {
                List<FestivalNotification> festivalNotifications = festivalModel.getNotifications();
                remindersManager.scheduleFestivalNotifications(festivalNotifications, festivalModel.getId());
            }
        }
    }

    /**
     * FestivalManager_ overrides this to run the upsert on a background task.
     */
    public void invalidateCache(FestivalModel festivalModel) {
        festivalDao.upsert(festivalModel);
    }

    public void showTutorialDialogIfNeeded(Activity activity, FestivalModel festivalModel, boolean hide) {
        // The dialog shows when a model is present and either the hint flag is still unset or hide
        // is true. A true hide forces the dialog even after it was closed.
        if (festivalModel != null && (hide || !festivalSettings.isFestivalHintClosed().get())) {
            // The flag is written before the dialog is shown. Later calls with hide false skip the
            // dialog.
            festivalSettings.edit().isFestivalHintClosed().put(true).apply();
            MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                    .title(String.format(Locale.getDefault(), "Witaj na festiwalu %s !", festivalModel.getName()))
                    .customView(R.layout.dialog_tutorial_festival, true)
                    .positiveText(android.R.string.ok).build();
            View container = materialDialog.getCustomView().findViewById(R.id.container);
            // Tapping the tutorial layout's container opens the festival's tutorial_movie id.
            container.setOnClickListener(view -> {
                watchYoutubeVideo(activity, festivalModel.getTutorial_movie());
            });
            materialDialog.show();
        }
    }

    public static void watchYoutubeVideo(Activity activity, String id) {
        try {
            // The YouTube app scheme is tried first. If no activity handles it, the web watch URL
            // with the same id is opened instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
            activity.startActivity(intent);
        }
    }

    public void rateBeer(FestivalModel festivalModel, final FestivalBeer festivalBeer, FestivalBreweryListItemBeerView beerItem, CommentUploadListener commentUploadListener) {
        // Only an unrated beer opens the dialog. Otherwise the user gets a toast saying it is
        // already rated.
        if (!festivalBeer.isRated()) {
            SearchEntryWithKeywordsModel searchEntry = festivalBeer.getSearchentry();
            // The thumbnail URL is passed as the tracked item name.
            String trackedItemName = searchEntry.getPhoto_thumbnail_url();
            commentsManager.showRateDialogForFestival(festivalModel, this.context, searchEntry.getTitle(),
                    searchEntry.getSubtitle(), trackedItemName, searchEntry.getId(), new CommentUploadListener() {
                        @Override
                        public void onCommentUploadStarted() {
                            commentUploadListener.onCommentUploadStarted();
                        }

                        @Override
                        public void onCommentUploadFinished() {
                            // On success the beer is marked rated, its icon is refreshed, and the
                            // whole festival model is saved back to the store.
                            festivalBeer.markAsRated();
                            beerItem.setupRatedIcon(festivalBeer);
                            festivalDao.upsert(festivalModel);
                            commentUploadListener.onCommentUploadFinished();
                        }

                        @Override
                        public void onCommentUploadFailed() {
                            // On failure, beers that CommentsManager reports as scheduled are
                            // marked rated in memory only; no upsert happens. The toast still
                            // tells the user the rating was saved.
                            markBeersWithScheduledComments(festivalModel);
                            commentUploadListener.onCommentUploadFailed();
                            InfoUtil.showToast(context, "Ocena zapisana");
                        }
                    });
        } else {
            InfoUtil.showToast(this.context, "Oceniłeś już tego krafta");
        }
    }

    public void markBeersWithScheduledComments(FestivalModel festivalModel) {
        // Ids are matched against each beer's search entry id, which is the same id passed to the
        // rate dialog.
        final Set<Long> scheduledBeerIds = this.commentsManager.scheduledBeerCommentsIds();
        Stream.of(festivalModel.getBreweries())
                .flatMap((FestivalBrewery brewery) -> Stream.of(brewery.getBeers()))
                .forEach((FestivalBeer beer) -> {
                    if (scheduledBeerIds.contains(beer.getSearchentry().getId())) {
                        beer.markAsRated();
                    }
                });
    }

    public void dispose() {
        // Closes any rate dialog CommentsManager still has open.
        commentsManager.dismissDialogIfNeeded();
    }

    /**
     * Empty callbacks, for callers that want to override only some of them.
     */
    public static class DefaultListener implements FestivalDownloadListener {

        @Override
        public void onFestivalDownloadSuceed(FestivalModel festivalModel, boolean shouldRefreshViews, boolean showTutorial) {

        }

        @Override
        public void onFestivalDownloadFailed(String message) {

        }

        @Override
        public void onOldFestivalAvailable(FestivalModel festivalModel) {

        }
    }
}
