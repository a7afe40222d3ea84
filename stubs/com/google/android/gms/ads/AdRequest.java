/*
 * Stand-in for the ad service's client classes. The ad service is not rebuilt: no ad ever fills,
 * so every load reports a failure to its listener.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static class Builder {
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
