/*
 * Starts the app as the launcher would and follows the first screen's two paths. The choice rests
 * on the boolean privacycheck in the SharedPreferences file named after the package. Without it,
 * the notice is shown, and its button stores true, starts FirstActivity and finishes the screen.
 * With it, the notice is hidden and FirstActivity starts only after a delay.
 */
package com.zallarex.gpssafedrivingtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first screen, launched as the launcher would: the manifest's MAIN/LAUNCHER entry. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Finds the launcher activity through the package manager's launch intent, so the test follows
     * whatever activity the manifest names instead of a fixed class.
     */
    private Activity launch(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void firstLaunchShowsTheNoticeAndItsButtonOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app);
        TextView notice = splash.findViewById(R.id.myprivacytext);
        Button start = splash.findViewById(R.id.getstart);
        // Prints the launched screen's name, notice and button text to the test output; nothing is
        // asserted on this.
        System.out.println("First screen: " + splash.getClass().getSimpleName() + ": \"" + notice.getText()
                + "\" [" + start.getText() + "]");

        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacyLayout).getVisibility());
        // The notice text carries link spans, and the first one must point at the privacy_url
        // string.
        URLSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), URLSpan.class);
        assertEquals(app.getString(R.string.privacy_url), links[0].getURL());
        start.performClick();

        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("privacycheck", false));
        assertEquals(FirstActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchSkipsTheNoticeAndOpensTheMainScreenAfterTheDelay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is in place before the activity reads it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("privacycheck", true).commit();
        Activity splash = launch(app);
        assertEquals(View.GONE, splash.findViewById(R.id.privacyLayout).getVisibility());
        // Nothing has started right after setup, which shows that the move on is delayed.
        assertNull(shadowOf(app).peekNextStartedActivity());

        Intent next = null;
        // The loop waits in real time, sleeping 100 ms and then draining the main looper, for up
        // to 10 seconds. If nothing starts in that time, next stays null and the final assertion
        // throws.
        long deadline = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
    }
}
