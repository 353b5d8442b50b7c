// Stand-in for Google Play services' GoogleSignInApi (com.google.android.gms:play-services-auth): sign-in returns
// the account that the settings give (see GoogleSignInAccount), else it is cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN).setPackage(client.getContext().getPackageName());
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(signIn());
    }

    /**
     * Ignores data and gives the account read from system properties, unlike Play services, which
     * reads the sign-in result from this intent.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return signIn();
    }

    private GoogleSignInResult signIn() {
        GoogleSignInAccount account = GoogleSignInAccount.fromSetting();
        if (account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign-in cancelled", null));
        }
        return new GoogleSignInResult(account, new Status(0, null, null));
    }
}
