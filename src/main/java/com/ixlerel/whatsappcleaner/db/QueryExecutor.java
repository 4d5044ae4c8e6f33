/*
 * Reads and writes the photo tag and face vector tables through a database that the caller opens
 * and closes; no method here opens or closes it. Each write uses CONFLICT_REPLACE on the path
 * primary key, so saving a path again overwrites its row instead of failing. Every cursor is
 * closed in a finally block, even when reading throws.
 */
package com.ixlerel.whatsappcleaner.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlerel.whatsappcleaner.model.CaffeFileAnalyserResult;

import java.util.ArrayList;
import java.util.List;

import static com.ixlerel.whatsappcleaner.db.DatabaseHelper.COLUMN_PATH;
import static com.ixlerel.whatsappcleaner.db.DatabaseHelper.COLUMN_SCORE;
import static com.ixlerel.whatsappcleaner.db.DatabaseHelper.COLUMN_TAG;
import static com.ixlerel.whatsappcleaner.db.DatabaseHelper.COLUMN_TIME;
import static com.ixlerel.whatsappcleaner.db.DatabaseHelper.COLUMN_VECTOR;
import static com.ixlerel.whatsappcleaner.db.DatabaseHelper.TABLE_FACE_VECTOR;
import static com.ixlerel.whatsappcleaner.db.DatabaseHelper.TABLE_PHOTO_TAG;

/**
 * The queries over a database opened through DatabaseManager.
 */
public class QueryExecutor {

    /**
     * The saved tag of the path; result -1 when the path has none.
     */
    public CaffeFileAnalyserResult getPhotoTag(SQLiteDatabase db, String path) {
        CaffeFileAnalyserResult result = new CaffeFileAnalyserResult();
        // The path is bound as a selection argument, so quotes or other SQL characters in file
        // names cannot break the query.
        Cursor cursor = db.query(TABLE_PHOTO_TAG, new String[]{COLUMN_TAG, COLUMN_SCORE},
                COLUMN_PATH + " = ?", new String[]{path}, null, null, null);
        try {
            // The path is the primary key, so at most one row comes back; the score is read into
            // max.
            if (cursor.moveToFirst()) {
                result.result = cursor.getInt(0);
                result.max = cursor.getFloat(1);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Saves the path's tag, replacing an earlier one.
     */
    public void setPhotoTag(SQLiteDatabase db, String path, int tag, float score, long time) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, path);
        values.put(COLUMN_TAG, tag);
        values.put(COLUMN_SCORE, score);
        values.put(COLUMN_TIME, time);
        // REPLACE deletes any old row for the path and inserts this one, so all four columns come
        // from this call.
        db.insertWithOnConflict(TABLE_PHOTO_TAG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The time of the newest saved tag, 0 when none is saved.
     */
    public long getLatestTagTime(SQLiteDatabase db) {
        // MAX over an empty table still returns one row holding NULL, so the 0 for an empty table
        // comes from getLong reading that NULL rather than from moveToFirst failing.
        Cursor cursor = db.rawQuery("SELECT MAX(" + COLUMN_TIME + ") FROM " + TABLE_PHOTO_TAG, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The paths that have a saved face vector.
     */
    public List<String> getAllSavedFaceVector(SQLiteDatabase db) {
        List<String> paths = new ArrayList<>();
        // Only the path column is fetched; the vectors themselves are not loaded.
        Cursor cursor = db.query(TABLE_FACE_VECTOR, new String[]{COLUMN_PATH}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    /**
     * Saves the path's face vector, comma-separated values, replacing an earlier one.
     */
    public void addFaceVector(SQLiteDatabase db, String path, String vector) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, path);
        values.put(COLUMN_VECTOR, vector);
        db.insertWithOnConflict(TABLE_FACE_VECTOR, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFaceVector(SQLiteDatabase db, String path) {
        // Nothing is deleted when the path has no saved vector.
        db.delete(TABLE_FACE_VECTOR, COLUMN_PATH + " = ?", new String[]{path});
    }
}
