/*
 * A subclass of ScanBarcodeActivity that supplies its dependencies and views and registers
 * broadcast receivers during its foreground lifecycle. onCreate installs its own view-change
 * notifier while init_ assigns singletons and calls afterInject. setContentView then fires
 * onViewChanged, which looks up the layout views and calls afterViews. onResume and onPause add
 * and remove two receivers, and detections are reposted to the UI thread before the parent handles
 * them. IntentBuilder_ builds intents that start this class.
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
import android.widget.ToggleButton;

import com.google.android.gms.vision.barcode.Barcode;

import io.scalac.scanner.camera.CameraSourcePreview;
import io.scalac.scanner.camera.GraphicOverlay;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.controller.BeerProposalController_;
import pl.nortatec.android.android.ui.presenter.HomePresenter_;
import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.dao.BeerDao_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class ScanBarcodeActivity_
        extends ScanBarcodeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifies the listener registered in init_ each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Filled in init_ and used in onResume. Each receiver must be registered in onResume and
     * removed in onPause in matching pairs, or unregisterReceiver throws IllegalArgumentException.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private static final String ACTION_CUSTOM_TAB_INTENT = "CUSTOM_TAB_INTENT_ACTION";

    /**
     * Forwards each custom-tab broadcast, with its intent, to the inherited onCustomTabReqquested.
     */
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ScanBarcodeActivity_.this.onCustomTabReqquested(intent);
        }

    };

    private final IntentFilter intentFilter2_ = new IntentFilter();

    private static final String ACTION_MAINTENANCE_ACTIVITY = "ACTION.MaintenanceActivity";

    /**
     * Forwards maintenance broadcasts to the inherited onMaintananceBroadcast; the intent is not
     * passed on.
     */
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ScanBarcodeActivity_.this.onMaintananceBroadcast();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed before init_, so the registration there targets it, and the
        // previous one is restored after super.onCreate. setContentView comes last, so afterViews
        // always runs after afterInject.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_scane_barcode);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic return type lets onViewChanged cast each result to the view type it needs.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // customTabManager and updateAppManager are inherited fields. All dependencies are
        // assigned before afterInject, which needs homePresenter.
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        homePresenter = HomePresenter_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        beerDao = BeerDao_.getInstance_(this);
        beerProposalController = BeerProposalController_.getInstance_(this);
        pkTracker = PkTracker_.getInstance_(this);
        intentFilter1_.addAction(ACTION_CUSTOM_TAB_INTENT);
        intentFilter2_.addAction(ACTION_MAINTENANCE_ACTIVITY);
        afterInject();
    }

    /**
     * Each overload notifies listeners, so setting content again reruns onViewChanged and
     * afterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static ScanBarcodeActivity_.IntentBuilder_ intent(Context context) {
        return new ScanBarcodeActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null before afterViews runs.
        addBeerView = ((View) hasViews.internalFindViewById(R.id.fack_button));
        preview = ((CameraSourcePreview) hasViews.internalFindViewById(R.id.preview));
        graphicOverlay = ((GraphicOverlay<io.scalac.scanner.a_2>) hasViews.internalFindViewById(R.id.graphicOverlay));
        flashButton = ((ToggleButton) hasViews.internalFindViewById(R.id.light));
        afterViews();
    }

    /**
     * Receivers are registered after the parent's onResume and removed before the parent's
     * onPause, so they are active only while the activity is resumed.
     */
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

    /**
     * Detections can arrive off the main thread. UiThreadExecutor runs the parent handler on the
     * main thread with no delay and an empty id, so isVerifingBarcode is only read and written
     * there.
     */
    @Override
    public void onBarcodeDetected(final Barcode barcode) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ScanBarcodeActivity_.super.onBarcodeDetected(barcode);
            }
        }
                , 0L);
    }

    /**
     * Builds intents whose target is ScanBarcodeActivity_ rather than its parent, so the injection
     * above takes place.
     */
    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ScanBarcodeActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ScanBarcodeActivity_.class);
        }

        /**
         * Tries a support fragment first, then a framework fragment, then an Activity context. Any
         * other context starts the activity without a result, so requestCode is not delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
