/*
 * Main screen of the tracker: it keeps the on/off state of tracking in the "key_motion_service"
 * preference, starting tracking by broadcasting to AfterBootReceiver and stopping it by stopping
 * LocationReceiver. On create it also connects a GoogleApiClient; once connected, onConnected
 * builds a high-accuracy location request and checkLocationSettings asks Play services whether the
 * device settings fit it, showing the system fix-up dialog under request code 199.
 * onActivityResult handles that code and code 9876 from the overlay settings screen. The settings
 * and history images open their own screens, and Back opens a rate dialog instead of leaving.
 */
package com.zallarex.gpssafedrivingtracker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.zallarex.gpssafedrivingtracker.services.AfterBootReceiver;
import com.zallarex.gpssafedrivingtracker.services.LocationReceiver;
import com.zallarex.gpssafedrivingtracker.utils.AppUtils;
import com.zallarex.gpssafedrivingtracker.utils.PrefsHelper;

public class FirstActivity extends AdActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.settings)
    ImageView settings;
    @BindView(R.id.historylogs)
    ImageView logsButton;
    @BindView(R.id.serviceSwitch)
    CheckBox serviceSwitch;
    /**
     * Built and connected in onCreate and disconnected in onDestroy; checkLocationSettings is only
     * reached after it has connected.
     */
    GoogleApiClient apiClient;


    /**
     * Tells the user that the app needs GPS and offers to check the location settings again.
     */
    private void showGpsDialog() {
        AlertDialog.Builder builder = null;
        // From Lollipop on, the dialog takes the platform's Material light alert theme; older
        // versions use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(FirstActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(FirstActivity.this);
        }
        builder.setCancelable(true);
        builder.setMessage("without gps this app will not work please enable gps service");
        builder.setTitle("Are you Sure !");
        // Yes runs checkLocationSettings again. Any exception from it is dropped, so the dialog
        // closes either way.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    checkLocationSettings();
                } catch (Exception e) {
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnClick
    public void onSettingsAction() {
        startActivity(new Intent(FirstActivity.this, SpeedSettingsActivity.class));
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Saves the new state first, so the preference matches the box. setChecked with the state the
     * box already has does nothing, so it does not call this method again, and toggleService then
     * starts or stops tracking.
     */
    @OnCheckedChanged
    public void switchToggle(boolean ck) {
        PrefsHelper.saveBoolean(FirstActivity.this, "key_motion_service", ck);
        serviceSwitch.setChecked(ck);
        toggleService(ck);
    }

    /**
     * Starts the tracking through the boot receiver, or stops the location service.
     */
    public void toggleService(boolean ck) {
        // true sends an explicit broadcast to AfterBootReceiver; false stops LocationReceiver as a
        // service, and any exception from that is only logged.
        if (ck) {

            sendBroadcast(new Intent(FirstActivity.this, AfterBootReceiver.class));
        } else {
            try {
                stopService(new Intent(FirstActivity.this, LocationReceiver.class));
            } catch (Exception e) {
                Log.e("FirstActivity", "switchToggle: Exception " + e);
            }
        }
    }

    @OnClick
    public void onLogsClickAction() {
        startActivity(new Intent(FirstActivity.this, HistoryLogsAct.class));
    }
    /**
     * Needs locationRequest, which is null until onConnected sets it, and a connected apiClient.
     * The check runs asynchronously, and its pending result is kept in locationSettingsResult
     * while the callback waits.
     */
    public void checkLocationSettings() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        locationSettingsResult =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        locationSettingsResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only code 6 acts; every other status, including success, leaves the screen as it
                // is.
                switch (status.getStatusCode()) {
                    // resolution required
                    case 6:
                        // Request code 199 brings the user's choice back to onActivityResult; a
                        // SendIntentException is dropped and no dialog appears.
                        try {
                            // Show the dialog by calling
                            // startResolutionForResult(),
                            // and check the result in
                            // onActivityResult().
                            status.startResolutionForResult(FirstActivity.this, 199);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Case 199 answers the settings dialog from checkLocationSettings: a cancel shows
        // showGpsDialog, whose Yes repeats the check, so the user can be asked again until they
        // agree; any other result just returns. Case 9876 comes back from the overlay permission
        // screen and starts tracking only if the permission is now granted.
        switch (requestCode) {
            case 199:
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        showGpsDialog();
                        // The user was asked to change
                        // settings, but chose not to
                        return;
                    default:
                        return;
                }
            case 9876:
                if (AppUtils.canDrawOverlays(this)) {
                    sendBroadcast(new Intent(FirstActivity.this, AfterBootReceiver.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set in onConnected: high accuracy, an interval of 30000 ms (30 s) and a fastest interval of
     * 5 * 1000 = 5000 ms.
     */
    LocationRequest locationRequest;
    /**
     * Set by showRateDialog; the button handlers dismiss the dialog through this field.
     */
    AlertDialog rateDialog;

    /**
     * super is not called, so Back never closes the screen by itself; leaving goes through the
     * rate dialog's Exit button.
     */
    @Override
    public void onBackPressed() {

        showRateDialog();
    }

    PendingResult<LocationSettingsResult> locationSettingsResult;

    @Override
    public void onPermissionGranted(int requestCode, String permission) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000L);
        locationRequest.setFastestInterval(5 * 1000L);

        checkLocationSettings();
    }

    /**
     * Asks the user to rate the app before leaving.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FirstActivity.this);
        // Not cancelable, so Back or a tap outside does not close it; one of the three buttons
        // must be chosen.
        builder.setCancelable(false);
        builder.setMessage("please rate if app is useful");
        builder.setTitle("Do you want to Rate us?");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                rateDialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                rateDialog.dismiss();
                // The market: scheme targets the store app's page for this package.
                String url = "market://details?id=" + getPackageName();
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    // No app store: the store page opens in the browser.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(i);
                }
            }
        });
        builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                rateDialog.dismiss();
            }
        });
        rateDialog =
                builder.create();
        rateDialog.show();
    }

    @Override
    public void onDestroy() {
        // Closes the Play services connection opened in onCreate before the activity goes.
        apiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Each denial asks again with the same request code 100 that onCreate uses.
     */
    @Override
    public void onPermissionDenied(int requestCode, String permission) {
        requestPermission(100, permission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firtst);
        ButterKnife.bind(this);
        // Defaults to true, so tracking is on at first launch, and the saved state is applied on
        // every create. If setChecked changes the box, the listener bound just above also runs
        // switchToggle.
        boolean serviceOn = PrefsHelper.getBoolean(FirstActivity.this, "key_motion_service", true);
        serviceSwitch.setChecked(serviceOn);
        toggleService(serviceOn);
        attachBannerAd(R.id.rootViewGroup);
        // connect returns at once; onConnected runs later and begins the settings check.
        apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        apiClient.connect();
        // The speed watch needs the location fix and the full-screen overlay; 9876 returns to
        // onActivityResult.
        requestPermission(100, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!AppUtils.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 9876);
        }
    }
}
