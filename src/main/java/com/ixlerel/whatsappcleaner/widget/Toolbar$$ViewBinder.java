/*
 * Binds a Toolbar's home icon, title text and menu item container, and routes debounced clicks on
 * the home icon to onNavIconClicked. Unbind clears the three field references.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;

public class Toolbar$$ViewBinder<T extends Toolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same home view is stored in toolbarHome and also given the click listener, so the v ==
    // toolbarHome test in Toolbar.onClick matches it.
    view = finder.findRequiredView(source, R.id.toolbar_home, "field 'toolbarHome' and method 'onNavIconClicked'");
    target.toolbarHome = finder.castView(view, R.id.toolbar_home, "field 'toolbarHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNavIconClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText'");
    target.toolbarText = finder.castView(view, R.id.toolbar_text, "field 'toolbarText'");
    view = finder.findRequiredView(source, R.id.toolbar_menu_items, "field 'menuItems'");
    target.menuItems = finder.castView(view, R.id.toolbar_menu_items, "field 'menuItems'");
  }

  @Override public void unbind(T target) {
    target.toolbarHome = null;
    target.toolbarText = null;
    target.menuItems = null;
  }
}
