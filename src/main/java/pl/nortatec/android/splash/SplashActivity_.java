/*
 * Wires up the splash screen's helpers, views, broadcast receivers and threads. onCreate runs
 * init_, which creates settings and helper instances and registers this activity for view changes.
 * setContentView then fires onViewChanged, which binds the progress bar and container and calls
 * afterViews. prepareLocalData is moved onto a background executor, and onLocalDataPrepared is
 * moved back to the main thread before it starts the home screen. The custom-tab and maintenance
 * receivers are active only between onResume and onPause.
 */
package pl.nortatec.android.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.FirstRunManager_;
import pl.nortatec.android.util.UpdateAppManager_;

public final class SplashActivity_
    extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards the whole received intent to the inherited handler; the maintenance receiver below
     * passes nothing on.
     */
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            onCustomTabReqquested(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            onMaintananceBroadcast();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate so that the listener
        // registration in init_ attaches to this activity's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; the notification it sends reaches onViewChanged, so afterViews
        // runs inside onCreate.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        firstRunManager = FirstRunManager_.getInstance_(this);
        initDownloader = InitDownloader_.getInstance_(this);
        // Same action string as CustomTabManager.CUSTOM_TAB_INTENT_ACTION, so intents built by
        // createIntentWithUrl match this filter.
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each call rebinds the views and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids come from activity_splash; an id missing from that layout leaves the field null.
        progress = ((MaterialProgressBar) hasViews.internalFindViewById(R.id.progress));
        container = ((View) hasViews.internalFindViewById(R.id.splash_container));
        afterViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause; unregisterReceiver throws IllegalArgumentException for a receiver
        // that is not registered, so the two methods must stay balanced. Broadcasts sent while
        // paused are not received.
        registerReceiver(onCustomTabReqquestedReceiver_, intentFilter1_);
        registerReceiver(onMaintananceBroadcastReceiver_, intentFilter2_);
    }

    @Override
    public void onPause() {
        unregisterReceiver(onCustomTabReqquestedReceiver_);
        unregisterReceiver(onMaintananceBroadcastReceiver_);
        super.onPause();
    }

    @Override
    protected void onLocalDataPrepared() {
        // Called on the main thread from onEnterAnimationComplete, it runs directly. Called from
        // the background task started by prepareLocalData, it is posted to the UI thread with no
        // delay, because it starts an activity and finishes this one.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onLocalDataPrepared();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    SplashActivity_.super.onLocalDataPrepared();
                }

            }, 0);
        }
    }

    @Override
    protected void prepareLocalData() {
        // Runs warm-up and first-run marking off the main thread with no delay; navigation then
        // arrives through onLocalDataPrepared above.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SplashActivity_.super.prepareLocalData();
                } catch (Throwable e) {
                    // Any failure is handed to the default uncaught-exception handler on the
                    // worker thread; onLocalDataPrepared is then not reached.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
