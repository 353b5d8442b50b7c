/*
 * Error details: message text, a string code and the numeric HTTP code.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class ResponseErrorDetails implements Serializable {
    public String message;
    public String code;
    public int http_code;
}
