/*
 * Stand-in for Google Play services, which needs the Play services app on a phone and cannot run
 * here. Only the members the app calls; the work is done by Android's own classes.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
