/*
 * Connects the badge image, title and description fields of a BadgeWidget to their views by id and
 * sends share-button taps to shareBadge. The share button gets only a listener, so unbind has
 * nothing to clear for it.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.widget.TextView;

public class BadgeWidget$$ViewBinder<T extends BadgeWidget> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.badge_imageview, "field 'badgeImageView'");
    target.badgeImageView = finder.castView(view, R.id.badge_imageview, "field 'badgeImageView'");
    view = finder.findRequiredView(source, R.id.badge_title, "field 'title'");
    target.title = finder.castView(view, R.id.badge_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.badge_description, "field 'description'");
    target.description = finder.castView(view, R.id.badge_description, "field 'description'");
    // No field is bound here; the view is looked up only to attach the debounced click listener.
    view = finder.findRequiredView(source, R.id.share_badge, "method 'shareBadge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareBadge();
      }
    });
  }

  /**
   * Nulls the three fields set in bind so the widget holds no detached views.
   */
  @Override public void unbind(T target) {
    target.badgeImageView = null;
    target.title = null;
    target.description = null;
  }
}
