// Stand-in for JudoNetworking's ConnectionException: the server could not be reached or the
// connection broke before a response arrived.
package com.github.kubatatami.judonetworking.exceptions;

public class ConnectionException extends JudoException {

    public ConnectionException() {
        super("Connection failed");
    }

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(Throwable cause) {
        super(String.valueOf(cause.getMessage()), cause);
    }
}
