// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common, Google's repository, not on Maven Central).
// Like the real one, the default app exists when the app carries a Firebase app id: the string resource
// google_app_id, or the setting (system property) firebase.app_id.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {

    private final String applicationId;

    private FirebaseApp(String applicationId) {
        this.applicationId = applicationId;
    }

    public static List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = new ArrayList<>();
        String id = System.getProperty("firebase.app_id");
        if (id == null) {
            int res = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
            id = res == 0 ? null : context.getString(res);
        }
        if (id != null && !id.isEmpty()) {
            apps.add(new FirebaseApp(id));
        }
        return apps;
    }

    @Override
    public String toString() {
        return "FirebaseApp{" + applicationId + "}";
    }
}
