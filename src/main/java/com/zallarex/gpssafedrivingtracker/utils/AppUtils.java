/*
 * Static helpers for dates, reverse geocoding and Android settings. The date helpers format epoch
 * milliseconds for display, and getAddressFromLocation turns a record's coordinates into an
 * address line for saved history. The settings helpers open this app's system settings page, show
 * a dialog that leads there, and report whether drawing over other apps is allowed.
 */
package com.zallarex.gpssafedrivingtracker.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.zallarex.gpssafedrivingtracker.R;
import com.zallarex.gpssafedrivingtracker.model.LocationRecord;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    public static String getRelativeTimeText(long date) {
        // Gives text such as "5 minutes ago", counted in whole minutes or coarser units.
        return DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Returns null for a null record or an address with no lines. Geocoder IOExceptions pass
     * through. An empty result throws at get(0); saveLocation catches that and uses a fallback
     * text.
     */
    public static String getAddressFromLocation(Context context, LocationRecord mLastLocation) throws IOException {
        String address = null;
        if (mLastLocation == null) {
            return address;
        }
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        addresses = geocoder.getFromLocation(
                mLastLocation.getLatitude(),
                mLastLocation.getLongitude(),
                1); // Here 1 represent max location result to returned

        // Up to three lines, only those the address has: many carry the whole text in the first.
        address = addresses.get(0).getAddressLine(0);
        for (int i = 1; i <= 2 && i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
            address += ", " + addresses.get(0).getAddressLine(i);
        }
        return address;
    }


    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings screen open on this app's own details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void showSettingsDialog(Context mContext, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;
        // Android 5.0 and later get the Material alert theme, while older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setTitle(title);
        // Only a positive button is set; because the dialog is cancelable, back dismisses it
        // without calling listener.
        builder.setPositiveButton(R.string.go_to_app_settings, listener);
        builder.show();
    }

    public static String formatDate(long date) {
        DateFormat df = null;
        Date dateObj = new Date(date);
        // Two-digit day, month and year separated by dashes, in the device's default time zone;
        // this is the dateForm text stored with each record.
        df = new SimpleDateFormat("dd-MM-yy");
        return df.format(dateObj);
    }

    public static String formatTime(long date) {
        DateFormat df = null;
        Date dateObj = new Date(date);
        // 04:45 PM
        df = new SimpleDateFormat("hh:mm a");
        return df.format(dateObj);
    }

    public static boolean canDrawOverlays(Context context) {
        // Before Android 6.0 the overlay permission is granted at install, so there is nothing to
        // check at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

}
