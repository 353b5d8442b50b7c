/*
 * Works out when the app comes to the foreground by counting activities that are started but not
 * yet stopped. The Application registers one instance, so every activity's start and stop pass
 * through the same counter. Only the start and stop callbacks matter; the other callbacks are left
 * empty.
 */
package pl.nortatec.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tells the app when it becomes visible: when an activity starts while none was started. The
 * broadcast goes to this app only.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public static final String ACTION_APPLICATION_BECOME_VISIBLE = "LifecycleHandler.application_become_visible";

    private final Context context;
    /**
     * Started minus stopped activities; zero means no screen of this app is visible.
     */
    private int startedActivities;

    public LifecycleHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The check reads the count before it is incremented. The first start sees 0, broadcasts,
        // and leaves 1; a second start sees 1 and stays quiet. Once both stop and the count is
        // back to 0, the next start broadcasts again.
        if (startedActivities++ == 0) {
            context.sendBroadcast(new Intent(ACTION_APPLICATION_BECOME_VISIBLE).setPackage(context.getPackageName()));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A switch between two screens starts the new one before stopping the old, so the count
        // never reaches 0 and nothing is broadcast.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
