// Stand-in for JudoNetworking's AsyncResult: the handle of an asynchronous call; cancelling it
// stops the call and its remaining callbacks.
package com.github.kubatatami.judonetworking;

import java.util.concurrent.Future;

public class AsyncResult {

    volatile boolean cancelled;

    volatile Future<?> future;

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }
}
