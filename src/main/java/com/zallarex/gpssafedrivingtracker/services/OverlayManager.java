/*
 * Shows and removes one full-screen window drawn over other apps, inflated from the fragment_main
 * layout, and reports whether it is on screen. A lazily created shared instance holds the window
 * manager and the current view. hide also drops that instance, so the next getInstance starts
 * fresh.
 */
package com.zallarex.gpssafedrivingtracker.services;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zallarex.gpssafedrivingtracker.R;

public class OverlayManager {
    private static volatile OverlayManager instance;

    public static OverlayManager getInstance() {
        // Created on first use and again after each successful hide, which clears it.
        if (instance == null) {
            instance = new OverlayManager();
        }
        return instance;
    }

    private WindowManager windowManager;
    private View overlayView;

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private View inflateOverlay(Context c) {
        overlayView = View.inflate(c, R.layout.fragment_main, null);
        return overlayView;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        // TYPE_SYSTEM_ALERT places the view above other apps and needs the overlay permission that
        // AppUtils.canDrawOverlays reports.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        layoutParams.buttonBrightness = 1.0f;
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
        return layoutParams;
    }

    /**
     * Each call adds a new view; LocationReceiver checks isShowing first so only one overlay is on
     * screen.
     */
    public void show(Context context) {
        windowManager = getWindowManager(context);
        WindowManager.LayoutParams params = createLayoutParams();
        overlayView = inflateOverlay(context);
        windowManager.addView(overlayView, params);
    }

    public boolean isShowing() {
        // Only the view reference is checked, not whether the window manager still holds the view.
        return overlayView != null;
    }

    public void hide() {
        try {
            // Any failure, such as hide before any show while windowManager is still null, is
            // swallowed and leaves the view and instance as they were.
            windowManager.removeView(overlayView);
            overlayView = null;
            instance = null;
        } catch (Exception ex) {
        }
    }
}
