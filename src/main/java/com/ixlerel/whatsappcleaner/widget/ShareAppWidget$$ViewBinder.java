/*
 * Binds a ShareAppWidget's title view and routes clicks on the whatsapp and others views to the
 * widget methods of the same names.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;

public class ShareAppWidget$$ViewBinder<T extends ShareAppWidget> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.whatsapp, "method 'whatsapp'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.whatsapp();
      }
    });
    view = finder.findRequiredView(source, R.id.others, "method 'others'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.others();
      }
    });
  }

  /**
   * Only titleView is cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
  }
}
