/*
 * Reacts to Firebase instance id token refreshes by logging and asking PushController to send the
 * current token to the server.
 */
package pl.nortatec.android.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

import pl.nortatec.android.util.Logger;

public class InstanceIdService extends FirebaseInstanceIdService {
    PushController pushController;

    @Override
    public void onTokenRefresh() {
        Logger.l("onTokenRefresh");
        super.onTokenRefresh();
        pushController.updateTokenRemotely();
    }
}
