/*
 * Stand-in for the native Caffe inference engine (caffe-android-lib's CaffeMobile), which is not
 * rebuilt here. Placeholder for now: the settings are taken and not used, and its scoring returns
 * no scores (an empty array) until the scoring rule is written.
 */
package com.sh1r0.caffe_android_lib;

public class CaffeMobile {

    public void setNumThreads(int numThreads) {
    }

    public void loadModel(String modelPath, String weightsPath) {
    }

    public void setMean(float[] mean) {
    }

    public float[] getConfidenceScore(String imagePath) {
        return new float[0];
    }

    public float[] faceDetection(String imagePath, String cascadePath) {
        return new float[0];
    }
}
