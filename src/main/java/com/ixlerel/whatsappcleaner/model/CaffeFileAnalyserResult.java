/*
 * Pairs a class index with its score; -1 and 1.0 are the values meaning no class was assigned.
 */
package com.ixlerel.whatsappcleaner.model;

public class CaffeFileAnalyserResult {
    public int result;
    public float max;

    public CaffeFileAnalyserResult() {
        result = -1;
        max = 1.0f;
    }
}
