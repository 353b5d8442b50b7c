// Stand-in for GCM Network Manager (com.google.android.gms:play-services-gcm, not on Maven Central): a scheduler on
// this device. At the start of its window (or later, once a required network is connected) a task runs on a worker
// thread: a new instance of its GcmTaskService gets onRunTask; RESULT_RESCHEDULE runs it again after its window.
package com.google.android.gms.gcm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GcmNetworkManager {

    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, Runnable> pending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Tasks live only in this process's main-thread Handler, so they are lost when the process
     * dies, unlike Play services, which keeps them until they run.
     */
    public synchronized void schedule(OneoffTask task) {
        if (pending.containsKey(task.tag)) {
            if (!task.updateCurrent) {
                return;
            }
            handler.removeCallbacks(pending.remove(task.tag));
        }
        post(task, task.windowStart);
    }

    private synchronized void post(final OneoffTask task, long delaySeconds) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    pending.remove(task.tag);
                }
                if (!networkReady(task.requiredNetwork)) {
                    post(task, Math.max(1, task.windowEnd - task.windowStart));
                    return;
                }
                worker.execute(() -> {
                    if (runTask(task) == GcmTaskService.RESULT_RESCHEDULE) {
                        handler.post(() -> post(task, task.windowEnd));
                    }
                });
            }
        };
        pending.put(task.tag, start);
        handler.postDelayed(start, delaySeconds * 1000);
    }

    private int runTask(OneoffTask task) {
        try {
            GcmTaskService service = task.service.newInstance();
            service.attachForTask(context);
            service.onCreate();
            try {
                return service.onRunTask(new TaskParams(task.tag));
            } finally {
                service.onDestroy();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e("GcmNetworkManager", "cannot run task " + task.tag, e);
            return GcmTaskService.RESULT_FAILURE;
        }
    }

    private boolean networkReady(int requiredNetwork) {
        if (requiredNetwork == NETWORK_STATE_ANY) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return requiredNetwork != NETWORK_STATE_UNMETERED || !manager.isActiveNetworkMetered();
    }
}
