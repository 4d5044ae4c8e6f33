/*
 * Looks up the image, checkbox and play icon views of a SelectablePhotoView by id, casts the first
 * two to their field types, and sets all three to null on unbind.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlerel.whatsappcleaner.R;

public class SelectablePhotoView$$ViewBinder<T extends SelectablePhotoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
    // playIcon is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
    target.playIcon = view;
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.checkBox = null;
    target.playIcon = null;
  }
}
