// Stand-in for JudoNetworking's ActivityCallback: passes the events on (onSafe...) only while its
// activity is alive, so late responses don't touch a finished screen.
package com.github.kubatatami.judonetworking.callbacks;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityCallback<T> extends SafeCallback<T> {

    private final WeakReference<Activity> activity;

    public ActivityCallback(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    boolean isAlive() {
        Activity a = activity.get();
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }
}
