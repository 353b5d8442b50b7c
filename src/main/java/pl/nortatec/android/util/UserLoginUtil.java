/*
 * Drives sign-in through a Google API client that uses the Plus API and persists whether access
 * was granted. initGoogleApiClient must run first, because connect, disconnect, handleSignInClick
 * and handleActivityResult all dereference the client it builds. handleSignInClick marks the
 * attempt as user-started and connects. If that attempt fails with a resolution, the resolution
 * screen is launched under RC_SIGN_IN. The hosting activity must then forward its result to
 * handleActivityResult, which reconnects. On success, the granted flag is saved in settings and
 * the listener is told.
 */
package pl.nortatec.android.util;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.lang.ref.WeakReference;

import pl.nortatec.android.data.Settings_;

public class UserLoginUtil
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that the hosting activity sees in its result callback; handleActivityResult
     * ignores every other code.
     */
    public static final int RC_SIGN_IN = 1989;

    Settings_ settings;

    private GoogleApiClient googleApiClient;
    /**
     * Held weakly, as this shared instance outlives the activity that signs in.
     */
    private WeakReference<Activity> activity;

    /**
     * True while a resolution screen is open, so further failures cannot launch a second one.
     */
    private boolean mIntentInProgress;
    /**
     * Set only by handleSignInClick, so failures from a plain connect() never open a resolution
     * screen.
     */
    private boolean mSignInClicked;

    private IOnAccessGrantedListener onAccessGrantedListener;

    public void initGoogleApiClient(Activity context, IOnAccessGrantedListener onAccessGrantedListener) {
        this.onAccessGrantedListener = onAccessGrantedListener;
        this.activity = new WeakReference<>(context);
        googleApiClient =
                new GoogleApiClient.Builder(context.getApplicationContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Plus.API)
                        .addScope(Plus.SCOPE_PLUS_LOGIN)
                        .build();

    }

    public void connect(){
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    public void disconnect(){
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        // We've resolved any connection errors. googleApiClient can be used to
        // access Google APIs on behalf of the user.
        mSignInClicked = false;
        Toast.makeText(googleApiClient.getContext(), "User is connected!", Toast.LENGTH_SHORT).show();

        // Saved so that isAccessGranted still reports true in later sessions; nothing shown here
        // sets it back to false.
        settings.isAccessGranted().put(true);

        // The listener is optional, so a null listener simply skips the notification.
        if(onAccessGrantedListener != null){
            onAccessGrantedListener.onAccessGranted(true);
        }

        if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
            Person currentPerson = Plus.PeopleApi
                    .getCurrentPerson(googleApiClient);
            String personName = currentPerson.getDisplayName();
            Person.Image personPhoto = currentPerson.getImage();
            String personGooglePlusProfile = currentPerson.getUrl();

            Logger.l("Current person: " + currentPerson.getDisplayName());
            Logger.l("Current persons image urk: " + personPhoto.getUrl());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Failures with no resolution, or whose activity is gone, are dropped silently.
        if (!mIntentInProgress && mSignInClicked) {
            Activity current = activity.get();
            if (result.hasResolution() && current != null) {
                try {
                    result.startResolutionForResult(current, RC_SIGN_IN);
                    // Set only after the launch returns, so an exception leaves the flag false.
                    mIntentInProgress = true;

                } catch (IntentSender.SendIntentException e) {
// The intent was canceled before it was sent. Return to the default
// state and attempt to connect to get an updated ConnectionResult.
                    mIntentInProgress = false;
                    // Retrying the connection yields a fresh ConnectionResult, which may carry a
                    // usable resolution.
                    connect();
                }
            }
        }
    }

    public void handleSignInClick() {
        // Skips the request while a connection is already under way, so a double tap starts only
        // one connect.
        if (!googleApiClient.isConnecting()) {
            mSignInClicked = true;
            googleApiClient.connect();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent){
        if (requestCode == RC_SIGN_IN) {
            // -1 is the platform's OK result. A cancel clears the click flag, so if the reconnect
            // below fails again, no new resolution screen appears.
            if (resultCode != -1) {
                mSignInClicked = false;
            }
            mIntentInProgress = false;
            // Reconnecting after the resolution picks up the newly granted access; onConnected
            // then fires.
            if (!googleApiClient.isConnected()) {
                googleApiClient.reconnect();
            }
        }
    }

    public boolean isAccessGranted(){
        return settings.isAccessGranted().getOr(false);
    }

    public interface IOnAccessGrantedListener{
        void onAccessGranted(boolean isAccess);
    }

}
