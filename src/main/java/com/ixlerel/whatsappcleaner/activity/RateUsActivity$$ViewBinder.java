/*
 * Wires RateUsActivity's three buttons by id: like calls rateUsOnPlayStore, enablefeature calls
 * enableFeature and dislike calls dislikeFeedback, each through a debouncing click listener. No
 * view fields are held, so unbind has nothing to clear.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;

public class RateUsActivity$$ViewBinder<T extends com.ixlerel.whatsappcleaner.activity.RateUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails, naming the quoted method, if the layout lacks that id, so all three ids
    // must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.like, "method 'rateUsOnPlayStore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rateUsOnPlayStore();
      }
    });
    view = finder.findRequiredView(source, R.id.enablefeature, "method 'enableFeature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enableFeature();
      }
    });
    view = finder.findRequiredView(source, R.id.dislike, "method 'dislikeFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dislikeFeedback();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
