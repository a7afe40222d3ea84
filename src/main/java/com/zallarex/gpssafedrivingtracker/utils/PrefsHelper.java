/*
 * Reads and writes int and boolean settings in one private SharedPreferences file,
 * "app_preferences", so every caller shares the same keys. LocationReceiver reads
 * "speed_measurement", "interval", "speak" and "key_google_map" from it.
 */
package com.zallarex.gpssafedrivingtracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static void saveInt(Context context, String setting, int value) {
        SharedPreferences preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(setting, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getInt right after it sees the new value.
        editor.apply();
    }
    public static void saveBoolean(Context context, String setting, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(setting, value);
        editor.apply();
    }

    /**
     * defaultValue is unboxed on both paths, so passing null throws.
     */
    public static boolean getBoolean(Context context, String setting, Boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        if (prefs.contains(setting)) {
            // A key stored with another type makes SharedPreferences throw ClassCastException
            // here.
            return prefs.getBoolean(setting, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static int getInt(Context context, String setting, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        int value;
        // A missing key returns defaultValue through the contains check, just as getInt's own
        // default would.
        if (prefs.contains(setting))
            value = prefs.getInt(setting, defaultValue);
        else
            value = defaultValue;
        return value;
    }

}
