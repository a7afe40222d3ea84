/*
 * Settings screen whose controls write straight to preferences: "key_google_map" for the map
 * option, "speak" for speech, "speed_measurement" as 1 for km/h or 2 for mph, and "interval",
 * never stored below 30. The map option only stays on when AppService reports the accessibility
 * service enabled; otherwise a dialog offers the system accessibility settings under request code
 * 529, and onActivityResult checks again on return. onCreate binds the views first so the
 * check-box listeners are live, then restores saved values, and speedUnit supplies the unit text
 * shown after the interval number.
 */
package com.zallarex.gpssafedrivingtracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.zallarex.gpssafedrivingtracker.services.AppService;
import com.zallarex.gpssafedrivingtracker.utils.PrefsHelper;

public class SpeedSettingsActivity extends AdActivity {

    /**
     * Unit label appended to the interval number; set from the saved measurement in onCreate and
     * changed by the radio group listener.
     */
    private String speedUnit;
    @BindView(R.id.radioGroup1)
    RadioGroup radioGroup;
    @BindView(R.id.radioKm)
    RadioButton radioKm;
    @BindView(R.id.radioMiles)
    RadioButton radioMiles;
    @BindView(R.id.ckAllowMap)
    CheckBox ckAllowMap;
    @BindView(R.id.speechCheck)
    CheckBox ckSpeech;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.interval)
    TextView text_Interval;

    /**
     * Ok opens the system accessibility settings through onEnableService; Cancel only closes the
     * dialog, leaving the box that mapToggle already unchecked.
     */
    private void showAccessibilityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Accessibility Service");
        builder.setMessage("To Allow Google Maps during lock, Kindly enable our application under Accessibility service.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                onEnableService();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnCheckedChanged
    public void mapToggle(boolean check) {
        // A check sticks only when AppService reports accessibility enabled. Otherwise the box is
        // unchecked and false is saved (a listener's own setChecked does not call it again), and
        // then the dialog shows.
        if (check) {

            if (!AppService.isAccessibilityEnabled(getActivity())) {
                ckAllowMap.setChecked(false);
                PrefsHelper.saveBoolean(this, "key_google_map", false);
                showAccessibilityDialog();
            } else {
                ckAllowMap.setChecked(true);
                PrefsHelper.saveBoolean(this, "key_google_map", true);
            }
        } else {
            // Unchecking saves false without any accessibility check.
            ckAllowMap.setChecked(check);
            PrefsHelper.saveBoolean(this, "key_google_map", false);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 529 comes back from the accessibility settings; the result code is ignored, and the box
        // and preference follow whatever AppService reports now.
        if (requestCode == 529) {
            if (!AppService.isAccessibilityEnabled(getActivity())) {
                PrefsHelper.saveBoolean(this, "key_google_map", false);
                ckAllowMap.setChecked(false);
            } else {
                PrefsHelper.saveBoolean(this, "key_google_map", true);
                ckAllowMap.setChecked(true);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_settings);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
        attachBannerAd(R.id.rootViewGroup);
        loadInterstitial(false);
        showProgress("Loading please wait...");
        runAfterDelay(5000L);
        // The check listener is already attached, so when this changes the box to checked,
        // mapToggle runs and checks accessibility again, possibly unchecking it and showing the
        // dialog.
        ckAllowMap.setChecked(PrefsHelper.getBoolean(this, "key_google_map", false));
        // Speech defaults to on when nothing is saved.
        ckSpeech.setChecked(PrefsHelper.getBoolean(this, "speak", true));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String previousUnit = speedUnit;
                if (checkedId == R.id.radioKm) {
                    speedUnit = "Km/Hour";
                    PrefsHelper.saveInt(SpeedSettingsActivity.this, "speed_measurement", 1);
                } else {
                    speedUnit = "Miles/Hour";
                    PrefsHelper.saveInt(SpeedSettingsActivity.this, "speed_measurement", 2);
                }
                try {
                    // Only rewrites the label when the unit really changed. For example, progress
                    // 45 with a switch from km to miles shows "45 Miles/Hour". Any exception, as
                    // when no unit was set before, is logged and the label is left.
                    if (!previousUnit.equals(speedUnit)) {
                        text_Interval.setText(seekBar.getProgress() + " " + speedUnit);
                    }
                } catch (Exception e) {
                    Log.e("SpeedSettingsActivity", "onCheckedChanged: " + e);
                }
            }

        });
        // A missing value reads as 1, so km/h is the default unit.
        switch (PrefsHelper.getInt(this, "speed_measurement", 1)) {
            case 1:
                radioKm.setChecked(true);
                speedUnit = "Km/Hour";
                break;
            case 2:
                radioMiles.setChecked(true);
                speedUnit = "Miles/Hour";
                break;
            default:
                radioMiles.setChecked(true);
                speedUnit = "Km/Hour";
                break;
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                // Shows the stored interval, not the bar position, so a drag that ends at 12
                // settles on "30 Km/Hour" with the km unit.
                text_Interval.setText(PrefsHelper.getInt(SpeedSettingsActivity.this, "interval", 30) + " " + speedUnit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress,
                                          boolean fromUser) {
                // Only user drags save; the setProgress call at the end of onCreate restores the
                // bar without writing back.
                if (fromUser) {
                    // values of 30 and below are stored as 30
                    if (progress > 30) {

                        text_Interval.setText(progress + " " + speedUnit);
                        PrefsHelper.saveInt(SpeedSettingsActivity.this, "interval", sb.getProgress());
                    } else {
                        // For example, progress 20 shows "30 Km/Hour" and saves 30, while the bar
                        // itself stays at 20.
                        text_Interval.setText("30 " + speedUnit);
                        PrefsHelper.saveInt(SpeedSettingsActivity.this, "interval", 30);
                    }
                }
            }
        });

        // Restores the bar, then sets the label from the stored value, since the progress listener
        // ignores changes not made by the user.
        seekBar.setProgress(PrefsHelper.getInt(this, "interval", 30));
        text_Interval.setText(PrefsHelper.getInt(this, "interval", 30) + " " + speedUnit);
    }

    /**
     * Opens the system accessibility settings; 529 brings the return to onActivityResult.
     */
    public void onEnableService() {
        startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                529
        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnCheckedChanged
    public void setSpeakCheck(boolean ck) {
        if (ck) {
            PrefsHelper.saveBoolean(this, "speak", true);
        } else {
            PrefsHelper.saveBoolean(this, "speak", false);
        }
    }
}
