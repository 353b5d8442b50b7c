/*
 * Runs a camera barcode scanner that looks up beers by EAN code and opens their details.
 * afterInject hands this activity to HomePresenter. afterViews checks Google Play services, camera
 * permission and flash support, and then createCameraSource builds the detector pipeline. onResume
 * starts the preview and onPause halts it. Each detection passes through onBarcodeDetected to the
 * presenter, whose replies come back through the view and download callbacks. The
 * isVerifingBarcode flag keeps one lookup at a time until a detail screen opens, a download fails
 * or a dialog is closed.
 */
package pl.nortatec.android.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import io.scalac.scanner.c;
import io.scalac.scanner.camera.CameraSourcePreview;
import io.scalac.scanner.camera.GraphicOverlay;
import io.scalac.scanner.camera.a_2;
import io.scalac.scanner.d;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.controller.BeerProposalController;
import pl.nortatec.android.android.ui.presenter.HomePresenter;
import pl.nortatec.android.android.ui.view.IHomeView;
import pl.nortatec.android.beerdetails.BeerDetailActivityImpl_;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.data.dao.BeerDao;
import pl.nortatec.android.util.Logger;
import pl.nortatec.android.util.RecentTasksStyler;
import pl.nortatec.android.util.analytics.PkTracker;

public class ScanBarcodeActivity extends BaseActivity implements d, IHomeView, BeerDownloader.IOnBeerDownloadListener {

    /**
     * Request code given to the Google Play services error dialog shown by afterViews.
     */
    private static final int RC_HANDLE_GMS = 9001;

    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult uses it to tell
     * this request from others and passes any other code on to the superclass.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    BeerDao beerDao;

    Connection connection;

    GraphicOverlay<io.scalac.scanner.a_2> graphicOverlay;

    HomePresenter homePresenter;

    CameraSourcePreview preview;

    PkTracker pkTracker;

    private a_2 cameraSource;

    private ScaleGestureDetector scaleGestureDetector;

    ToggleButton flashButton;

    BeerProposalController beerProposalController;

    View addBeerView;


    /**
     * Set when a barcode is handed to the presenter and cleared when a detail screen opens, a
     * download by id fails or one of the dialogs closes. While it is set, onBarcodeDetected drops
     * every further detection.
     */
    private boolean isVerifingBarcode = false;

    /**
     * Needs homePresenter assigned beforehand; the subclass does this in init_ just before calling
     * here.
     */
    protected void afterInject() {
        homePresenter.setView(this);
    }

    /**
     * Needs flashButton and graphicOverlay assigned first. When Play services return anything but
     * SUCCESS, only the error dialog is shown: no flash listener and no camera source are set up,
     * so cameraSource stays null and the null-checked camera calls below do nothing.
     */
    protected void afterViews() {
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        } else {
            flashButton.setOnCheckedChangeListener((buttonView, isChecked) -> switchFlash(isChecked));

            // With permission already granted the source is built now; otherwise it is built in
            // onRequestPermissionsResult once the user grants it.
            int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                createCameraSource();
            } else {
                requestCameraPermission();
            }
            // Hides the toggle on devices without a flash. switchFlash checks again because
            // askUserForAddNewBeer also calls it.
            boolean isFlashAvaiable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (isFlashAvaiable) {
                flashButton.setVisibility(View.VISIBLE);
            } else {
                flashButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skipped when the device has no flash or cameraSource is null, whether never built or dropped
     * after a start failure. Otherwise it passes a torch or off mode string and the flag itself to
     * cameraSource's a() overloads, then calls e().
     */
    private void switchFlash(boolean isChecked) {
        boolean isFlashAvaiable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (isFlashAvaiable && cameraSource != null) {
            cameraSource.a(isChecked ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            cameraSource.a(isChecked);

            cameraSource.e();
        }
    }

    /**
     * When no rationale is needed, the permission is requested at once. Otherwise an indefinite
     * Snackbar is shown, and the request is made only when its button is tapped. Both paths use
     * RC_HANDLE_CAMERA_PERM.
     */
    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = view -> ActivityCompat.requestPermissions(thisActivity, permissions,
                RC_HANDLE_CAMERA_PERM);

        Snackbar.make(graphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * The scale detector sees each touch first; the superclass handles the event only when the
     * detector returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scaleGestureDetector.onTouchEvent(e) || super.onTouchEvent(e);
    }

    /**
     * Limits detection to EAN-13 and EAN-8, so barcodes in other formats never reach
     * onBarcodeDetected. Results go to a MultiProcessor built from a c instance that is given the
     * overlay and this activity.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource() {
        Context context = getApplicationContext();

        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(context)
                        .setBarcodeFormats(Barcode.EAN_13 | Barcode.EAN_8)
                        .build();

        c barcodeFactory = new c(graphicOverlay, this);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // A detector that is not operational is still used to build the camera source; the only
        // reactions are a log line and, on low storage, a toast.
        if (!barcodeDetector.isOperational()) {
            Logger.l("Detector dependencies are not yet available.");

            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // A null receiver registered for a sticky broadcast returns the last sticky Intent
            // without listening, so a non-null result means the low-storage broadcast is currently
            // in effect.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Logger.l(getString(R.string.low_storage_error));
            }
        }

        // Every builder method is named a; it receives 0, the pair 1600 by 1024, 60.0f and the
        // continuous-picture focus mode, and a() on the builder then yields the camera source.
        a_2.a_3 builder = new a_2.a_3(getApplicationContext(), barcodeDetector)
                .a(0)
                .a(1600, 1024)
                .a(60.0f)
                .a(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        cameraSource = builder.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first; nothing starts while
        // cameraSource is still null.
        startCameraSource();
        RecentTasksStyler.styleRecentTasksEntry(this);
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        // Calls a() on the preview and then b() on the camera source, each skipped when its field
        // is null.
        super.onPause();
        stopPreview();
        if (cameraSource != null) {
            cameraSource.b();
        }
    }

    private void stopPreview() {
        if (preview != null) {
            preview.a();
        }
    }

    /**
     * Releases the resources associated with the camera source, the associated detectors, and the
     * rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preview != null) {
            preview.b();
        }
    }

    /**
     * An empty grantResults array counts as a denial, just like a denied entry. On denial a dialog
     * is shown whose OK button finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            createCameraSource();
            return;
        }

        DialogInterface.OnClickListener listener = (dialog, id) -> finish();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /**
     * Passes the camera source and overlay to the preview's a(). If that throws, the error is
     * logged, a() is called on the camera source, and the field is set to null, so later flash,
     * zoom and restart calls skip it.
     */
    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                preview.a(cameraSource, graphicOverlay);
            } catch (Exception e) {
                Logger.l("Unable to start camera source. " + e.getMessage());
                cameraSource.a();
                cameraSource = null;
            }
        }
    }

    /**
     * Only the first detection while no lookup is pending reaches the presenter. Repeat reads of
     * the same code from later frames are dropped until the flag clears. The presenter receives
     * displayValue.
     */
    @Override
    public void onBarcodeDetected(Barcode barcode) {
        if (!isVerifingBarcode) {
            isVerifingBarcode = true;
            homePresenter.onBarcodeFound(barcode.displayValue, this);
        }
    }

    /**
     * Clears the guard, then opens the detail screen for the model's id.
     */
    @Override
    public void showFakeBeerDetails(BeerModel beer) {
        isVerifingBarcode = false;
        BeerDetailActivityImpl_.intent(this).beerId(beer.getId()).start();
    }

    /**
     * Nothing to do here; the guard stays set until the download ends.
     */
    @Override
    public void onBeerDownloadStarted(long beerId) {

    }

    @Override
    public void onBeerDownloadedSuccess(long beerId) {
        isVerifingBarcode = false;
        BeerDetailActivityImpl_.intent(this).beerId(beerId).start();
    }

    /**
     * A failure by id only lets scanning resume, with no message.
     */
    @Override
    public void onBeerDownloadedFailed(long beerId, JudoException ex) {
        isVerifingBarcode = false;
    }

    /**
     * A failure by EAN keeps the guard set while the add-beer question is shown; that dialog's
     * buttons and cancel decide when scanning resumes.
     */
    @Override
    public void onBeerDownloadedFailed(String eanCode, JudoException ex) {
        askUserForAddNewBeer(eanCode);
    }

    public void showNoBeerView(String barcode) {
        // The first callback clears the guard when the proposal dialog closes. A positive answer
        // logs the proposal under the tag SCANNER and finishes this activity.
        beerProposalController.showBeerProposalDialog(this, barcode, (dialog) -> isVerifingBarcode = false, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                pkTracker.logProposalSuccess("SCANNER");
                finish();
            }
        });
    }

    /**
     * Turns the flash off before asking. Positive opens the proposal dialog without clearing the
     * guard and leaves that to showNoBeerView's dismiss callback. Negative and cancel clear it, so
     * scanning resumes.
     */
    private void askUserForAddNewBeer(final String barcode) {
        switchFlash(false);
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this).content("Nie znaleźliśmy tego krafta, Czy chcesz go dodać?").positiveText("Dodaj").negativeText("Anuluj").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                showNoBeerView(barcode);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                isVerifingBarcode = false;
            }
        }).cancelListener(canceledDialog -> isVerifingBarcode = false);

        dialog.show();
    }

    /**
     * onScale returns false, so the detector keeps measuring from the start of the gesture. At the
     * end, the whole pinch factor goes to cameraSource.a(float); for example, fingers spreading
     * from 200 to 300 pixels apart give about 1.5.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (cameraSource != null) {
                cameraSource.a(detector.getScaleFactor());
            }
        }
    }
}
