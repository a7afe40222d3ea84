/*
 * Stand-in for the ad service's client classes, under the short names the app calls them by. The
 * ad service is not rebuilt: no ad ever fills, so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Banner view: a(request) loads, a() resumes, b() pauses, c() destroys. */
public class AdView extends View {
    private a_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** No fill: the listener hears that the load failed. */
    public void a(c_2 request) {
        if (listener != null) {
            listener.a(3);
        }
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
