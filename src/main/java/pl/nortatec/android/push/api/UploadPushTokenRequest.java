/*
 * Request body for uploading a push token. create takes the token first and the device key second,
 * filling device_token and device_key.
 */
package pl.nortatec.android.push.api;

import java.io.Serializable;

public class UploadPushTokenRequest implements Serializable {
    String device_key;
    String device_token;

    public static UploadPushTokenRequest create(String token, String deviceKey) {
        UploadPushTokenRequest request = new UploadPushTokenRequest();
        request.device_key = deviceKey;
        request.device_token = token;
        return request;
    }
}
