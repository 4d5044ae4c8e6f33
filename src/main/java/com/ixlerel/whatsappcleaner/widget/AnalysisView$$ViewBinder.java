/*
 * Connects each view field of an AnalysisView to the child view with the matching id in the view
 * tree passed as source, and sends clicks on the toggle control to toggleAnalysing. Bind must run
 * after the layout has been inflated, because every lookup is required and fails when an id is
 * missing. Unbind nulls the same fields, so the target no longer holds the views.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.widget.TextView;

public class AnalysisView$$ViewBinder<T extends AnalysisView> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id under source and stores it on target, casting to the field's declared type
   * where that type is not plain View; the quoted description names the field in the error raised
   * when a lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.analysing_view, "field 'analysingView'");
    target.analysingView = view;
    view = finder.findRequiredView(source, R.id.analysis_done_view, "field 'analysisDoneView'");
    target.analysisDoneView = view;
    view = finder.findRequiredView(source, R.id.analysing_progress_bar, "field 'analysingProgressBar'");
    // The lookup returns a plain View, so castView converts it to the ProgressBar type the field
    // declares; plain View fields such as analysingView skip this step.
    target.analysingProgressBar = finder.castView(view, R.id.analysing_progress_bar, "field 'analysingProgressBar'");
    view = finder.findRequiredView(source, R.id.analysing_progress_text, "field 'analysingProgressText'");
    target.analysingProgressText = finder.castView(view, R.id.analysing_progress_text, "field 'analysingProgressText'");
    view = finder.findRequiredView(source, R.id.analysis_done_file_count, "field 'analysisDoneFileCount'");
    target.analysisDoneFileCount = finder.castView(view, R.id.analysis_done_file_count, "field 'analysisDoneFileCount'");
    view = finder.findRequiredView(source, R.id.prof_icon, "field 'profIcon'");
    target.profIcon = view;
    view = finder.findRequiredView(source, R.id.analyser_count_container, "field 'analyserCountContainer'");
    target.analyserCountContainer = view;
    view = finder.findRequiredView(source, R.id.analysis_completed, "field 'analysisCompleted'");
    target.analysisCompleted = finder.castView(view, R.id.analysis_completed, "field 'analysisCompleted'");
    view = finder.findRequiredView(source, R.id.prof_done_icon, "field 'profDoneIcon'");
    target.profDoneIcon = view;
    // This id backs both a field and a click handler, so the description names both for a clearer
    // failure message.
    view = finder.findRequiredView(source, R.id.toggle_analysing, "field 'analyingStatus' and method 'toggleAnalysing'");
    target.analyingStatus = finder.castView(view, R.id.toggle_analysing, "field 'analyingStatus'");
    // The debouncing listener drops rapid repeat clicks, so one quick double tap cannot flip the
    // analysing state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleAnalysing();
      }
    });
    view = finder.findRequiredView(source, R.id.no_junk_photos_found, "field 'noJunkPhotosFound'");
    target.noJunkPhotosFound = view;
    view = finder.findRequiredView(source, R.id.no_junk_photos_found_yet, "field 'noJunkPhotosFoundYet'");
    target.noJunkPhotosFoundYet = view;
    view = finder.findRequiredView(source, R.id.no_junk_photos_found_text, "field 'noJunkFoundText'");
    target.noJunkFoundText = finder.castView(view, R.id.no_junk_photos_found_text, "field 'noJunkFoundText'");
    view = finder.findRequiredView(source, R.id.photos_found_count_analysing, "field 'photosFoundCountAnalysing'");
    target.photosFoundCountAnalysing = finder.castView(view, R.id.photos_found_count_analysing, "field 'photosFoundCountAnalysing'");
    view = finder.findRequiredView(source, R.id.loading_top_view, "field 'loadingTopView'");
    target.loadingTopView = view;
    view = finder.findRequiredView(source, R.id.done_top_view, "field 'doneTopView'");
    target.doneTopView = view;
    view = finder.findRequiredView(source, R.id.photos_found_count_done, "field 'photosFoundCountDone'");
    target.photosFoundCountDone = finder.castView(view, R.id.photos_found_count_done, "field 'photosFoundCountDone'");
  }

  /**
   * Clears every field set in bind, in the same order, so a bound target keeps no references to
   * views that have been detached.
   */
  @Override public void unbind(T target) {
    target.analysingView = null;
    target.analysisDoneView = null;
    target.analysingProgressBar = null;
    target.analysingProgressText = null;
    target.analysisDoneFileCount = null;
    target.profIcon = null;
    target.analyserCountContainer = null;
    target.analysisCompleted = null;
    target.profDoneIcon = null;
    target.analyingStatus = null;
    target.noJunkPhotosFound = null;
    target.noJunkPhotosFoundYet = null;
    target.noJunkFoundText = null;
    target.photosFoundCountAnalysing = null;
    target.loadingTopView = null;
    target.doneTopView = null;
    target.photosFoundCountDone = null;
  }
}
