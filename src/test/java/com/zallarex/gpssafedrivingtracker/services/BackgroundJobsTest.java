/*
 * Covers three background parts. AppService records which package's window is in front in its
 * static field foregroundPackage. The boot broadcast starts LocationReceiver. The connectivity
 * broadcast logs the mobile-data state under the tag NET. Broadcasts go through the application,
 * and the main looper is drained so the receivers have run before the checks.
 */
package com.zallarex.gpssafedrivingtracker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;

/** The foreground app, the start after boot and the network log. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void broadcast(String action) {
        // The intent carries only the action, so receivers are matched by their intent filters.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an event with only a type and a package name, which are the only parts AppService is
     * checked on here.
     */
    private static AccessibilityEvent windowEvent(int type, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        return event;
    }

    @Test
    public void theAccessibilityServiceRecordsTheFrontAppAndIsFoundWhenEnabled() throws Exception {
        AppService service = Robolectric.setupService(AppService.class);
        // A window change from the maps package records that package as the one in front.
        service.onAccessibilityEvent(windowEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, AppService.mapsPackage));
        assertEquals(AppService.mapsPackage, AppService.foregroundPackage);
        // A click from another package and a window change with no package both leave the recorded
        // value unchanged.
        service.onAccessibilityEvent(windowEvent(AccessibilityEvent.TYPE_VIEW_CLICKED, "com.example.other"));
        service.onAccessibilityEvent(windowEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, null));
        assertEquals(AppService.mapsPackage, AppService.foregroundPackage);

        // The manifest entry as the system reads it: the service and its config.
        List<ResolveInfo> declared = app.getPackageManager().queryIntentServices(
                new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        // The service is queried the way the system finds accessibility services, with meta-data,
        // so its config is read into AccessibilityServiceInfo. That config must subscribe to
        // window state changes only.
        assertEquals(AppService.class.getName(), declared.get(0).serviceInfo.name);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo(declared.get(0), app);
        assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, info.eventTypes);

        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Being installed is not enough. isAccessibilityEnabled becomes true only once the same
        // info is also in the enabled list.
        shadowOf(manager).setInstalledAccessibilityServiceList(Collections.singletonList(info));
        assertFalse(AppService.isAccessibilityEnabled(app));
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        assertTrue(AppService.isAccessibilityEnabled(app));
    }

    @Test
    public void bootStartsTracking() {
        // The boot broadcast on its own starts LocationReceiver.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LocationReceiver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aConnectivityChangeLogsWhetherMobileDataIsConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is reported connected and then disconnected, with a broadcast after
        // each change.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);

        // Each broadcast logs once under NET: the state word followed directly by the connected
        // flag, with no separator.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NET");
        assertEquals(2, logs.size());
        assertEquals("connectedtrue", logs.get(0).msg);
        assertEquals("not connectedfalse", logs.get(1).msg);
    }
}
