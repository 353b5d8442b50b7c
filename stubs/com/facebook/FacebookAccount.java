// Part of the Facebook SDK stand-in (com.facebook.android:facebook-android-sdk loads from Maven Central, but its
// sign-in and Graph API need Facebook's servers): the Facebook account that sign-in returns is the one the settings
// (system properties) give: facebook.account.id, and optionally facebook.account.name, facebook.account.email,
// facebook.account.picture. Without facebook.account.id sign-in is cancelled.
package com.facebook;

final class FacebookAccount {

    final String id;
    final String name;
    final String email;
    final String pictureUrl;

    private FacebookAccount(String id, String name, String email, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    static FacebookAccount fromSetting() {
        String id = System.getProperty("facebook.account.id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        return new FacebookAccount(id, System.getProperty("facebook.account.name", ""),
                System.getProperty("facebook.account.email"), System.getProperty("facebook.account.picture"));
    }
}
