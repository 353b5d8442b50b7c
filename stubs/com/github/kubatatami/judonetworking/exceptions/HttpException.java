// Stand-in for JudoNetworking's HttpException: the server answered with an HTTP error status
// (a failed connection to the callers that catch ConnectionException, as LiquidstoreManager does).
package com.github.kubatatami.judonetworking.exceptions;

public class HttpException extends ConnectionException {

    private final int code;

    public HttpException(String message, String responseText, int code) {
        super(message.equals(responseText) ? message : message + " " + responseText);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
