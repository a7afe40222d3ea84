/*
 * Connects FirstActivity's layout to its fields and handlers: bind looks up the settings image,
 * the history image and the service check box by id, stores each in the target's field and hooks
 * up its listener, and the returned InnerUnbinder later detaches all three. bind has to run after
 * the layout is set, because every lookup is required and fails if the view is absent.
 */
package com.zallarex.gpssafedrivingtracker;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FirstActivity$$ViewBinder<T extends FirstActivity> implements ViewBinder<T> {
   @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field and method for the error raised when the view is missing;
    // castView uses the same kind of text if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.settings, "field 'settings' and method 'onSettingsAction'");
    target.settings = finder.castView(view, R.id.settings, "field 'settings'");
    unbinder.settingsView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls onSettingsAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingsAction();
      }
    });
    view = finder.findRequiredView(source, R.id.historylogs, "field 'logsButton' and method 'onLogsClickAction'");
    target.logsButton = finder.castView(view, R.id.historylogs, "field 'logsButton'");
    unbinder.logsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogsClickAction();
      }
    });
    view = finder.findRequiredView(source, R.id.serviceSwitch, "field 'serviceSwitch' and method 'switchToggle'");
    target.serviceSwitch = finder.castView(view, R.id.serviceSwitch, "field 'serviceSwitch'");
    unbinder.serviceSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Passes only the new checked state on to switchToggle.
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.switchToggle(p1);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FirstActivity> implements Unbinder {
    private T target;

    View settingsView;

    View logsView;

    View serviceSwitchView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must run once, after bind: it clears the three listeners, then the target's fields, and
     * drops target last, so a second call fails on the null target.
     */
    @Override public void unbind() {
      settingsView.setOnClickListener(null);
      logsView.setOnClickListener(null);
      ((CompoundButton) serviceSwitchView).setOnCheckedChangeListener(null);
      target.settings = null;
      target.logsButton = null;
      target.serviceSwitch = null;
      target = null;
    }

  }
}
