/*
 * Copies views from the inflated memory-reclaimed layout into MemoryReclaimedActivity's fields and
 * attaches its three click handlers. bind runs the superclass binding first, then looks up each id
 * with findRequiredView and, where the field is more specific than View, casts it with castView.
 * Two looked-up views get only a click handler and one gets a field and a handler. unbind clears
 * the view fields in the same order after the superclass unbind.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.widget.BadgeWidget;
import com.ixlerel.whatsappcleaner.widget.ShareAppWidget;
import com.ixlerel.whatsappcleaner.widget.Toolbar;
import com.ixlerel.widget.TextView;

public class MemoryReclaimedActivity$$ViewBinder<T extends MemoryReclaimedActivity> extends AbsActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted description
        // names the field in that failure.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView converts the View to the field's declared type, here Toolbar; a view of another
        // type fails with the same description.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.size, "field 'sizeView'");
        target.sizeView = finder.castView(view, R.id.size, "field 'sizeView'");
        view = finder.findRequiredView(source, R.id.count, "field 'countView'");
        target.countView = finder.castView(view, R.id.count, "field 'countView'");
        view = finder.findRequiredView(source, R.id.photos_deleted, "field 'photosDeleted'");
        target.photosDeleted = finder.castView(view, R.id.photos_deleted, "field 'photosDeleted'");
        view = finder.findRequiredView(source, R.id.count_container, "field 'countContainer'");
        // countContainer is declared as a plain View, so no cast is needed.
        target.countContainer = view;
        view = finder.findRequiredView(source, R.id.share_app_widget, "field 'shareAppWidget'");
        target.shareAppWidget = finder.castView(view, R.id.share_app_widget, "field 'shareAppWidget'");
        view = finder.findRequiredView(source, R.id.analysis_remaining, "field 'analysisRemaining'");
        target.analysisRemaining = view;
        view = finder.findRequiredView(source, R.id.box_title, "field 'boxTitle'");
        target.boxTitle = finder.castView(view, R.id.box_title, "field 'boxTitle'");
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.overlay_badge, "field 'overlayBadgeContainer' and method 'overlayClicked'");
        target.overlayBadgeContainer = view;
        // DebouncingOnClickListener suppresses a second click delivered in quick succession, so a
        // fast double tap runs overlayClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.overlayClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.badge_widget, "field 'badgeWidget'");
        target.badgeWidget = finder.castView(view, R.id.badge_widget, "field 'badgeWidget'");
        // continue_analysis is bound only to a method and has no field, so it is not cleared in
        // unbind.
        view = finder.findRequiredView(source, R.id.continue_analysis, "method 'continueAnalysis'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continueAnalysis();
            }
        });
        view = finder.findRequiredView(source, R.id.whatsapp, "method 'shareViaWhatsApp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareViaWhatsApp();
            }
        });
        // grayColor is read from the framework's darker gray through the source's Context; it is
        // an int, so unbind leaves it as it is.
        target.grayColor = finder.getContext(source).getResources().getColor(android.R.color.darker_gray);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the view fields stops the activity from holding views after unbinding.
        target.toolbar = null;
        target.sizeView = null;
        target.countView = null;
        target.photosDeleted = null;
        target.countContainer = null;
        target.shareAppWidget = null;
        target.analysisRemaining = null;
        target.boxTitle = null;
        target.overlayBadgeContainer = null;
        target.badgeWidget = null;
    }
}
