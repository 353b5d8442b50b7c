// Stand-in for JudoNetworking's JudoException (not served by any registry): the unchecked base of
// every error a request can end with.
package com.github.kubatatami.judonetworking.exceptions;

public class JudoException extends RuntimeException {

    public JudoException() {
    }

    public JudoException(String message) {
        super(message);
    }

    public JudoException(String message, Throwable cause) {
        super(message, cause);
    }
}
