/*
 * Exception whose type alone signals that the client must update; it carries no message detail.
 */
package pl.nortatec.android.connection.exception;

import com.github.kubatatami.judonetworking.exceptions.HttpException;

public class ForceUpdateNeededException extends HttpException {
    public ForceUpdateNeededException() {
        super("", "", -1);
    }
}
