/*
 * Handshake request body holding a device key and the client version.
 */
package pl.nortatec.android.connection.model;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.io.Serializable;

import pl.nortatec.android.R;

public class HandshakeRequestApiModel implements Serializable {
    public String device_key;
    public int client_version;

    public static HandshakeRequestApiModel create(Context context) {
        HandshakeRequestApiModel model = new HandshakeRequestApiModel();
        // The key is the device's ANDROID_ID, Base64-encoded.
        model.device_key = deviceKey(context);
        // integer resource holding the client version
        model.client_version = context.getResources().getInteger(R.integer.client_version);
        return model;
    }

    /**
     * Encodes the ANDROID_ID string's bytes in the platform default charset. NO_WRAP keeps the
     * result on one line with no trailing newline. A null ANDROID_ID would make getBytes throw.
     */
    public static String deviceKey(Context context) {
        return Base64.encodeToString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes(), Base64.NO_WRAP);
    }
}
