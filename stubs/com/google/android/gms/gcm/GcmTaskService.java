// Stand-in for GCM Network Manager's GcmTaskService (com.google.android.gms:play-services-gcm, not on Maven Central):
// a Service whose onRunTask the GcmNetworkManager stand-in calls on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives a service instance made by the scheduler its context, as the system would. */
    void attachForTask(Context context) {
        attachBaseContext(context);
    }
}
