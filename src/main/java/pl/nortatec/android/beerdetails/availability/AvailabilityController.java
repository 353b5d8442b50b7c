/*
 * Fetches, for one beer and one geofence, the list of places where the beer is available through
 * the Connection API, and reports the outcome to a listener. The request blocks the calling
 * thread. Caught exceptions map to one of three listener callbacks, with HTTP 412 treated as the
 * geofence not being set.
 */
package pl.nortatec.android.beerdetails.availability;

import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.exceptions.HttpException;

import java.util.List;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.exception.NoApiKeyException;
import pl.nortatec.android.connection.model.SearchEntryApiModel;

public class AvailabilityController {

    Connection connection;

    void availabilities(long beerId, long geofenceId, AvailabilityListener listener) {
        availabilitiesCommon(beerId, geofenceId, listener);
    }

    /**
     * Exactly one notify method runs when the request returns or fails with one of the caught
     * exceptions. Any other runtime exception propagates to the caller.
     */
    private void availabilitiesCommon(long beerId, long geofenceId, AvailabilityListener listener) {
        try {
            AvailabilityModel model = connection.getApi().availability(beerId, geofenceId);
            notifyAboutSuccess(listener, model.items);
        } catch (HttpException e) {
            if (e.getCode() == 412) {
                notifyAboutGeofenceNotSet(listener);
            } else {
                notifyAboutFailure(listener);
            }
        } catch (ConnectionException | NoApiKeyException e) {
            notifyAboutFailure(listener);
        }
    }

    /**
     * The notify methods are protected so a subclass can reroute them, and null-safe, so a null
     * listener turns the call into a no-op.
     */
    protected void notifyAboutGeofenceNotSet(AvailabilityListener listener) {
        if (listener != null) {
            listener.onAvailabilitiesFailedNoGeofence();
        }
    }

    protected void notifyAboutFailure(AvailabilityListener listener) {
        if (listener != null) {
            listener.onAvailabilitiesFailed();
        }
    }

    protected void notifyAboutSuccess(AvailabilityListener listener, List<SearchEntryApiModel> items) {
        if (listener != null) {
            listener.onAvailabilitiesSucceed(items);
        }
    }

    public interface AvailabilityListener {
        void onAvailabilitiesSucceed(List<SearchEntryApiModel> items);

        void onAvailabilitiesFailed();

        void onAvailabilitiesFailedNoGeofence();
    }

}
