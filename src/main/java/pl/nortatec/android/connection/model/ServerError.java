/*
 * Carries an error code, a message and an HTTP status number as public fields that are read
 * without getters.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class ServerError implements Serializable {
    public String code;
    public String message;
    public int http_code;

}
