/*
 * Sends this device's Firebase push token to the NortaTec API together with the device key from
 * HandshakeRequestApiModel. updateTokenRemotely reads the current token and hands it to
 * uploadToken. uploadToken is package-private so PushController_ can override it to run off the
 * calling thread.
 */
package pl.nortatec.android.push;

import android.content.Context;
import android.text.TextUtils;

import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.google.firebase.iid.FirebaseInstanceId;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.exception.NoApiKeyException;
import pl.nortatec.android.connection.model.HandshakeRequestApiModel;
import pl.nortatec.android.push.api.UploadPushTokenRequest;
import pl.nortatec.android.util.Logger;

public class PushController {

    Connection connection;

    Context context;

    public void updateTokenRemotely(){
        String token = FirebaseInstanceId.getInstance().getToken();
        // TextUtils.isEmpty covers both null and "", so nothing is sent until Firebase has issued
        // a token.
        if(!TextUtils.isEmpty(token)){
            uploadToken(HandshakeRequestApiModel.deviceKey(context),token);
        }else{
            Logger.l("PushController, No FSM token yet!");
        }
    }

    /**
     * On a PushController_ instance this call goes to the override, which runs the request on a
     * background executor. Connection and missing-key errors are swallowed, and nothing in this
     * class retries a failed upload.
     */
    void uploadToken(String deviceKey, String token) {
        Logger.l("PushController, Gonna update FSM token: " + token);
        try {
            connection.getApi().uploadToken(UploadPushTokenRequest.create(token, deviceKey));
        } catch (ConnectionException | NoApiKeyException e) {
            //Nothing
        }
    }
}
