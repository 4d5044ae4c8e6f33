/*
 * Wires StatsUnlockedActivity's layout to its chart, app list container and two count labels when
 * ButterKnife.bind is called. Each id is looked up as required and cast to its field's type.
 * unbind clears the same four references.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.widget.TextView;

public class StatsUnlockedActivity$$ViewBinder<T extends StatsUnlockedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * This screen has no click bindings, so bind only finds each view and casts it to its field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.chart = finder.castView(view, R.id.chart, "field 'chart'");
    view = finder.findRequiredView(source, R.id.stats_for_apps, "field 'statsForApps'");
    target.statsForApps = finder.castView(view, R.id.stats_for_apps, "field 'statsForApps'");
    view = finder.findRequiredView(source, R.id.analyzed_count, "field 'analyzedCount'");
    target.analyzedCount = finder.castView(view, R.id.analyzed_count, "field 'analyzedCount'");
    view = finder.findRequiredView(source, R.id.deleted_number, "field 'deletedNumber'");
    target.deletedNumber = finder.castView(view, R.id.deleted_number, "field 'deletedNumber'");
  }

  /**
   * Clearing these references after unbinding keeps the views from being held through the
   * activity's fields.
   */
  @Override public void unbind(T target) {
    target.chart = null;
    target.statsForApps = null;
    target.analyzedCount = null;
    target.deletedNumber = null;
  }
}
