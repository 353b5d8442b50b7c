/*
 * Handshake reply with the API key and the user it belongs to.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class HandshakeResponseModel implements Serializable {
    public String api_key;
    public HandshakeUser user;
}
