/*
 * Logout reply with a single boolean result.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class LogoutResponse implements Serializable {
    public boolean result;
}
