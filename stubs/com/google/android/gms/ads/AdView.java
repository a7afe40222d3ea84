/*
 * Stand-in for the ad service's client classes. The ad service is not rebuilt: no ad ever fills,
 * so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No fill: the listener hears that the load failed. */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
