/*
 * Starts the LocationReceiver service when a broadcast arrives, so speed monitoring begins without
 * the app being opened.
 */
package com.zallarex.gpssafedrivingtracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AfterBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked, so any broadcast delivered here starts the service.
        Log.e("BOOT COMPLETED", "AFter Boot Receiver");
        Intent myIntent = new Intent(context, LocationReceiver.class);
        context.startService(myIntent);
    }

}
