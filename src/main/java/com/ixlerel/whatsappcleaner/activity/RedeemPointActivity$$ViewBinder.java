/*
 * Connects RedeemPointActivity's layout to its fields. bind looks up each view by ID through the
 * Finder and attaches debounced click listeners that call resetRecharge, RedeemPoints and next.
 * findRequiredView fails when an ID is absent from the layout, and its description string names
 * the field and method for that error. unbind clears every field that bind assigned.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;

public class RedeemPointActivity$$ViewBinder<T extends RedeemPointActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Containers and buttons are typed as plain View, so they are assigned directly. The EditText,
   * RadioGroup and the two Spinners go through castView, which checks the view's type against the
   * field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'resetRecharge'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetRecharge();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_grop, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_grop, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.circle_container, "field 'circleContainer'");
    target.circleContainer = view;
    view = finder.findRequiredView(source, R.id.operator_container, "field 'operatorContainer'");
    target.operatorContainer = view;
    view = finder.findRequiredView(source, R.id.redeem_point, "field 'redeempoint' and method 'RedeemPoints'");
    target.redeempoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.RedeemPoints();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'nextButton' and method 'next'");
    target.nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.operator_value, "field 'operatorSelect'");
    target.operatorSelect = finder.castView(view, R.id.operator_value, "field 'operatorSelect'");
    view = finder.findRequiredView(source, R.id.circle_value, "field 'circleSelect'");
    target.circleSelect = finder.castView(view, R.id.circle_value, "field 'circleSelect'");
  }

  /**
   * Nulls the same eight fields that bind set, so the activity no longer refers to the views. The
   * click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.phoneNumber = null;
    target.radioGroup = null;
    target.circleContainer = null;
    target.operatorContainer = null;
    target.redeempoint = null;
    target.nextButton = null;
    target.operatorSelect = null;
    target.circleSelect = null;
  }
}
