/*
 * Stand-in for the ad service's client classes. The ad service is not rebuilt: no ad ever fills,
 * so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
}
