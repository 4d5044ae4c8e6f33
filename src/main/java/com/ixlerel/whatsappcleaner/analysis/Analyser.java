/*
 * Declares the three lifecycle calls every concrete analyser must implement: start, stop and
 * resume.
 */
package com.ixlerel.whatsappcleaner.analysis;

public abstract class Analyser {
    public abstract void analyse();
    public abstract void stopAnalysing();
    public abstract void resumeAnalysis();
}
