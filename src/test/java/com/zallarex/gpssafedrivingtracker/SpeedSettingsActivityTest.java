/*
 * Drives the speed settings screen and checks what it stores through PrefsHelper: the unit under
 * speed_measurement (1 for km, 2 for miles), the limit under interval, speech under speak and the
 * map option under key_google_map. The map option depends on AppService being enabled as an
 * accessibility service. The test sets that state through the AccessibilityManager shadow before
 * the settings round trip with request code 529 and again before the result returns.
 */
package com.zallarex.gpssafedrivingtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;

import com.zallarex.gpssafedrivingtracker.services.AppService;
import com.zallarex.gpssafedrivingtracker.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The speed settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SpeedSettingsActivityTest {
    private Application app;
    /**
     * A new screen is created and idled in open() before each test.
     */
    private SpeedSettingsActivity settings;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        settings = Robolectric.buildActivity(SpeedSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the seek bar's thumb from its start to the given fraction of its width. */
    private void drag(float fraction) {
        // Touches are at mid-height, and x is measured from the left padding across the track
        // width. For example, width 500 with 20 padding on each side at fraction 0.5 gives x = 20
        // + 0.5 × 460 = 250.
        float y = settings.seekBar.getHeight() / 2f;
        float x = settings.seekBar.getPaddingLeft()
                + fraction * (settings.seekBar.getWidth() - settings.seekBar.getPaddingLeft() - settings.seekBar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // The down event at x = 0 starts the drag from the left edge, and the move and up events
        // end it at x.
        settings.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        settings.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        settings.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Lists AppService as installed and, when enabled is true, also as enabled, replacing any
     * earlier lists.
     */
    private void enableThisAppsAccessibilityService(boolean enabled) {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setComponentName(new ComponentName(app, AppService.class));
        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setInstalledAccessibilityServiceList(Collections.singletonList(info));
        shadowOf(manager).setEnabledAccessibilityServiceList(
                enabled ? Collections.singletonList(info) : Collections.<AccessibilityServiceInfo>emptyList());
    }

    @Test
    public void unitLimitAndSpeechAreStored() {
        // The default limit is 30, shown in km.
        assertEquals("30 Km/Hour", settings.text_Interval.getText().toString());
        settings.radioMiles.performClick();
        // Choosing miles stores 2 and relabels the same limit.
        assertEquals(2, PrefsHelper.getInt(app, "speed_measurement", 0));
        assertEquals("30 Miles/Hour", settings.text_Interval.getText().toString());

        drag(0.5f);
        int limit = PrefsHelper.getInt(app, "interval", 0);
        assertEquals(settings.seekBar.getProgress(), limit);
        // Halfway along the bar gives a limit above 30. It is stored equal to the bar's progress
        // and shown with the current unit.
        assertTrue(limit > 30);
        assertEquals(limit + " Miles/Hour", settings.text_Interval.getText().toString());

        // Switching back to km stores 1 and keeps the number, changing only the label.
        settings.radioKm.performClick();
        assertEquals(1, PrefsHelper.getInt(app, "speed_measurement", 0));
        assertEquals(limit + " Km/Hour", settings.text_Interval.getText().toString());

        // Speech is on by default, and one click stores false.
        settings.ckSpeech.performClick();
        assertFalse(PrefsHelper.getBoolean(app, "speak", true));
    }

    @Test
    public void aLimitDraggedBelowThirtyIsStoredAsThirty() {
        // Dragging to the middle first makes the drag to 5% a real change. The value it lands on
        // is below 30 and is stored and shown as 30.
        drag(0.5f);
        drag(0.05f);
        assertEquals(30, PrefsHelper.getInt(app, "interval", 0));
        assertEquals("30 Km/Hour", settings.text_Interval.getText().toString());
    }

    @Test
    public void theMapBoxNeedsThisAppsAccessibilityService() {
        // With the service not enabled, checking the map box is refused: the box unchecks, false
        // is stored and a dialog is shown.
        enableThisAppsAccessibilityService(false);
        settings.ckAllowMap.performClick();
        assertFalse(settings.ckAllowMap.isChecked());
        assertFalse(PrefsHelper.getBoolean(app, "key_google_map", true));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button opens accessibility settings for a result with code 529.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, opened.intent.getAction());
        assertEquals(529, opened.requestCode);

        // The service is enabled before the result returns. Even on a cancelled result the screen
        // sees the enabled service, checks the box and stores true.
        enableThisAppsAccessibilityService(true);
        shadowOf(settings).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertTrue(settings.ckAllowMap.isChecked());
        assertTrue(PrefsHelper.getBoolean(app, "key_google_map", false));

        enableThisAppsAccessibilityService(false);
        // With onEnableService called directly and the service off when the screen comes back, the
        // box ends unchecked and false is stored.
        settings.onEnableService();
        shadowOf(settings).receiveResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), Activity.RESULT_CANCELED, null);
        assertFalse(settings.ckAllowMap.isChecked());
        assertFalse(PrefsHelper.getBoolean(app, "key_google_map", true));
    }
}
