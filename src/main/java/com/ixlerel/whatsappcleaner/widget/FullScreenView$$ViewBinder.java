/*
 * Connects a FullScreenView to the views of its inflated layout. bind looks up each required id in
 * source, stores the view in the matching target field and attaches click listeners to four of
 * those views that call toggleJunkCheck, play, excludePath and menuOverflowToggle on the target;
 * unbind nulls the five fields that bind filled.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;

public class FullScreenView$$ViewBinder<T extends com.ixlerel.whatsappcleaner.widget.FullScreenView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout lacking
    // any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toggle_junk, "field 'toggleJunk' and method 'toggleJunkCheck'");
    target.toggleJunk = finder.castView(view, R.id.toggle_junk, "field 'toggleJunk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toggleJunkCheck();
        }
      });
    view = finder.findRequiredView(source, R.id.full_screen_view_pager, "field 'fullscreenPager'");
    target.fullscreenPager = finder.castView(view, R.id.full_screen_view_pager, "field 'fullscreenPager'");
    view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon' and method 'play'");
    // playIcon and excludePath are plain View fields, so they are assigned without the castView
    // step.
    target.playIcon = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.play();
        }
      });
    view = finder.findRequiredView(source, R.id.exclude_path, "field 'excludePath' and method 'excludePath'");
    target.excludePath = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.excludePath();
        }
      });
    // menu_overflow gets only a click listener and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.menu_overflow, "method 'menuOverflowToggle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.menuOverflowToggle();
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toggleJunk = null;
    target.fullscreenPager = null;
    target.playIcon = null;
    target.excludePath = null;
  }
}
