/*
 * Exception type a caller can catch to tell a refused comment apart from other HTTP failures.
 */
package pl.nortatec.android.connection.exception;

import com.github.kubatatami.judonetworking.exceptions.HttpException;

public class CantCommentException extends HttpException {
    public CantCommentException(String msg) {
        // The same message fills both string arguments, and -1 fills the numeric one.
        super(msg, msg, -1);
    }
}
