/*
 * Connects MaintenanceActivity to its collaborators, layout and broadcasts, and moves its
 * handshake work between threads. onCreate fills the injected fields, registers a receiver for the
 * handshake success action and sets the layout, which binds the force update button. Handshakes
 * started by the button or by each resume run on a background executor. The success and failure
 * handlers are posted back to the UI thread, where the parent shows a toast or opens the home
 * screen. IntentBuilder_ builds intents that open this class.
 */
package pl.nortatec.android.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;

public final class MaintenanceActivity_
    extends MaintenanceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered during onCreate and is told of every setContentView so the
     * button binding follows the layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onCustomTabReqquested(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Calls onMaintananceBroadcast, which MaintenanceActivity leaves empty, so on this screen the
     * broadcast has no effect; it is registered only between onResume and onPause.
     */
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onMaintananceBroadcast();
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy, so a success broadcast that arrives while
     * paused still reaches handleHandshakeSuccess and opens the home screen unless the activity is
     * finishing.
     */
    private final BroadcastReceiver onHandshakePerformedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onHandshakePerformed();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same notifier swap as in onCreate elsewhere: init_ registers into this activity's
        // notifier, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the setContentView override; unlike the home screen, no
        // afterViews step follows.
        setContentView(R.layout.activity_maintenance);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        handshakePerformer = HandshakePerformer_.getInstance_(this);
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
        intentFilter3_.addAction("handshake_success");
        registerReceiver(onHandshakePerformedReceiver_, intentFilter3_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MaintenanceActivity_.IntentBuilder_ intent(Context context) {
        return new MaintenanceActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The button is optional; without it the only ways to leave this screen are a
        // resume-triggered handshake and the success broadcast.
        View view_force_update_button = hasViews.internalFindViewById(R.id.force_update_button);
        if (view_force_update_button!= null) {
            view_force_update_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onForceUpdateClick();
                }

            }
            );
        }
    }

    @Override
    public void onResume() {
        // super.onResume reaches MaintenanceActivity.onResume, whose handshakeNoListener call
        // dispatches to the override below, so each resume starts a background handshake before
        // the receivers are registered.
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
    public void onDestroy() {
        unregisterReceiver(onHandshakePerformedReceiver_);
        super.onDestroy();
    }

    @Override
    protected void handleHandshakeFailure() {
        // The listener in onForceUpdateClick can call this from the background task, so the toast
        // is posted to the UI thread; the parent checks isFinishing only when the post runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MaintenanceActivity_.super.handleHandshakeFailure();
            }

        }
        , 0L);
    }

    @Override
    protected void handleHandshakeSuccess() {
        // Reached from the handshake listener and from the success receiver; posting keeps the
        // start of the home screen and finish on the UI thread either way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MaintenanceActivity_.super.handleHandshakeSuccess();
            }

        }
        , 0L);
    }

    @Override
    protected void onForceUpdateClick() {
        // Runs the parent's handshake off the UI thread with no delay. Any Throwable is handed to
        // the default uncaught exception handler for the worker thread, so it is reported like a
        // crash rather than lost in the executor.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MaintenanceActivity_.super.onForceUpdateClick();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void handshakeNoListener() {
        // The same background pattern as onForceUpdateClick, for the handshake that has no
        // listener and relies on the success broadcast.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MaintenanceActivity_.super.handshakeNoListener();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder <MaintenanceActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MaintenanceActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment, then the platform fragment, then the context; the
            // support fragment path passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot get a result back, so the request code is
                        // dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
