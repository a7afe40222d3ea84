/*
 * Checks navigation from the main screen's icons, the five-second loading dialog and the Up action
 * on the settings and history screens. It also checks that the application class is MyApplication
 * and that every screen's banner container stays hidden while holding one AdView.
 */
package com.zallarex.gpssafedrivingtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Navigation, and the application and its ads. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMainScreensIconsOpenSettingsAndHistory() {
        Application app = RuntimeEnvironment.getApplication();
        FirstActivity main = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Cleared so that the next started activity comes only from the clicks below.
        shadowOf(app).clearNextStartedActivities();

        main.findViewById(R.id.settings).performClick();
        assertEquals(SpeedSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The looper is drained between the clicks, so work posted by the first click has run
        // before the second.
        idle();
        main.findViewById(R.id.historylogs).performClick();
        assertEquals(HistoryLogsAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAndHistoryShowTheirLoadingDialogForFiveSecondsAndUpClosesThem() {
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(SpeedSettingsActivity.class, HistoryLogsAct.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The dialog shown during setup is the latest one, and it is taken as the loading
            // dialog.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The dialog still shows after 4900 ms of looper time and closes after 100 ms more, so
            // it is dismissed at 5000 ms after setup and not before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertTrue(loading.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(loading.isShowing());

            // Clicking the home id acts as the Up arrow. The call returns true when the item was
            // handled, and the screen then finishes.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theAppRunsAsMyApplicationAndNoAdShows() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(FirstActivity.class, SpeedSettingsActivity.class, HistoryLogsAct.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Five seconds of looper time lets delayed work, such as the loading dialog's
            // dismissal, run before the banner is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            LinearLayout banner = activity.findViewById(R.id.rootViewGroup);
            // The banner container is gone but still holds exactly one child, an AdView.
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
    }
}
