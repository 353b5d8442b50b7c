// Stand-in for the Facebook SDK's Profile (com.facebook.android:facebook-core): the signed-in user's public profile.
// Changing the current profile tells every tracking ProfileTracker, on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    static void setCurrentProfile(final Profile profile) {
        final Profile old;
        synchronized (Profile.class) {
            old = current;
            current = profile;
        }
        new Handler(Looper.getMainLooper()).post(() -> ProfileTracker.notifyChanged(old, profile));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Profile{" + id + ", " + name + "}";
    }
}
