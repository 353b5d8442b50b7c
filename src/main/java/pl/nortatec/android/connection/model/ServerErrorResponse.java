/*
 * Wraps a single ServerError in a public field named error, which stays null unless set.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class ServerErrorResponse implements Serializable {

    public ServerError error;
}
