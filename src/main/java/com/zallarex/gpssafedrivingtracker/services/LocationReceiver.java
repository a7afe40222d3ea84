/*
 * A started background service that watches driving speed and covers the screen with an overlay
 * when the speed passes a user-set limit. On creation it connects a Google Play services client,
 * requests fused location updates once connected, and opens a text-to-speech engine. Each fix is
 * converted to km/h or mph, published in speedText and compared with the limit. Above the limit
 * the OverlayManager overlay is shown, a warning is spoken and the location is saved to history;
 * below it the overlay is hidden and speech stops. Turning GPS off also hides the overlay.
 */
package com.zallarex.gpssafedrivingtracker.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zallarex.gpssafedrivingtracker.database.LocationHistoryDb;
import com.zallarex.gpssafedrivingtracker.model.LocationRecord;
import com.zallarex.gpssafedrivingtracker.utils.AppUtils;
import com.zallarex.gpssafedrivingtracker.utils.PrefsHelper;

import java.text.DecimalFormat;
import java.util.Locale;

public class LocationReceiver extends Service implements TextToSpeech.OnInitListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    protected LocationRequest locationRequest;
    protected GoogleApiClient googleApiClient;
    protected Location lastSavedLocation;
    protected long lastSaveTime = 0;
    /**
     * Latest speed text with its unit, such as "36 Km/hour"; it is static so other classes can
     * read it, and saveLocation stores it with each record.
     */
    public static String speedText;
    /**
     * Last converted speed, in the unit chosen by "speed_measurement", compared against the
     * "interval" limit.
     */
    float speed = 0;
    /**
     * Only its null check matters: it makes the first fix after the service starts be skipped.
     */
    private Location previousLocation;
    LocationHistoryDb historyDb;
    /**
     * Minimum milliseconds between saved records; nothing in this class assigns it, so it stays 0.
     */
    private long saveInterval;
    private TextToSpeech tts;
    private GpsStatus.Listener gpsStatusListener;

    private void speakSpeedWarning() {
        // "speak" defaults to true. tts is null until startClient creates it.
        if (PrefsHelper.getBoolean(LocationReceiver.this, "speak", true) && tts != null) {
            // QUEUE_FLUSH drops anything still being spoken, so repeated warnings do not pile up.
            tts.speak("Speed Limit is Crossed Slow down your vehicle to unlock mobile", TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Connecting here rather than in onStartCommand means repeated startService calls do not
        // build new clients.
        startClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("location-receiver", "onStartCommand: Service Started");
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate and connects again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each teardown step may throw, for example if the client never connected; the catch still
        // lets tts be shut down below.
        try {
            stopLocationUpdates();
            googleApiClient.disconnect();
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeGpsStatusListener(gpsStatusListener);
        } catch (Exception e) {
            Log.e("location-receiver", "onDestroy: " + e);
        }
        if (tts != null) {
            tts.shutdown();
        }
    }

    public void startClient() {
        // A connected client is kept; otherwise a new client, GPS status listener and speech
        // engine are all created.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            buildGoogleApiClient();
            googleApiClient.connect();
            // Passing this as the listener makes onInit set the language once the engine is ready.
            tts = new TextToSpeech(this, this);
        }
    }

    private void shutdownTts() {
        try {
            // Stops the warning being spoken; the engine stays for the next one.
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("location-receiver", "Connection suspended");
        // Reconnecting leads to onConnected again, which requests updates again.
        googleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location locationResult) {

        if (locationResult != null) {
            // The first fix is only stored and never checked, so the overlay cannot appear before
            // a second fix arrives.
            if (previousLocation == null) {
                previousLocation = locationResult;
                return;
            }
            Log.e("location-receiver", "HASSPEED:" + locationResult.hasSpeed());

            Log.e("location-receiver", "onLocationChanged: Speed Measure " + PrefsHelper.getInt(this, "speed_measurement", 1));
            // 1 means km/h and 2 means mph; the default 1 applies when the preference was never
            // saved.
            switch (PrefsHelper.getInt(this, "speed_measurement", 1)) {
                case 1:
                    if (locationResult.hasSpeed()) {
                        speed = locationResult.getSpeed();
                        // Location speed is in metres per second, and 3.6 converts it to km/h: 10
                        // m/s becomes 36, shown as "36 Km/hour".
                        speed = speed * 3.6f;
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedText = df.format(speed) + " Km/hour";
                    } else {
                        // the last measured speed is kept, only the text shows zero
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedText = df.format(0.0) + " Km/hour";
                    }
                    break;
                case 2:
                    if (locationResult.hasSpeed()) {
                        speed = locationResult.getSpeed();
                        // 2.23694 converts m/s to mph: 10 m/s gives 22.3694, shown as "22.37
                        // Miles/hour" because "#.##" keeps at most two decimals.
                        speed = speed * 2.23694f;
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedText = df.format(speed) + " Miles/hour";
                    } else {
                        // the last measured speed is kept, only the text shows zero
                        DecimalFormat df = new DecimalFormat("#.##");
                        speedText = df.format(0.0) + "  Miles/hour";
                    }
                    break;
                // Any other stored value converts to km/h for the limit check, while the text
                // always shows "0 Km/hour".
                default:
                    speed = locationResult.getSpeed();
                    speed = speed * 3.6f;
                    DecimalFormat df = new DecimalFormat("#.##");
                    speedText = df.format(0.0) + " Km/hour";
            }
            previousLocation = locationResult;
            Log.e("location-receiver", "Gps SPEED:" + speed);
            // The limit defaults to 30 and is compared in whichever unit speed uses, so 30 means
            // 30 km/h or 30 mph.
            float intervalSpeed = PrefsHelper.getInt(this, "interval", 30);
            Log.e("location-receiver", "Interval SPEED:" + intervalSpeed);
            // Example: 36 km/h against a limit of 30 takes this branch, while 25 km/h goes to the
            // else branch and hides any overlay.
            if (speed > intervalSpeed) {
                boolean isShowing = OverlayManager.getInstance().isShowing();
                boolean isResumed = AppService.isNavigationOnTop(this);
                // With "key_google_map" on, the overlay appears only while neither Maps nor this
                // app is in front, and a shown overlay is removed once one of them comes to the
                // front. With the setting off, the app in front makes no difference.
                if (PrefsHelper.getBoolean(this, "key_google_map", false)) {
                    if (!isResumed && !isShowing) {
                        speakSpeedWarning();
                        Log.e("location-receiver", "onLocationChanged: !isMapOnTop && !isLocked");
                        // Records are saved only here, when an overlay newly appears, not on every
                        // fast fix.
                        OverlayManager.getInstance().show(LocationReceiver.this);
                        saveLocation(locationResult);
                    } else if (isResumed && isShowing) {
                        shutdownTts();
                        Log.e("location-receiver", "onLocationChanged: !isLocked");
                        OverlayManager.getInstance().hide();
                    }
                } else {
                    // The isShowing check keeps a second overlay view from being added while one
                    // is already on screen.
                    if (!isShowing) {
                        speakSpeedWarning();
                        Log.e("location-receiver", "onLocationChanged: isMapOnTop && isLocked");
                        OverlayManager.getInstance().show(LocationReceiver.this);
                        saveLocation(locationResult);
                    }
                }
            } else {
                // Runs on every fix below the limit; with no overlay shown, hide catches its own
                // failure and nothing changes.
                OverlayManager.getInstance().hide();
                shutdownTts();
            }

        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.e("location-receiver", "Connected to GoogleApiClient");
        // Updates are requested only after the client reports a connection.
        requestLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("location-receiver", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Besides the client, this creates the location request and registers the GPS status listener,
     * which gpsStatusListener keeps so onDestroy can remove it.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.e("location-receiver", "Building GoogleApiClient");
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.addGpsStatusListener(gpsStatusListener = new GpsStatus.Listener() {

            @Override
            public void onGpsStatusChanged(int event) {
                switch (event) {
                    case GpsStatus.GPS_EVENT_STARTED:
                        Log.e("location-receiver", "GPS ON");
                        break;
                    // Turning GPS off also unlocks the screen and silences the warning.
                    case GpsStatus.GPS_EVENT_STOPPED:
                        Log.e("location-receiver", "GPS OFF");
                        if (OverlayManager.getInstance().isShowing())
                            OverlayManager.getInstance().hide();
                        shutdownTts();
                        break;
                }
            }
        });
    }

    public void saveLocation(Location location) {
        // A new helper is made for each save; insertRecord opens and closes the database itself.
        historyDb = new LocationHistoryDb(getApplicationContext());
        // With saveInterval at 0, any call at least one millisecond after the previous save is
        // stored.
        if (System.currentTimeMillis() - lastSaveTime > saveInterval) {
            this.lastSavedLocation = location;
            lastSaveTime = System.currentTimeMillis();
            LocationRecord record = new LocationRecord();
            record.setDate(lastSaveTime);
            record.setLatitude(location.getLatitude());
            record.setLongitude(location.getLongitude());
            record.setSpeed(speedText);
            // The date string is formatted from the same timestamp that is stored in date.
            record.setDateForm(AppUtils.formatDate(lastSaveTime));
            String result = null;
            try {
                result = AppUtils.getAddressFromLocation(getApplicationContext(), record);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // result is null when geocoding threw, because the catch leaves it unset, or when the
            // address had no lines. The fallback keeps the raw position readable, with the
            // latitude and longitude joined by a comma on a second line.
            if (result == null) {
                result = "Address not available" + "\n";
                result += location.getLatitude() + "," + location.getLongitude();
            }

            Log.e("location-receiver", "Alex Found location:");
            record.setAddress(result);
            historyDb.insertRecord(record);
        }
    }


    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Fixes are wanted every 2 seconds and accepted as often as every 1 second, at high
        // accuracy.
        locationRequest.setInterval(1000 * 2);
        locationRequest.setFastestInterval(1000 * 1);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void requestLocationUpdates() {
        // Updates are requested from inside a further connection callback and are delivered to
        // this service's onLocationChanged.
        googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                              @Override
                              public void onConnectionSuspended(int i) {
                              }

                              @Override
                              public void onConnected(Bundle arg0) {
                                  LocationServices.FusedLocationApi
                                          .requestLocationUpdates(googleApiClient,
                                                  locationRequest,
                                                  LocationReceiver.this);
                              }
                          }
        );
    }

    protected void stopLocationUpdates() {
        try {
            // Called from onDestroy; any exception here is printed and ignored so teardown
            // continues.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech uses the device's default language; missing voice data is only logged, and
            // later warnings still call speak.
            int result = tts.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                Log.e("TTS", "Language data missing: " + Locale.getDefault());
            }
        } else {
            Log.e("TTS", "No se inicializó");
        }
    }
}
