/*
 * Connects an AnalyseActivity to its layout: bind looks up each required view by resource ID,
 * casts it where the field type needs it, stores it in the activity's package-visible fields, and
 * attaches debounced click listeners that call floatingBtnClicked and openPopUpMenu. unbind nulls
 * the four stored fields.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.widget.FullScreenView;
import com.ixlerel.whatsappcleaner.widget.Toolbar;

public class AnalyseActivity$$ViewBinder<T extends AnalyseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.full_screen_view, "field 'fullScreenView'");
    target.fullScreenView = finder.castView(view, R.id.full_screen_view, "field 'fullScreenView'");
    // The delete button is stored as a plain View, so no cast is needed, and the same view also
    // gets the click listener.
    view = finder.findRequiredView(source, R.id.floating_delete_button, "field 'floatingDeleteButton' and method 'floatingBtnClicked'");
    target.floatingDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.floatingBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.analysis_toolbar, "field 'analysisToolbar'");
    target.analysisToolbar = finder.castView(view, R.id.analysis_toolbar, "field 'analysisToolbar'");
    // The overflow view only gets a listener and is not stored, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.menu_overflow, "method 'openPopUpMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPopUpMenu();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.fullScreenView = null;
    target.floatingDeleteButton = null;
    target.listView = null;
    target.analysisToolbar = null;
  }
}
