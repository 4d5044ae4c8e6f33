/*
 * Wires a PermissionActivity's views. bind looks up the text and image views by id and stores them
 * in the activity's fields, then attaches click listeners that call reject or grandPermission on
 * the activity. unbind clears only the two view fields; the listeners stay on their views.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;

public class PermissionActivity$$ViewBinder<T extends com.ixlerel.whatsappcleaner.activity.PermissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target member in the error raised when the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.permission_text, "field 'permissionText'");
    target.permissionText = finder.castView(view, R.id.permission_text, "field 'permissionText'");
    view = finder.findRequiredView(source, R.id.permission_image, "field 'permissionImage'");
    target.permissionImage = finder.castView(view, R.id.permission_image, "field 'permissionImage'");
    view = finder.findRequiredView(source, R.id.reject, "method 'reject'");
    // A debouncing listener drops a click that comes right after another, so a quick double tap
    // does not send two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reject();
      }
    });
    view = finder.findRequiredView(source, R.id.grand_access, "method 'grandPermission'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.grandPermission();
      }
    });
  }

  @Override public void unbind(T target) {
    target.permissionText = null;
    target.permissionImage = null;
  }
}
