/*
 * Logs whether mobile data is connected or connecting each time a broadcast arrives; it changes no
 * state, and other networks such as Wi-Fi are not consulted.
 */
package com.zallarex.gpssafedrivingtracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null NetworkInfo, as on a device without mobile data, counts as not connected, while
        // "connecting" counts as connected.
        boolean isConnected = netInfo != null && netInfo.isConnectedOrConnecting();
        if (isConnected) {
            Log.e("NET", "connected" + isConnected);
        } else
            Log.e("NET", "not connected" + isConnected);
    }
}
