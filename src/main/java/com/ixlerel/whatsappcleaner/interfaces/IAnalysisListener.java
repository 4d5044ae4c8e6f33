/*
 * Single-method hook through which a caller asks for an analysis to begin.
 */
package com.ixlerel.whatsappcleaner.interfaces;

public interface IAnalysisListener {
    void startAnalysis();
}
