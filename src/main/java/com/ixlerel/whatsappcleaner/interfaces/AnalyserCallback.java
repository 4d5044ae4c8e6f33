/*
 * Receives progress from two scans, a junk analysis and a duplicate search: the update calls carry
 * running counts (plus the junk found so far), and the complete calls carry the final lists.
 */
package com.ixlerel.whatsappcleaner.interfaces;

import com.ixlerel.whatsappcleaner.model.FileAndCategory;

import java.util.List;

public interface AnalyserCallback {
    void analyserUpdate(int totalFileCount, int analysedFileCount, List<FileAndCategory> junkFiles);

    void analyserComplete(int totalFileCount, int analysedFileCount, List<FileAndCategory> junkFiles);

    void duplicateUpdate(int totalFileCount, int analysedFileCount);

    void duplicateComplete(int totalFileCount, int analysedFileCount, List<FileAndCategory> duplicateFiles);
}
