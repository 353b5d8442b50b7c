/*
 * Networking exception raised when a request needs an API key and none is available.
 */
package pl.nortatec.android.connection.exception;

import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class NoApiKeyException extends JudoException {
    public NoApiKeyException() {
        super("Api key should be provided!");
    }
}
