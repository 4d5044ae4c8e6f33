package com.ixlerel.whatsappcleaner.activity;

import butterknife.ButterKnife;

/**
 * ButterKnife looks this class up by name: the target class name plus $$ViewBinder.
 */
public class AbsActivity$$ViewBinder<T extends AbsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // AbsActivity binds no views of its own; the subclasses' binders bind theirs.
  }

  @Override
  public void unbind(T target) {
  }
}
