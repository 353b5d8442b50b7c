/*
 * Starts a handshake through the activity's performer and sends its outcome to an
 * AllDataHandshakeListener that holds this runnable.
 */
package pl.nortatec.android.android.activity;

class AllDataRunnable implements Runnable {

    final HomeActivity activity;

    AllDataRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handshakePerformer.performHandshake(new AllDataHandshakeListener(this));
    }

}
