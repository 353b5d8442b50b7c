/*
 * Handles the outcome of the handshake started by AllDataRunnable and reaches the home activity
 * through the runnable's activity field. A successful handshake starts the initial data download
 * and shows a toast. A failed one offers a dialog whose retry button runs the activity's
 * allDataRunnable again. A forced-update signal is passed to the activity's update manager.
 */
package pl.nortatec.android.android.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.util.InfoUtil;

class AllDataHandshakeListener extends HandshakePerformer.DefaultListener {

    final AllDataRunnable runnable;

    AllDataHandshakeListener(AllDataRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onHandshakeSucceed() {
        runnable.activity.initDownloader.downloadInitalData();
        InfoUtil.showToast(runnable.activity.getApplicationContext(), R.string.initial_data_download);
    }

    @Override
    public void onHandshakeFailed() {
        // Posting moves the dialog onto the looper that uiHandler was created on, whichever thread
        // delivers this callback.
        runnable.activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!runnable.activity.isFinishing()) {
                    // The window can disappear between the isFinishing check and show. The
                    // BadTokenException that show then throws is swallowed, so no dialog appears
                    // and nothing crashes.
                    try {
                        new MaterialDialog.Builder(runnable.activity).content(R.string.handshake_error_content)
                                .positiveText(R.string.handshake_error_retry)
                                .negativeText(R.string.handshake_error_close)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {

                                    @Override
                                    public void onClick(MaterialDialog dialog,
                                            DialogAction which) {
                                        // Retry calls run directly, which starts a fresh handshake
                                        // with a new listener instead of queuing worker message 2.
                                        runnable.activity.allDataRunnable.run();
                                    }
                                })
                                .show();
                    } catch (android.view.WindowManager.BadTokenException ignore) {
                    }
                }
            }
        });
    }

    @Override
    public void onForceUpdateNeeded() {
        if (!runnable.activity.isFinishing()) {
            runnable.activity.updateAppManager.checkIfForceUpdateNeeded(runnable.activity);
        }
    }

}
