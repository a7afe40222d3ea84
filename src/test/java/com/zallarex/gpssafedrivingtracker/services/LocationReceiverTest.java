/*
 * Starts LocationReceiver the way the main screen does, then feeds GPS locations through
 * Robolectric's LocationManager shadow and checks the reactions. These are the lock overlay from
 * OverlayManager as a system-alert window, the spoken warning and the records saved in
 * LocationHistoryDb. The service reads the limit, unit, speech and map options from PrefsHelper
 * and the front package from AppService.foregroundPackage, so tests set these before the first
 * location. Crossing the limit locks, speaks and saves once; a speed at or below the limit
 * unlocks, and so does GPS stopping.
 */
package com.zallarex.gpssafedrivingtracker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.zallarex.gpssafedrivingtracker.FirstActivity;
import com.zallarex.gpssafedrivingtracker.database.LocationHistoryDb;
import com.zallarex.gpssafedrivingtracker.model.LocationRecord;
import com.zallarex.gpssafedrivingtracker.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Fixes from Android's LocationManager reach the service through the Play services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationReceiverTest {
    /**
     * The text-to-speech engine must have spoken this sentence when the limit is crossed.
     */
    private static final String WARNING = "Speed Limit is Crossed Slow down your vehicle to unlock mobile";

    private Application app;
    private ShadowLocationManager gps;
    private ServiceController<LocationReceiver> service;

    @Before
    public void startTrackingFromTheMainScreen() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The field is static, so it is reset here to keep a package from an earlier test in the
        // same JVM from carrying over.
        AppService.foregroundPackage = "";
        // The main screen's switch (on by default) starts the service through AfterBootReceiver.
        Robolectric.buildActivity(FirstActivity.class).setup();
        idle();
        // The intent the screen started is reused, so the service is created with the same extras.
        // startCommand then runs it with start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(LocationReceiver.class, started).create().startCommand(0, 1);
        idle();
    }

    @After
    public void removeOverlay() {
        // OverlayManager is one shared instance, so the lock is hidden after each test to keep it
        // out of the next one.
        OverlayManager.getInstance().hide();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Speed is given in metres per second. It converts to km/h by × 3.6 (10 → 36) and to mph by ×
     * 2.23694 (20 → 44.74).
     */
    private void fix(float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.5);
        location.setLongitude(77.6);
        location.setSpeed(metresPerSecond);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the request's interval
        // The time stamps are taken after the clock has moved, so each location is newer than the
        // one before.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        idle();
    }

    private List<LocationRecord> records() {
        return new LocationHistoryDb(app).getRecords();
    }

    private String spoken() {
        // Reads and clears the last spoken text, so a later call sees only new speech. It returns
        // null when nothing was spoken since the last call.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        String text = tts.getLastSpokenText();
        tts.clearLastSpokenText();
        return text;
    }

    private int overlays() {
        // Counts the views added to the window manager with the system-alert type, which is the
        // overlay's window type.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int overlays = 0;
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                overlays++;
            }
        }
        return overlays;
    }

    @Test
    public void aboveTheLimitLocksSpeaksAndSavesAtOrBelowItUnlocks() {
        // The first location is not acted on even at 72 km/h; only the later ones are compared
        // with the limit.
        fix(20);
        assertEquals(0, overlays());
        fix(10); // 36 km/h over the default limit of 30
        assertTrue(OverlayManager.getInstance().isShowing());
        assertEquals(1, overlays());
        assertEquals(WARNING, spoken());
        List<LocationRecord> saved = records();
        assertEquals(1, saved.size());
        assertEquals("36 Km/hour", saved.get(0).getSpeed());
        // With no geocoded address available, the record falls back to this text followed by
        // latitude,longitude.
        assertEquals("Address not available\n12.5,77.6", saved.get(0).getAddress());

        // While the screen is locked, a further crossing neither adds a record nor repeats the
        // warning in the checks that follow.
        fix(12); // still over: the lock stays, no second record
        assertEquals(1, records().size());
        fix(8); // 28.8 km/h
        assertFalse(OverlayManager.getInstance().isShowing());
        assertEquals(0, overlays());
        // After the unlock at 28.8 km/h, a new crossing speaks and saves again.
        fix(10); // a later overspeed warns again
        assertEquals(WARNING, spoken());
        assertEquals(2, records().size());
    }

    /** A geocoder whose one address has its whole text in the first line, as is common. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "1 MG Road, Bengaluru " + latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void theRecordKeepsTheGeocodedAddress() {
        // The first location at 0 primes the service, so the second location is the one checked.
        fix(0);
        fix(10);
        assertEquals("1 MG Road, Bengaluru 12.5,77.6", records().get(0).getAddress());
    }

    @Test
    public void milesPerHourAndTheLimitsEdge() {
        PrefsHelper.saveInt(app, "speed_measurement", 2);
        PrefsHelper.saveInt(app, "interval", 45);
        fix(0);
        // With a limit of 45 mph, 20 m/s is 44.74 mph and stays under it. 20.2 m/s is 45.19 mph,
        // goes over it and is saved with two decimals.
        fix(20); // 44.74 mph
        assertFalse(OverlayManager.getInstance().isShowing());
        fix(20.2f); // 45.19 mph
        assertTrue(OverlayManager.getInstance().isShowing());
        assertEquals("45.19 Miles/hour", records().get(0).getSpeed());
    }

    @Test
    public void speechOffStillLocksButSaysNothing() {
        PrefsHelper.saveBoolean(app, "speak", false);
        fix(0);
        fix(10);
        assertTrue(OverlayManager.getInstance().isShowing());
        assertNull(spoken());
    }

    @Test
    public void withTheMapOptionTheLockWaitsWhileMapsOrThisAppIsInFront() {
        // With the map option on and the maps package in front, a crossing neither locks nor
        // saves.
        PrefsHelper.saveBoolean(app, "key_google_map", true);
        AppService.foregroundPackage = AppService.mapsPackage;
        fix(0);
        fix(10);
        assertFalse(OverlayManager.getInstance().isShowing());
        assertEquals(0, records().size());

        // Another app in front lets the lock show, and this app in front then clears it. Only the
        // one crossing that locked was saved.
        AppService.foregroundPackage = "com.example.other";
        fix(10);
        assertTrue(OverlayManager.getInstance().isShowing());
        AppService.foregroundPackage = app.getPackageName();
        fix(10);
        assertFalse(OverlayManager.getInstance().isShowing());
        assertEquals(1, records().size());
    }

    @Test
    public void gpsStoppingUnlocks() {
        fix(0);
        fix(10);
        // A GNSS stopped event reaches the service and removes the lock.
        gps.simulateGnssStatusStopped();
        idle();
        assertFalse(OverlayManager.getInstance().isShowing());
    }

    @Test
    public void stoppingTheServiceRemovesTheUpdates() {
        // The running service registers exactly one location listener, and destroying the service
        // removes it.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        service.destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }
}
