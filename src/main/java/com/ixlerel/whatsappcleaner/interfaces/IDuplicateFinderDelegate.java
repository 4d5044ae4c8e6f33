/*
 * Supplies image paths and bitmaps to a duplicate finder, and receives its duplicate sets as
 * arrays of paths.
 */
package com.ixlerel.whatsappcleaner.interfaces;

import android.graphics.Bitmap;

public interface IDuplicateFinderDelegate {
    String[] getImagePaths();
    void handleResults(String[][] duplicateSet);
    Bitmap getImageBitmap(String imagePath);
}
