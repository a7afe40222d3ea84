package com.zallarex.gpssafedrivingtracker;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric refuses GpsStatus listeners on every API level above 30, while Android refuses them
 * only to apps that target S or later. For this app (target 25) it does what Android does: the
 * GNSS status events reach the listener as GpsStatus events until it is removed. Named in
 * robolectric.properties.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {
    private final Map<GpsStatus.Listener, GnssStatus.Callback> callbacks = new HashMap<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(final GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
            return super.addGpsStatusListener(listener);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        GnssStatus.Callback callback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
            }

            @Override
            public void onStopped() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
            }
        };
        callbacks.put(listener, callback);
        return registerGnssStatusCallback(main::post, callback);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
            super.removeGpsStatusListener(listener);
        } else if (callbacks.containsKey(listener)) {
            unregisterGnssStatusCallback(callbacks.remove(listener));
        }
    }
}
