/*
 * Signs a user in through Facebook or Google, sends the collected name, id, email and avatar to
 * the backend's socialLogin call, and after a successful reply runs a handshake through
 * handshakePerformer. init must be called first: it creates the Facebook callback manager, the
 * profile tracker and the GoogleApiClient. On Facebook, activity results are forwarded to
 * handleFacebookResult, and a new current profile triggers two Graph requests before the login
 * request is sent. On Google, handleGooglePlusRequest tries a silent sign-in and otherwise starts
 * the sign-in activity, whose result returns through handleGooglePlusResult. logout leaves both
 * providers and also runs a handshake.
 */
package pl.nortatec.android.data.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.CallbackManager;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.connection.model.SocialLoginRequestApiModel;
import pl.nortatec.android.connection.model.SocialLoginRequestApiModel.Builder;
import pl.nortatec.android.connection.model.SocialLoginRequestApiModel.FacebookBuilder;
import pl.nortatec.android.connection.model.SocialLoginRequestApiModel.GoogleBuilder;
import pl.nortatec.android.util.Logger;

public class SocialLoginManager {
    /**
     * connection, handshakePerformer and context are assigned from outside
     * (SocialLoginManager_.init_); init needs context to build the Google client.
     */
    Connection connection;

    HandshakePerformer handshakePerformer;

    Context context;

    private ProfileTracker profileTracker;
    private CallbackManager callbackManager;
    private GoogleApiClient googleApiClient;

    /**
     * Shared by both providers. Only success is overridden, and it leads straight to a handshake.
     */
    private DefaultCallback<HandshakeUser> socialLoginCallback = new DefaultCallback<HandshakeUser>() {
        @Override
        public void onSuccess(HandshakeUser data) {
            doHandshake();
        }
    };

    public void init() {
        callbackManager = CallbackManager.Factory.create();
        // No login callback is registered here. A successful Facebook login is noticed by the
        // profile tracker created next, which fires when the current profile changes.
        LoginManager.getInstance().registerCallback(callbackManager, null);
        createProfileTracker();
        // The email scope is requested so that getEmail has a value to pass to the login request.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // Connection failures are only logged, and sign-in is not retried.
                        Logger.l(connectionResult.getErrorMessage());
                    }
                }).build();
    }

    public void handleFacebookResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before init are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both Graph requests use executeAndWait, so they block the calling thread one after the other
     * and have filled the builder by the time build runs. SocialLoginManager_ runs this method on
     * a background thread.
     */
    void handleFacebookLoginSuccess(Profile profile) {
        FacebookBuilder facebookBuilder = new FacebookBuilder();
        fetchUserProfileImageUrl(facebookBuilder, profile);
        fetchUserProfileEmail(facebookBuilder, profile);
        SocialLoginRequestApiModel facebookModel = facebookBuilder.build();

        connection.getApi().socialLogin(facebookModel, socialLoginCallback);
    }

    private void fetchUserProfileImageUrl(final FacebookBuilder facebookBuilder, Profile profile) {
        Bundle parameters = new Bundle();
        // With redirect off, the Graph picture endpoint answers with JSON holding data.url instead
        // of the image bytes; "large" picks the size.
        parameters.putBoolean("redirect", false);
        parameters.putString("type", "large");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + profile.getId() + "/picture", parameters, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        String profilePicUrl = "";
                        try {
                            // If the JSON lacks data.url, the avatar stays unset, and the error is
                            // logged and sent to Crashlytics.
                            profilePicUrl = response.getJSONObject().getJSONObject("data").getString("url");
                            facebookBuilder.setAvatar(profilePicUrl);
                        } catch (JSONException e) {
                            Logger.l(e.getMessage());
                            com.crashlytics.android.Crashlytics.logException(e);
                        }
                    }
                }).executeAndWait();
    }

    private void fetchUserProfileEmail(final FacebookBuilder facebookBuilder, Profile profile) {
        Bundle parameters = new Bundle();
        // The fields are named explicitly; optString falls back to "", so an account without an
        // email sends an empty email.
        parameters.putString("fields", "id,name,email");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + profile.getId(), parameters, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        JSONObject me = response.getJSONObject();
                        String name = me.optString("name", "");
                        String email = me.optString("email", "");
                        String userId = me.optString("id", "");
                        facebookBuilder.setName(name).setEmail(email).setId(userId);
                    }
                }).executeAndWait();
    }

    public void setupFacebookLoginButton(LoginButton loginButton) {
        // The email permission is what lets the later Graph request read the user's email.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
    }

    public void handleGooglePlusResult(Intent data) {
        // data is the result of the activity started by handleGooglePlusRequest with request code
        // 9001, which the host activity must route here.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        handleSignInResult(result);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // On a failed sign-in, nothing is sent to the backend and only the status text is logged.
        // A success with a null account also sends nothing.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Builder builder = new GoogleBuilder();
            if (acct != null) {
                // A missing photo becomes an empty avatar string.
                String photoUrlStr = "";
                Uri photoUrl = acct.getPhotoUrl();
                if (photoUrl != null) {
                    photoUrlStr = photoUrl.toString();
                }
                builder.setName(acct.getDisplayName()).setId(acct.getId()).setEmail(acct.getEmail()).setAvatar(photoUrlStr);
                SocialLoginRequestApiModel googlePlusModel = builder.build();
                connection.getApi().socialLogin(googlePlusModel, socialLoginCallback);
            }
        } else {
            String message = result.getStatus().toString();
            com.crashlytics.android.Crashlytics.log(message);
            Logger.l(message);
        }
    }

    public void handleGooglePlusRequest(Activity activity) {
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        // A cached sign-in result is handled at once on this thread; otherwise the interactive
        // sign-in activity is launched.
        if (opr.isDone()) {
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // request code of the Google sign-in activity result
            activity.startActivityForResult(signInIntent, 9001);
        }
    }

    void doHandshake() {
        // SocialLoginManager_ overrides this to run on a background thread.
        handshakePerformer.performHandshake();
    }

    public void dispatch() {
        // After tracking stops, Facebook profile changes no longer start a backend login; this
        // class never restarts tracking.
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    private void createProfileTracker() {
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile profile1) {
                // The second argument is the new profile; it is null after a Facebook logout, and
                // that case is ignored.
                if (profile1 != null) {
                    handleFacebookLoginSuccess(profile1);
                }
            }
        };
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        // googleApiClient exists only after init.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // The handshake runs even when the user was signed in with neither provider.
        doHandshake();
    }
}
