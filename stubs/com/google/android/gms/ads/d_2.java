/*
 * Stand-in for the ad service's client classes, under the short names the app calls them by. The
 * ad service is not rebuilt: no ad ever fills, so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

/** Ad sizes: c the standard banner, g the large one. */
public class d_2 {
    public static final d_2 c = new d_2();
    public static final d_2 g = new d_2();
}
