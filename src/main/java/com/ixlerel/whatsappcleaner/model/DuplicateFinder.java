package com.ixlerel.whatsappcleaner.model;

import com.ixlerel.whatsappcleaner.interfaces.IDuplicateFinderDelegate;

/**
 * Runs native duplicate detection on a new background thread. The delegate is therefore called off
 * the main thread and must handle its own thread switching.
 */
public class DuplicateFinder {

    private IDuplicateFinderDelegate delegate;

    public DuplicateFinder(IDuplicateFinderDelegate delegate) {
        this.delegate = delegate;
    }

    public void findDuplicates() {
        new Thread() {
            @Override
            public void run() {
                String[] imagePathsStringArray = delegate.getImagePaths();
                String[][] similarImagesClusters = detectDuplicatePhotos(delegate, imagePathsStringArray);
                delegate.handleResults(similarImagesClusters);
            }
        }.start();
    }

    /**
     * This is implemented in native code, so its native library must be loaded before
     * findDuplicates is called, or the call throws UnsatisfiedLinkError.
     */
    private native String[][] detectDuplicatePhotos(IDuplicateFinderDelegate delegate, String[] imagePathsStringArray);
}
