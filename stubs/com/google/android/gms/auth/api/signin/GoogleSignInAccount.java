// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms:play-services-auth): the signed-in
// Google account is the one the settings (system properties) give: google.account (its email), and optionally
// google.account.id, google.account.name, google.account.photo. Without google.account nobody is signed in.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    private GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public static GoogleSignInAccount fromSetting() {
        String email = System.getProperty("google.account");
        if (email == null || email.isEmpty()) {
            return null;
        }
        String photo = System.getProperty("google.account.photo");
        return new GoogleSignInAccount(System.getProperty("google.account.id", email), email,
                System.getProperty("google.account.name", email), photo == null ? null : Uri.parse(photo));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
