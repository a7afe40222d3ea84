/*
 * Stand-in for the ad service's client classes. The ad service is not rebuilt: no ad ever fills,
 * so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
