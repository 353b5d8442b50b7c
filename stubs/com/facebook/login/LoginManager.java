// Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login; the real sign-in is Facebook's
// app or servers). Sign-in returns at once the account that the settings give (see com.facebook.FacebookAccount):
// it becomes the current access token and profile; without one the sign-in is cancelled.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSignIn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        LoginResult result = FacebookSignIn.signIn(permissions) ? new LoginResult(AccessToken.getCurrentAccessToken()) : null;
        List<FacebookCallback<LoginResult>> registered;
        synchronized (this) {
            registered = new ArrayList<>(callbacks);
        }
        for (FacebookCallback<LoginResult> callback : registered) {
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onCancel();
            }
        }
    }

    public void logOut() {
        FacebookSignIn.signOut();
    }
}
