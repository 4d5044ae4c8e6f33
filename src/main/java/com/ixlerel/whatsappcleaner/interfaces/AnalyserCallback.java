package com.ixlerel.whatsappcleaner.interfaces;

import com.ixlerel.whatsappcleaner.model.FileAndCategory;

import java.util.List;

/**
 * Callbacks reported while images are analysed and while duplicates are searched for.
 */
public interface AnalyserCallback {
    void analyserUpdate(int noOfFiles, int clean, List<FileAndCategory> noPotImages);

    void analyserComplete(int images, int junkImages, List<FileAndCategory> noPotentialImages);

    void duplicateUpdate(int from, int to);

    void duplicateComplete(int deletedDup, int duplicateImages, List<FileAndCategory> noPotentialImages);
}
