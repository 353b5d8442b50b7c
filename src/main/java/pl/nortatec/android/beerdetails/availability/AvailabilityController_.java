/*
 * getInstance_ builds a new controller on every call rather than sharing one, and takes its
 * Connection from Connection_ for the given Context. availabilities returns at once. The result
 * reaches the listener later, after the request finishes and the callback has been posted, so a
 * listener must cope with being called after its screen has gone away.
 */
package pl.nortatec.android.beerdetails.availability;

import android.content.Context;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.model.SearchEntryApiModel;

/**
 * Adds a Context-backed Connection and routes the request and the callbacks through BackgroundExecutor and UiThreadExecutor
 * instead of calling the base class directly.
 */
public final class AvailabilityController_
    extends AvailabilityController
{

    private Context context_;

    /**
     * Private, so instances come only from getInstance_, which also sets connection before any
     * request can be made.
     */
    private AvailabilityController_(Context context) {
        context_ = context;
        init_();
    }

    public static AvailabilityController_ getInstance_(Context context) {
        return new AvailabilityController_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
    }

    @Override
    protected void notifyAboutGeofenceNotSet(final AvailabilityController.AvailabilityListener listener) {
        // The callback is wrapped and handed to UiThreadExecutor.runTask with a zero delay instead of running inline.
        // The other two notify methods do the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Reaching the base method through AvailabilityController_.super keeps its null
                // check, which now runs on the UI thread when the task executes.
                AvailabilityController_.super.notifyAboutGeofenceNotSet(listener);
            }

        }, 0L);
    }

    @Override
    protected void notifyAboutFailure(final AvailabilityController.AvailabilityListener listener) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvailabilityController_.super.notifyAboutFailure(listener);
            }

        }, 0L);
    }

    @Override
    protected void notifyAboutSuccess(final AvailabilityController.AvailabilityListener listener, final List<SearchEntryApiModel> items) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvailabilityController_.super.notifyAboutSuccess(listener, items);
            }

        }, 0L);
    }

    @Override
    void availabilities(final long beerId, final long geofenceId, final AvailabilityController.AvailabilityListener listener) {
        // The base availabilities call blocks, so it is queued on BackgroundExecutor. Its notify
        // calls then land in the overrides above and are posted back.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AvailabilityController_.super.availabilities(beerId, geofenceId, listener);
                } catch (Throwable e) {
                    // Any Throwable the base class does not map, such as a runtime error, goes to
                    // the default uncaught-exception handler on the worker thread, and no listener
                    // callback is sent for it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
