/*
 * Classifies image files with a Caffe network and finds face areas, through one shared instance.
 * loadCaffeModel must run before analyseFile or getFaceArea, because it copies the model files out
 * of assets and builds the classifier. analyseFile reuses a tag stored in the database for the
 * path and runs the network only when none is found. It then saves the new class and score with a
 * timestamp.
 */
package com.ixlerel.whatsappcleaner.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.sh1r0.caffe_android_lib.CaffeMobile;
import com.ixlerel.whatsappcleaner.config.Constants;
import com.ixlerel.whatsappcleaner.db.DatabaseManager;
import com.ixlerel.whatsappcleaner.db.QueryExecutor;
import com.ixlerel.whatsappcleaner.util.Utils;

public class CaffeFileAnalyser {

    private static final CaffeFileAnalyser caffeFileAnalyser = new CaffeFileAnalyser();
    private CaffeMobile caffeMobile;
    private String modelFile;
    private String networkFile;
    private String cascadeFile;

    public static CaffeFileAnalyser getInstance() {
        return caffeFileAnalyser;
    }

    /**
     * loadModel must come first, since the classifier is loaded from the paths it records.
     */
    public void loadCaffeModel(Context context) {
        loadModel(context);
        caffeMobile = new CaffeMobile();
        caffeMobile.setNumThreads(2);
        caffeMobile.loadModel(getNetworkFile(), getModelFile());
        caffeMobile.setMean(Constants.CAFFE_MEAN_VALUE);
    }

    public CaffeFileAnalyserResult analyseFile(String filePath) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        SQLiteDatabase db = databaseManager.openDatabase();
        QueryExecutor queryExecutor = new QueryExecutor();
        CaffeFileAnalyserResult caffeFileAnalyserResult = queryExecutor.getPhotoTag(db, filePath);
        // A looked-up result of -1 means no stored tag, so the network runs; any other result is
        // returned as read.
        if (caffeFileAnalyserResult.result == -1) {
            caffeFileAnalyserResult = new CaffeFileAnalyserResult();
            float[] confidenceScoreArr;
            int resultNumber = -1;
            float maxScore = 0;
            try {
                confidenceScoreArr = caffeMobile.getConfidenceScore(filePath);
                // classes 21 and 22 are merged into class 12
                confidenceScoreArr[12] += confidenceScoreArr[21] + confidenceScoreArr[22];
                // Zeroing the merged slots keeps them from winning alone. With scores 0.2, 0.3 and
                // 0.1 at 12, 21 and 22, slot 12 becomes 0.6 and the other two become 0.
                confidenceScoreArr[22] = 0;
                confidenceScoreArr[21] = 0;


                // maxScore starts at 0 and the test is strict. So if no score is positive,
                // resultNumber stays -1, and ties keep the lower index.
                for (int i = 0; i < confidenceScoreArr.length; i++) {
                    if (confidenceScoreArr[i] > maxScore) {
                        maxScore = confidenceScoreArr[i];
                        resultNumber = i;
                    }
                }
                caffeFileAnalyserResult.result = resultNumber;
                caffeFileAnalyserResult.max = maxScore;
                queryExecutor.setPhotoTag(db, filePath, resultNumber, maxScore, System.currentTimeMillis());
            } catch (Exception e) {
                caffeFileAnalyserResult.result = -1;
                caffeFileAnalyserResult.max = 1.0f;
            }
        }
        databaseManager.closeDatabase();

        return caffeFileAnalyserResult;
    }

    public float[] getFaceArea(String filePath) {
        return caffeMobile.faceDetection(filePath, cascadeFile);
    }

    /**
     * Copies each asset to a same-named file under the app's files directory, because CaffeMobile
     * is handed file paths.
     */
    private void loadModel(Context context) {

        AssetManager am = context.getAssets();

        String assetName = "ixlerel.txt";
        String modelPath = context.getFilesDir().getAbsolutePath();
        String target = modelPath + "/" + assetName;
        setNetworkFile(target);
        Utils.copyAsset(am, assetName, target);

        assetName = "ixlerel.res";
        target = modelPath + "/" + assetName;
        setModelFile(target);
        Utils.copyAsset(am, assetName, target);


        assetName = "haarcascade_frontalface_alt.xml";
        target = modelPath + "/" + assetName;
        setFaceCascadeFile(target);
        Utils.copyAsset(am, assetName, target);

    }

    private void setModelFile(String filePath) {
        this.modelFile = filePath;
    }

    private void setNetworkFile(String filePath) {
        this.networkFile = filePath;
    }

    private String getModelFile() {
        return modelFile;
    }

    private String getNetworkFile() {
        return networkFile;
    }

    public void setFaceCascadeFile(String faceCascadeFile) {
        this.cascadeFile = faceCascadeFile;
    }
}
