/*
 * Stand-in for the ad service's client classes, under the short names the app calls them by. The
 * ad service is not rebuilt: no ad ever fills, so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

/** Ad request, made by its builder a; a_4 names the emulator as a test device. */
public class c_2 {
    public static final String a_4 = "EMULATOR";

    public static class a {
        public a b(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
