// Stand-in for Google+ Person (com.google.android.gms:play-services-plus, not on Maven Central): the signed-in account.
package com.google.android.gms.plus.model.people;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Person {

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final GoogleSignInAccount account;

    public Person(GoogleSignInAccount account) {
        this.account = account;
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public Image getImage() {
        return new Image(account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
    }

    /**
     * Built from the account id here; the real one came from the Google+ profile data.
     */
    public String getUrl() {
        return "https://plus.google.com/" + account.getId();
    }
}
