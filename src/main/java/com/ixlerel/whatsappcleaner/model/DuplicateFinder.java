package com.ixlerel.whatsappcleaner.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixlerel.whatsappcleaner.interfaces.IDuplicateFinderDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs duplicate detection on a new background thread. The delegate is therefore called off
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
     * Asks the delegate for each path's bitmap and compares them by a 64-bit difference hash (a
     * 9x8 grey copy, one bit per pair of neighbouring pixels: is the left one brighter). A photo
     * whose hash differs in at most 6 bits from the first photo of a group joins that group, else
     * it starts one. Returns the groups of two or more, in path order; paths whose bitmap is null
     * are left out.
     */
    private String[][] detectDuplicatePhotos(IDuplicateFinderDelegate delegate, String[] imagePathsStringArray) {
        List<List<String>> groups = new ArrayList<>();
        List<Long> hashes = new ArrayList<>();
        for (String path : imagePathsStringArray == null ? new String[0] : imagePathsStringArray) {
            Bitmap bitmap = delegate.getImageBitmap(path);
            if (bitmap == null) continue;
            Bitmap small = Bitmap.createScaledBitmap(bitmap, 9, 8, true);
            long hash = 0;
            for (int y = 0; y < 8; y++)
                for (int x = 0; x < 8; x++)
                    hash = hash << 1 | (grey(small.getPixel(x, y)) > grey(small.getPixel(x + 1, y)) ? 1 : 0);
            int g = 0;
            while (g < hashes.size() && Long.bitCount(hashes.get(g) ^ hash) > 6) g++;
            if (g == hashes.size()) {
                hashes.add(hash);
                groups.add(new ArrayList<String>());
            }
            groups.get(g).add(path);
        }
        List<String[]> duplicates = new ArrayList<>();
        for (List<String> group : groups)
            if (group.size() > 1) duplicates.add(group.toArray(new String[group.size()]));
        return duplicates.toArray(new String[duplicates.size()][]);
    }

    private static int grey(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
    }
}
