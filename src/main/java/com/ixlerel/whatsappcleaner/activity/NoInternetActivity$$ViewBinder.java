package com.ixlerel.whatsappcleaner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;

/**
 * findRequiredView throws if report_btn, no_internet_msg or retry_btn is missing. retry_btn must
 * also be castable to the field's TextView type.
 */
public class NoInternetActivity$$ViewBinder<T extends com.ixlerel.whatsappcleaner.activity.NoInternetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_btn, "field 'reportBtn' and method 'report'");
    target.reportBtn = view;
    // Debounced, so rapid taps send only one report.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    view = finder.findRequiredView(source, R.id.no_internet_msg, "field 'noInternetMsg'");
    target.noInternetMsg = finder.castView(view, R.id.no_internet_msg, "field 'noInternetMsg'");
    view = finder.findRequiredView(source, R.id.retry_btn, "field 'retryButton' and method 'retry'");
    target.retryButton = finder.castView(view, R.id.retry_btn, "field 'retryButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay on the views.
    target.reportBtn = null;
    target.noInternetMsg = null;
    target.retryButton = null;
  }
}
