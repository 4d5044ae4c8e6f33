/*
 * Keeps a table of face vectors in step with the camera images on the device. Each start runs a
 * FaceVector task that loads the Caffe model and then calls generateFaceVectorsForCameraImage.
 * That method reads the stored vector paths and lists DCIM images from the media store. It then
 * deletes vectors whose paths are no longer in that list and computes vectors for listed images
 * not yet stored. The database opened for that pass is closed in a finally block, whether or not a
 * step throws.
 */
package com.ixlerel.whatsappcleaner.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.db.DatabaseManager;
import com.ixlerel.whatsappcleaner.db.QueryExecutor;
import com.ixlerel.whatsappcleaner.model.CaffeFileAnalyser;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
* This is service class which is used to get all the camera images and extract some vector pattern from
* their faces.
*
* */
public class FaceVectorService extends Service {
    public FaceVectorService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new FaceVectorService.FaceVector().execute();
        return super.onStartCommand(intent, flags, startId);
    }

    private class FaceVector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Loading the model comes first, so every getFaceArea call below runs after it.
                CaffeFileAnalyser.getInstance().loadCaffeModel(getApplicationContext());
                generateFaceVectorsForCameraImage();
            } catch (Exception e) {
                Logger.e(e);
            }

            return null;
        }

        private void generateFaceVectorsForCameraImage() {
            //get latest camera images
            //get already analysed images
            //skip already analysed images
            //analyse new camera images
            // store the analysed images in db

            DatabaseManager dbManager = DatabaseManager.getInstance();
            SQLiteDatabase sqLiteDatabase = dbManager.openDatabase();
            QueryExecutor queryExecutor = new QueryExecutor();

            try {
                List<String> analysedImages = queryExecutor.getAllSavedFaceVector(sqLiteDatabase);
                List<String> cameraImages = new ArrayList<String>();
                int column_index_data;


                String absolutePathOfImage;

                Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.MediaColumns.DATA};
                // The like pattern %DCIM% matches any image path containing DCIM anywhere, and
                // rows come newest first by date added.
                String whereClause = MediaStore.Images.Media.DATA + " like ? ";
                String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
                String[] selectionArgs = new String[]{"%" + "DCIM" + "%"};

                Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, whereClause, selectionArgs,
                        orderBy);
                if (cursor.moveToFirst()) {
                    do {
                        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        absolutePathOfImage = cursor.getString(column_index_data);
                        File imageFile = new File(absolutePathOfImage);
                        // Only paths that isImageCapturedFromCamera accepts enter cameraImages, so
                        // DCIM images it rejects are neither analysed nor kept in the table.
                        if (WhatsappMedia.isImageCapturedFromCamera(imageFile)) {
                            cameraImages.add(absolutePathOfImage);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // delete saved vectors of images that are no longer camera images
                for (String analysedPath : analysedImages) {
                    // A stored path drops out when its file no longer appears in the query or is
                    // no longer accepted as a camera image.
                    if (!cameraImages.contains(analysedPath)) {
                        queryExecutor.deleteFaceVector(sqLiteDatabase, analysedPath);
                    }
                }

                for (String cameraImageFile : cameraImages) {
                    if (!analysedImages.contains(cameraImageFile)) {
                        CaffeFileAnalyser caffeFileAnalyser = CaffeFileAnalyser.getInstance();
                        float[] faceVector = caffeFileAnalyser.getFaceArea(cameraImageFile);
                        // An empty vector is not stored, so that image is missing from
                        // analysedImages on the next run and is analysed again.
                        if (faceVector.length > 0) {

                            StringBuilder stringBuilder = new StringBuilder();
                            for (float d : faceVector) {
                                stringBuilder.append(d).append(',');
                            }
                            // Drops the trailing comma; for a vector of 0.5 and 1.25 the text goes
                            // from 0.5,1.25, to 0.5,1.25. The length check above guarantees there
                            // is a comma to drop.
                            stringBuilder.setLength(stringBuilder.length() - 1);
                            queryExecutor.addFaceVector(sqLiteDatabase, cameraImageFile, stringBuilder.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                dbManager.closeDatabase();
            }

        }
    }
}
