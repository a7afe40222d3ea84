/*
 * An accessibility service that records which package last brought a window to the front, plus
 * static helpers around it. onAccessibilityEvent writes foregroundPackage, and LocationReceiver
 * reads it through isNavigationOnTop to decide whether to show or hide its lock overlay.
 * isAccessibilityEnabled lets other code check whether this service is switched on, matching it by
 * the id that findServiceId finds.
 */
package com.zallarex.gpssafedrivingtracker.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public class AppService extends AccessibilityService {

      /**
       * Written by the event callback and read by the location service on other threads; it is
       * empty until the first window change arrives, so isNavigationOnTop is false until then.
       */
      public static volatile String foregroundPackage = "";

    public static String mapsPackage = "com.google.android.apps.maps";
    public static String telogisPackage = "com.telogis.nav6";

    @Override
    public void onInterrupt() {
    }

    /**
     * Any exception thrown while looking up the services yields false.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        boolean accessibilityEnabled = false;
        try {
            String service = findServiceId(context);
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            for (AccessibilityServiceInfo enabledService : enabledServices) {
                if (service.equals(enabledService.getId())) {
                    return true;
                }
            }

            accessibilityEnabled = false;
        } catch (Exception e) {
            Log.e("AppService.java", "isAccessibilityEnabled: " + e);
        }
        return accessibilityEnabled;
    }

    public static boolean isNavigationOnTop(LocationReceiver receiver) {
        // True when the Maps app or this app itself is in front; any other package, or none seen
        // yet, gives false.
        return foregroundPackage.equals(mapsPackage) || foregroundPackage.equals(receiver.getPackageName());
    }

    public static String findServiceId(Context context) {
        // Stays the text "null" when no installed service matches, and isAccessibilityEnabled then
        // compares that text against the enabled ids.
        String id = "null";
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> installedServices = accessibilityManager.getInstalledAccessibilityServiceList();
        Log.e("AppService.java", "" + installedServices.size());
        for (AccessibilityServiceInfo service : installedServices) {
            Log.e("AppService.java", service.getId());
            // The first installed service whose id contains this app's package name is taken as
            // this app's own.
            if (service.getId().contains(context.getPackageName())) {
                id = service.getId();
                break;
            }
        }
        return id;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window state changes that name a package update the foreground package.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            foregroundPackage = event.getPackageName().toString();
            Log.e("AppService.java", "Package:" + foregroundPackage);
        }
    }

}
