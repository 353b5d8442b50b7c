// Part of the Facebook SDK stand-in (com.facebook.android:facebook-android-sdk loads from Maven Central, but its
// sign-in needs Facebook's servers): signs the settings' account in (current access token and profile) or out.
package com.facebook;

import java.util.Collection;

public final class FacebookSignIn {

    private FacebookSignIn() {
    }

    /** Returns whether an account was signed in; without one (cancelled) nothing changes. */
    public static boolean signIn(Collection<String> permissions) {
        FacebookAccount account = FacebookAccount.fromSetting();
        if (account == null) {
            return false;
        }
        AccessToken.setCurrentAccessToken(new AccessToken(account, permissions));
        Profile.setCurrentProfile(new Profile(account.id, account.name));
        return true;
    }

    public static void signOut() {
        AccessToken.setCurrentAccessToken(null);
        if (Profile.getCurrentProfile() != null) {
            Profile.setCurrentProfile(null);
        }
    }
}
