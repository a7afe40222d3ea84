/*
 * Stand-in for the ad service's client classes, under the short names the app calls them by. The
 * ad service is not rebuilt: no ad ever fills, so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad: a(request) loads, a() tells whether one is loaded, b() shows it. */
public class g {
    private a_2 listener;

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** No fill: the listener, if already set, hears that the load failed. */
    public void a(c_2 request) {
        if (listener != null) {
            listener.a(3);
        }
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
