/*
 * Binds NoJunkPhotosFoundActivity's five view fields from its layout after the superclass binding,
 * and clears them again on unbind. No click handlers are attached.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.widget.Toolbar;
import com.ixlerel.widget.TextView;

public class NoJunkPhotosFoundActivity$$ViewBinder<T extends NoJunkPhotosFoundActivity> extends AbsActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // Each lookup fails when the id is missing; castView converts toolbar and newPhotosCount
        // to their declared types.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.new_photos_count, "field 'newPhotosCount'");
        target.newPhotosCount = finder.castView(view, R.id.new_photos_count, "field 'newPhotosCount'");
        view = finder.findRequiredView(source, R.id.share_app_widget, "field 'shareWidget'");
        // shareWidget, profIcon and photoCleaner are plain View fields, so they are assigned
        // without a cast.
        target.shareWidget = view;
        view = finder.findRequiredView(source, R.id.prof_icon, "field 'profIcon'");
        target.profIcon = view;
        view = finder.findRequiredView(source, R.id.photo_cleaner, "field 'photoCleaner'");
        target.photoCleaner = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Fields are cleared after the superclass unbind, in the same order they were bound.
        target.toolbar = null;
        target.newPhotosCount = null;
        target.shareWidget = null;
        target.profIcon = null;
        target.photoCleaner = null;
    }
}
