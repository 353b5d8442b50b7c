/*
 * Error reply wrapping its details under the key error.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class ResponseError implements Serializable {
    public ResponseErrorDetails error;
}
