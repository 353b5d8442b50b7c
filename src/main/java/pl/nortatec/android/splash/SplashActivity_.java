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

import org.androidannotations.api.b_2;
import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.FirstRunManager_;
import pl.nortatec.android.util.UpdateAppManager_;

public final class SplashActivity_
    extends SplashActivity
    implements a_2, b
{

    private final c onViewChangedNotifier_ = new c();
    private final IntentFilter intentFilter1_ = new IntentFilter();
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
        c previousNotifier = c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
        setContentView(2131427369);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        c.a(this);
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        firstRunManager = FirstRunManager_.getInstance_(this);
        initDownloader = InitDownloader_.getInstance_(this);
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(((a_2) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(((a_2) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(((a_2) this));
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        progress = ((MaterialProgressBar) hasViews.internalFindViewById(2131296780));
        container = ((View) hasViews.internalFindViewById(2131296779));
        afterViews();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onLocalDataPrepared();
        } else {
            b_2.a("", new Runnable() {


                public void run() {
                    SplashActivity_.super.onLocalDataPrepared();
                }

            }, 0);
        }
    }

    @Override
    protected void prepareLocalData() {
        org.androidannotations.api.a_2.a(new org.androidannotations.api.a_2.a_3("", 0, "") {


            public void execute() {
                try {
                    SplashActivity_.super.prepareLocalData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
