/*
 * Pairs a file with its analysis data so both travel together into FileCategorization, which needs
 * the data to place the file in a category.
 */
package com.ixlerel.whatsappcleaner.model;

import java.io.File;

/**
 * Mapping of file and category
 */
public class FileAndCategory {
    public File file;
    public APIAnalysisData apiAnalysisData;

    /**
     * apiAnalysisData may be null; FileCategorization then keeps the file only in its flat list.
     */
    public FileAndCategory(File file, APIAnalysisData apiAnalysisData) {
        this.file = file;
        this.apiAnalysisData = apiAnalysisData;
    }


}
