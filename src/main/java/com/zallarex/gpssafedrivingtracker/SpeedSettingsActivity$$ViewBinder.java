/*
 * Binds SpeedSettingsActivity's seven settings views by id and attaches the check listeners of its
 * two check boxes: the map box calls mapToggle and the speech box calls setSpeakCheck, each with
 * the new state. Every view is required, so bind fails if one is missing. InnerUnbinder keeps only
 * those two views, because only they carry listeners to remove.
 */
package com.zallarex.gpssafedrivingtracker;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SpeedSettingsActivity$$ViewBinder<T extends SpeedSettingsActivity> implements ViewBinder<T> {
   @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The radio group, radio buttons, seek bar and interval text are bound without listeners; the
    // activity attaches its own to the group and the bar in onCreate.
    target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radioGroup1, "field 'radioGroup'"), R.id.radioGroup1, "field 'radioGroup'");
    target.radioKm = finder.castView(finder.findRequiredView(source, R.id.radioKm, "field 'radioKm'"), R.id.radioKm, "field 'radioKm'");
    target.radioMiles = finder.castView(finder.findRequiredView(source, R.id.radioMiles, "field 'radioMiles'"), R.id.radioMiles, "field 'radioMiles'");
    View view;
    view = finder.findRequiredView(source, R.id.ckAllowMap, "field 'ckAllowMap' and method 'mapToggle'");
    target.ckAllowMap = finder.castView(view, R.id.ckAllowMap, "field 'ckAllowMap'");
    // Kept so unbind can detach this listener later.
    unbinder.allowMapView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.mapToggle(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.speechCheck, "field 'ckSpeech' and method 'setSpeakCheck'");
    target.ckSpeech = finder.castView(view, R.id.speechCheck, "field 'ckSpeech'");
    unbinder.speechView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.setSpeakCheck(p1);
      }
    });
    target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
    target.text_Interval = finder.castView(finder.findRequiredView(source, R.id.interval, "field 'text_Interval'"), R.id.interval, "field 'text_Interval'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SpeedSettingsActivity> implements Unbinder {
    private T target;

    View allowMapView;

    View speechView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Removes the two check listeners before nulling the fields, so later state changes no longer
     * reach mapToggle or setSpeakCheck; target is dropped last, so this works once.
     */
    @Override public void unbind() {
      ((CompoundButton) allowMapView).setOnCheckedChangeListener(null);
      ((CompoundButton) speechView).setOnCheckedChangeListener(null);
      target.radioGroup = null;
      target.radioKm = null;
      target.radioMiles = null;
      target.ckAllowMap = null;
      target.ckSpeech = null;
      target.seekBar = null;
      target.text_Interval = null;
      target = null;
    }

  }
}
