/*
 * Application class that installs MultiDex while its base context is attached, before other app
 * code runs; onCreate adds nothing beyond the default.
 */
package com.zallarex.gpssafedrivingtracker;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

     @Override
     protected void attachBaseContext(Context base) {
          super.attachBaseContext(base);
          MultiDex.install(this);
     }

     @Override
     public void onCreate() {
          super.onCreate();
     }

}
