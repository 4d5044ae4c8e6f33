/*
 * Wires RewardActivity's layout to its fields and click handlers when ButterKnife.bind is called
 * on the activity. bind looks up each view id with findRequiredView, casts it where a typed field
 * is needed, and for clickable ids installs a DebouncingOnClickListener that forwards to the
 * matching activity method. The quoted descriptions name the field or method that needed the view,
 * for use in the error raised when an id is missing. unbind later drops the field references.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.widget.TextView;

/**
 * The generic bound T lets one binder serve RewardActivity and any subclass, since only members
 * declared on RewardActivity are touched.
 */
public class RewardActivity$$ViewBinder<T extends RewardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is required, so a layout missing any of them makes binding fail rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.earn_point, "field 'earnPoint'");
    target.earnPoint = finder.castView(view, R.id.earn_point, "field 'earnPoint'");
    view = finder.findRequiredView(source, R.id.referral_point, "field 'referralPoint'");
    target.referralPoint = finder.castView(view, R.id.referral_point, "field 'referralPoint'");
    view = finder.findRequiredView(source, R.id.clean_point, "field 'cleanPoint'");
    target.cleanPoint = finder.castView(view, R.id.clean_point, "field 'cleanPoint'");
    // share_with_ad is needed for two things, a field and a click method, so a single lookup
    // serves both and its description names both.
    view = finder.findRequiredView(source, R.id.share_with_ad, "field 'shareWithAdView' and method 'showShareWithAdToast'");
    target.shareWithAdView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not run the
    // handler or start its screen twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showShareWithAdToast();
      }
    });
    view = finder.findRequiredView(source, R.id.share_point, "field 'sharePoint'");
    target.sharePoint = finder.castView(view, R.id.share_point, "field 'sharePoint'");
    view = finder.findRequiredView(source, R.id.clean_phone, "method 'cleanPhone'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cleanPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.rateus, "method 'openRateUs'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openRateUs();
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "method 'openSettings'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.feeback, "method 'openFeedback'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.terms, "method 'openTerms'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openTerms();
      }
    });
    view = finder.findRequiredView(source, R.id.redeem_you_point, "method 'redeemYourPoint'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.redeemYourPoint();
      }
    });
    view = finder.findRequiredView(source, R.id.refer_friend, "method 'referFriend'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.referFriend();
      }
    });
  }

  /**
   * Only the five view fields are cleared here. The click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.earnPoint = null;
    target.referralPoint = null;
    target.cleanPoint = null;
    target.shareWithAdView = null;
    target.sharePoint = null;
  }
}
