/*
 * Builds a FestivalManager bound to a Context and fills its collaborators from that context.
 * Listener callbacks are moved to the UI thread, and cache writes are moved to a background task.
 * The download code in the parent calls the overridden notify methods from its looper thread, so
 * listeners receive results on the UI thread.
 */
package pl.nortatec.android.festival;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import pl.nortatec.android.data.dao.FestivalDao_;
import pl.nortatec.android.festival.agenda.RemindersManager_;
import pl.nortatec.android.geofence.GeofencesManager_;
import pl.nortatec.android.location.LocationHistoryManager_;
import pl.nortatec.android.rate.CommentsManager_;

public final class FestivalManager_
    extends FestivalManager
{

    private Context context_;

    private FestivalManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance with its own collaborator set. Nothing here shares an
     * instance between callers.
     */
    public static FestivalManager_ getInstance_(Context context) {
        return new FestivalManager_(context);
    }

    /**
     * Runs from the constructor, so every field is set before any public method can be called.
     */
    private void init_() {
        festivalSettings = new FestivalSettings_(context_);
        festivalDownloader = FestivalDownloader_.getInstance_(context_);
        festivalDao = FestivalDao_.getInstance_(context_);
        commentsManager = CommentsManager_.getInstance_(context_);
        locationHistoryManager = LocationHistoryManager_.getInstance_(context_);
        geofencesManager = GeofencesManager_.getInstance_(context_);
        remindersManager = RemindersManager_.getInstance_(context_);
        // The plain context field is the one the parent uses for dialogs and toasts.
        context = ((Context) context_);
    }

    @Override
    void notifyListenerAboutOldModel(final FestivalModel festivalModel, final FestivalDownloadListener listener) {
        // The parent's listener call runs inside the Runnable handed to UiThreadExecutor, not directly on the
        // calling thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FestivalManager_.super.notifyListenerAboutOldModel(festivalModel, listener);
            }

        }
        , 0);
    }

    @Override
    void notifyListenerAboutSuccess(final FestivalModel festivalModel, final boolean shouldRefreshViews, final boolean showTutorial, final FestivalDownloadListener listener) {
        // The same UI-thread hop as above, with no delay and an empty task id. The success data is
        // captured as final locals for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FestivalManager_.super.notifyListenerAboutSuccess(festivalModel, shouldRefreshViews, showTutorial, listener);
            }

        }
        , 0);
    }

    @Override
    void notifyListenerAboutFailure(final FestivalDownloadListener listener, final String msg) {
        // The failure message is passed to the parent's null-checking method on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FestivalManager_.super.notifyListenerAboutFailure(listener, msg);
            }

        }
        , 0);
    }

    @Override
    public void invalidateCache(final FestivalModel festivalModel) {
        // The store write runs inside a BackgroundExecutor task. Any throwable goes to the default
        // uncaught-exception handler instead of back to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FestivalManager_.super.invalidateCache(festivalModel);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
