/*
 * Finds the name, icon, percentage and progress views of a StatItemView by id, casts each one to
 * its field type, and sets all four back to null on unbind.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlerel.whatsappcleaner.R;

public class StatItemView$$ViewBinder<T extends StatItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the list_item_stat_recycle_view layout that
    // StatItemView inflates must contain all four ids.
    view = finder.findRequiredView(source, R.id.app_name_junk_by_app, "field 'appName'");
    target.appName = finder.castView(view, R.id.app_name_junk_by_app, "field 'appName'");
    view = finder.findRequiredView(source, R.id.app_icon_junk_by_app, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.app_icon_junk_by_app, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.junk_by_app_percent, "field 'junkPercentage'");
    target.junkPercentage = finder.castView(view, R.id.junk_by_app_percent, "field 'junkPercentage'");
    view = finder.findRequiredView(source, R.id.progress_junk_by_app, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_junk_by_app, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.appName = null;
    target.appIcon = null;
    target.junkPercentage = null;
    target.progress = null;
  }
}
