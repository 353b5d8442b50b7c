// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core; the served SDK loads under
// Robolectric, but its sign-in and Graph API need Facebook's servers): initialization of the SDK.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
