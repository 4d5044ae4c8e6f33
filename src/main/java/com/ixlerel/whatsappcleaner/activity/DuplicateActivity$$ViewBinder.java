package com.ixlerel.whatsappcleaner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.widget.TextView;

/**
 * Same bindings as ChatActivity's binder, plus cleanerMessage. findRequiredView throws when an id
 * is missing from the inflated layout and names the field or method from the quoted description.
 */
public class DuplicateActivity$$ViewBinder<T extends com.ixlerel.whatsappcleaner.activity.DuplicateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_analysis, "field 'profIcon' and method 'startAnalysis'");
    target.profIcon = view;
    // Debounced, so a rapid double tap starts analysis only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAnalysis();
      }
    });
    view = finder.findRequiredView(source, R.id.new_photos_count, "field 'newPhotosCount'");
    target.newPhotosCount = finder.castView(view, R.id.new_photos_count, "field 'newPhotosCount'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.overlay = view;
    view = finder.findRequiredView(source, R.id.comment2, "field 'comment2'");
    target.comment2 = view;
    view = finder.findRequiredView(source, R.id.triangle, "field 'triangle'");
    target.triangle = view;
    view = finder.findRequiredView(source, R.id.prof_container, "field 'textContainer'");
    target.textContainer = view;
    view = finder.findRequiredView(source, R.id.cleaner_container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.cleaner_message, "field 'cleanerMessage'");
    target.cleanerMessage = finder.castView(view, R.id.cleaner_message, "field 'cleanerMessage'");
    view = finder.findRequiredView(source, R.id.cleaner_description, "field 'cleanerDescription'");
    target.cleanerDescription = finder.castView(view, R.id.cleaner_description, "field 'cleanerDescription'");
    // Click handler only, with no field, so unbind leaves it out.
    view = finder.findRequiredView(source, R.id.menu_reward, "method 'openMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMenu();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the field references only; the listeners remain attached to the views.
    target.profIcon = null;
    target.newPhotosCount = null;
    target.overlay = null;
    target.comment2 = null;
    target.triangle = null;
    target.textContainer = null;
    target.container = null;
    target.cleanerMessage = null;
    target.cleanerDescription = null;
  }
}
