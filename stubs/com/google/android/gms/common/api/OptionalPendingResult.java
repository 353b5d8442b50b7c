// Stand-in for Google Play services' OptionalPendingResult (com.google.android.gms:play-services-base):
// a PendingResult whose result may already be there.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    public OptionalPendingResult(R result) {
        super(result);
    }

    public boolean isDone() {
        return result != null;
    }

    public R get() {
        return result;
    }
}
