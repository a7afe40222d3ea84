/*
 * Stand-in for Google Play services, which needs the Play services app on a phone and cannot run
 * here. Only the members the app calls; the work is done by Android's own classes.
 */
package com.google.android.gms.common.api;

/** A result that is already known: the callback gets it as soon as it is set. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
