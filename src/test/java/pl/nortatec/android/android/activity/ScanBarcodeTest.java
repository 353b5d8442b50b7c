/*
 * Drives the barcode scanner screen, with the scanned code fed through the scanner.barcode system
 * property, against a backend server that gets a handshake before each test. scan() sets the
 * property, grants the camera and builds the screen. It keeps the controller so the after-method
 * can tear the screen down and clear the property for the next test. A known code starts the
 * details screen, and an unknown one raises an add prompt whose form sends a proposal. A cancelled
 * prompt can come back, and a denied camera ends in a refusal dialog.
 */
package pl.nortatec.android.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.R;
import pl.nortatec.android.beerdetails.BeerDetailActivityImpl_;
import pl.nortatec.android.connection.Backend;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.backend.BackendServer;

/** The barcode scanner, and the beer proposal from an unknown barcode, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanBarcodeTest {

    private BackendServer server;

    private ActivityController<ScanBarcodeActivity_> controller;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        // The handshake runs before any screen is built, so the scanner's lookups come after it.
        HandshakePerformer_.getInstance_(RuntimeEnvironment.getApplication()).performHandshake();
    }

    @After
    public void stopCamera() {
        // System properties outlive a test in this JVM, so the code is cleared after each one.
        System.clearProperty("scanner.barcode");
        // Null if a test failed before building the screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void knownBarcodeOpensThatBeersDetails() throws Exception {
        ScanBarcodeActivity_ activity = scan("5901234100024");
        // The lookup answers off the main thread, so the test polls until a started intent
        // appears.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeerDetailActivityImpl_.class.getName(), details.getComponent().getClassName());
        // The default of 0 makes a missing beer_id extra fail the check.
        assertEquals(102L, details.getLongExtra("beer_id", 0));
    }

    @Test
    public void unknownBarcodeOffersTheProposalWhichReachesTheBackend() throws Exception {
        ScanBarcodeActivity_ activity = scan("5909999999993");
        MaterialDialog proposal = acceptAddPrompt();
        // The proposal count before this test's send; the new one is expected at this index.
        int before = server.getProposals().size();

        // an empty name is refused: a toast, nothing sent, the form stays
        ((EditText) proposal.getCustomView().findViewById(R.id.brewery)).setText("Browar Nowy");
        // Only the brewery is filled, so the form must refuse with the fill-up toast.
        proposal.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(activity.getString(R.string.fillup_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) proposal.getCustomView().findViewById(R.id.name)).setText("Nowe Piwo");
        proposal.getActionButton(DialogAction.POSITIVE).performClick();
        // Polls until the server holds exactly one more proposal.
        Backend.await(() -> server.getProposals().size() == before + 1);
        assertEquals("Nowe Piwo", server.getProposals().get(before).get("name").asText());
        // The barcode must appear somewhere in the sent proposal.
        assertTrue(server.getProposals().get(before).toString().contains("5909999999993"));
        // The screen is expected to close once the send has completed.
        Backend.await(activity::isFinishing);
    }

    @Test
    public void aCancelledPromptLetsTheScannerAskAgain() throws Exception {
        scan("5909999999993");
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Cancelling, rather than accepting, must leave the scanner able to prompt again.
        prompt.cancel();

        // the code leaves the view and comes back
        System.clearProperty("scanner.barcode");
        // Half a second with no code lets the scanner see the code gone, so the same code set
        // again must raise a new prompt.
        Thread.sleep(500);
        System.setProperty("scanner.barcode", "5909999999993");
        // The new prompt must be a different, showing dialog, not the cancelled one.
        Backend.await(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deniedCameraShowsTheRationaleThenTheRefusal() {
        // With the rationale flag on, the screen shows its snackbar as it is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        controller = Robolectric.buildActivity(ScanBarcodeActivity_.class, ScanBarcodeActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        ScanBarcodeActivity_ activity = controller.get();
        // The snackbar's text view comes from the design library's own id.
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.permission_camera_rationale), text.getText().toString());

        // A denied camera result must end in a shown dialog with no activity started.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private ScanBarcodeActivity_ scan(String barcode) {
        System.setProperty("scanner.barcode", barcode);
        // Granted before setup, so the screen scans instead of asking for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ScanBarcodeActivity_.class, ScanBarcodeActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        return controller.get();
    }

    /** The "add it?" prompt that an unknown barcode raises; its "Dodaj" opens the proposal form. */
    private MaterialDialog acceptAddPrompt() throws Exception {
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Accepting replaces the prompt with the proposal form; the check below requires a
        // different dialog that has a custom view.
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog proposal = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(proposal != prompt && proposal.getCustomView() != null);
        return proposal;
    }
}
