package pl.nortatec.android.android.activity;

import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.InfoUtil;

public class MaintenanceActivity
    extends BaseActivity
{

    HandshakePerformer handshakePerformer;
    Settings_ settings;

    // Run on a background thread by the generated subclass.
    protected void onForceUpdateClick() {
        handshakePerformer.performHandshake(new HandshakePerformer.IHandshakeListener() {


            @Override
            public void onForceUpdateNeeded() {
            }

            @Override
            public void onHandshakeStarted() {
            }

            @Override
            public void onHandshakeSucceed() {
                handleHandshakeSuccess();
            }

            @Override
            public void onHandshakeFailed() {
                handleHandshakeFailure();
            }

        }
        );
    }

    // Posted to the UI thread by the generated subclass.
    protected void handleHandshakeFailure() {
        if (!isFinishing()) {
            InfoUtil.showToast(this, "Prosimy jeszcze o chwilę cierpliwości.");
        }
    }

    // Posted to the UI thread by the generated subclass.
    protected void handleHandshakeSuccess() {
        if (!isFinishing()) {
            HomeActivity_.intent(this).start();
            finish();
        }
    }

    void onHandshakePerformed() {
        handleHandshakeSuccess();
    }

    // This is the screen that the maintenance broadcast leads to, so it stays as it is.
    @Override
    protected void onMaintananceBroadcast() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        handshakeNoListener();
    }

    // Run on a background thread by the generated subclass.
    protected void handshakeNoListener() {
        handshakePerformer.performHandshake();
    }

}
