// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, Fabric's repository, not on Maven Central):
// reports go to the device log instead of Crashlytics' servers.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
