/*
 * Wires a PhotoRowView's title text view and its three selectable photo views from the inflated
 * layout, and clears those references again on unbind.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlerel.whatsappcleaner.R;

public class PhotoRowView$$ViewBinder<T extends PhotoRowView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.textview, "field 'titleView'");
    // The list follows the order selectable_photo1 to selectable_photo3, and setImageData relies
    // on that order when it puts file i into list slot i.
    target.selectablePhotoViews = ButterKnife.Finder.listOf(
        finder.<SelectablePhotoView>findRequiredView(source, R.id.selectable_photo1, "field 'selectablePhotoViews'"), 
        finder.<SelectablePhotoView>findRequiredView(source, R.id.selectable_photo2, "field 'selectablePhotoViews'"), 
        finder.<SelectablePhotoView>findRequiredView(source, R.id.selectable_photo3, "field 'selectablePhotoViews'")
    );
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.selectablePhotoViews = null;
  }
}
