// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid, not on Maven Central).
// The push token comes from Google's servers; here it is the one that the setting (system property)
// firebase.token gives, else there is none yet (null).
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return System.getProperty("firebase.token");
    }
}
