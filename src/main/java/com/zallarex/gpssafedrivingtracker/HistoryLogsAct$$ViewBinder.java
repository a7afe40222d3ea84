/*
 * Binds HistoryLogsAct's empty-list text view by id when bind runs and clears it in unbind; the
 * view is required, so bind fails if the layout lacks it, and no listeners are attached.
 */
package com.zallarex.gpssafedrivingtracker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class HistoryLogsAct$$ViewBinder<T extends HistoryLogsAct> implements ViewBinder<T> {
   @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.emptyText = finder.castView(finder.findRequiredView(source, R.id.emptyText, "field 'emptyText'"), R.id.emptyText, "field 'emptyText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HistoryLogsAct> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Drops target too, so unbind works once.
     */
    @Override public void unbind() {
      target.emptyText = null;
      target = null;
    }

  }
}
