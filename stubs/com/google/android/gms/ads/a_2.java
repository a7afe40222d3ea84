/*
 * Stand-in for the ad service's client classes, under the short names the app calls them by. The
 * ad service is not rebuilt: no ad ever fills, so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

/** Ad listener: a() loaded, a(int) failed with an error code, c() closed. */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }
}
