/*
 * Drives the main screen under Robolectric and checks what it does in response: services started
 * or stopped through the application's shadow, activities started for results with code 199
 * (location settings) and 9876 (overlay permission), the location permission request with code
 * 100, and the alert dialogs it shows. The helpers open the screen, answer permission requests and
 * press dialog buttons, so each test can replay the user's choices in order. Every helper drains
 * the main looper afterwards, so the result and dialog callbacks have already run when the next
 * assertion reads their effects.
 */
package com.zallarex.gpssafedrivingtracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.zallarex.gpssafedrivingtracker.services.LocationReceiver;
import com.zallarex.gpssafedrivingtracker.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The main screen's tracking switch, settings check, permissions and Back. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * This is the only permission the tests answer, and answer() reports the result under this
     * name.
     */
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private Application app;

    @Before
    public void setUp() {
        // The application is fetched for each test because Robolectric creates a new one per test,
        // so started services and stored preferences don't carry over from one test to the next.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start and resume. Idling afterwards lets posted
     * work, such as the settings check and the permission request, run before the test inspects
     * it.
     */
    private FirstActivity open() {
        FirstActivity main = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        // Runs every task on the main looper that is due at the current time, without moving the
        // clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops activities started for a result until one has the wanted request code, so an overlay
     * request doesn't hide a settings request. Skipped entries are consumed: with [9876, 199]
     * queued, a call for 199 returns the settings intent, and a later call for 9876 returns null.
     */
    private static Intent startedForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.requestCode == requestCode) {
                return started.intent;
            }
        }
        return null;
    }

    /**
     * Pops one started service from the application's queue, or returns null when nothing was
     * started since the last pop or clear.
     */
    private String nextService() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** Answers the pending permission request as Android does. */
    private static void answer(Activity activity, int result) {
        // The extras mirror the ones Android supplies with a permission result: one name paired
        // with one result at the same index.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // dispatchRequestPermissionsResult is not public, so it is reached by reflection. Request
        // code 100 matches the code the screen asks with, as the permission test checks.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 100), ClassParameter.from(Intent.class, data));
        idle();
    }

    private static void press(int button) {
        // Takes the most recently shown alert dialog, so the dialog under test must be the last
        // one created.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The click runs the button's listener, and idling lets anything that listener posts run
        // before the caller checks.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void theSwitchStartsAndStopsTrackingAndIsRemembered() {
        // With nothing stored, the switch starts checked and opening the screen starts
        // LocationReceiver.
        FirstActivity main = open();
        assertTrue(main.serviceSwitch.isChecked());
        assertEquals(LocationReceiver.class.getName(), nextService());

        // Turning the switch off stops the service and stores false under key_motion_service. The
        // read uses true as its default, so the assertion fails if nothing was stored.
        main.serviceSwitch.performClick();
        assertEquals(LocationReceiver.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PrefsHelper.getBoolean(app, "key_motion_service", true));

        // Cleared so that the nextService check below sees only what the second opening starts.
        shadowOf(app).clearStartedServices();
        // A second screen reads the stored false, starts unchecked and starts no service.
        assertFalse(open().serviceSwitch.isChecked());
        assertNull(nextService());
    }

    @Test
    public void withGpsOffTheSettingsCheckAsksAndACancelShowsTheGpsDialog() {
        // The GPS provider is turned off before opening, so the screen's check on start finds it
        // disabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FirstActivity main = open();
        // 199 is the request code the screen uses when it opens the location settings screen.
        Intent settings = startedForResult(main, 199);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Returning cancelled with GPS still off shows a dialog, and its positive button opens the
        // settings screen again.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        press(DialogInterface.BUTTON_POSITIVE); // Yes runs the check again
        settings = startedForResult(main, 199);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The negative button closes the dialog and makes no further settings request.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(startedForResult(main, 199));
    }

    @Test
    public void withGpsOnTheSettingsCheckPasses() {
        // With the GPS provider left as Robolectric sets it, the check passes and no settings
        // screen is requested.
        assertNull(startedForResult(open(), 199));
    }

    @Test
    public void asksForLocationAndOverlaysAndStartsTrackingOnceOverlaysAreAllowed() {
        FirstActivity main = open();
        // During the same start, the screen asks for fine location with code 100 and opens the
        // overlay permission screen for this package with code 9876.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[]{LOCATION}, asked.requestedPermissions);
        Intent overlay = startedForResult(main, 9876);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());

        // A denial while Android would still show a rationale makes the screen ask again, so the
        // last request is a new object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        answer(main, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());

        // Cleared so that only a service start caused by the overlay result is seen.
        shadowOf(app).clearStartedServices();
        // Overlay drawing is allowed before the result arrives, and the screen then starts
        // LocationReceiver.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(overlay, Activity.RESULT_OK, null);
        idle();
        assertEquals(LocationReceiver.class.getName(), nextService());
    }

    @Test
    public void aRefusalForGoodOffersTheAppsDetailsScreen() {
        FirstActivity main = open();
        // No rationale flag is set here, so the denial looks final. The screen then shows a dialog
        // whose positive button opens this app's details in system settings.
        answer(main, PackageManager.PERMISSION_DENIED);
        press(DialogInterface.BUTTON_POSITIVE);

        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    @Test
    public void backAsksForARating() {
        FirstActivity main = open();
        // Each Back press shows the rating dialog again, and the neutral button closes it while
        // the screen stays open.
        main.onBackPressed();
        press(DialogInterface.BUTTON_NEUTRAL); // No
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The negative button opens this package's store page through the market scheme, and the
        // screen stays open.
        press(DialogInterface.BUTTON_NEGATIVE); // Rate Us
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertFalse(main.isFinishing());

        // With no app store installed, the store page opens in a browser.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes a start fail when no activity resolves the intent. The
        // market intent therefore fails and the screen falls back to the web address, which is the
        // only intent given a resolving activity here.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        main.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE); // Rate Us
        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());

        main.onBackPressed();
        // The positive button finishes the screen.
        press(DialogInterface.BUTTON_POSITIVE); // Exit
        assertTrue(main.isFinishing());
    }
}
