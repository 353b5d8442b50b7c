// Stand-in for JudoNetworking's RequestResult: what a protocol controller read from a response,
// either the parsed result or the error it ran into.
package com.github.kubatatami.judonetworking.internals.results;

import com.github.kubatatami.judonetworking.exceptions.JudoException;

public class RequestResult {

    public final Object result;

    public final JudoException error;

    public RequestResult(Object result, JudoException error) {
        this.result = result;
        this.error = error;
    }
}
