/*
 * Creates the app's SQLite file with two tables, each keyed by file path.
 */
package com.ixlerel.whatsappcleaner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the model's tag of each photo path, and the face vector of each camera
 * photo path.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "whatsappcleaner.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new versions on
     * the next open.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_PHOTO_TAG = "photo_tag";
    static final String TABLE_FACE_VECTOR = "face_vector";
    static final String COLUMN_PATH = "path";
    static final String COLUMN_TAG = "tag";
    static final String COLUMN_SCORE = "score";
    static final String COLUMN_TIME = "time";
    static final String COLUMN_VECTOR = "vector";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because path is the primary key there is at most one tag row per path, and
        // QueryExecutor's CONFLICT_REPLACE writes rely on this to overwrite.
        db.execSQL("CREATE TABLE " + TABLE_PHOTO_TAG + " (" + COLUMN_PATH + " TEXT PRIMARY KEY, "
                + COLUMN_TAG + " INTEGER NOT NULL, " + COLUMN_SCORE + " REAL NOT NULL, "
                + COLUMN_TIME + " INTEGER NOT NULL)");
        // The vector is stored as one text value per path.
        db.execSQL("CREATE TABLE " + TABLE_FACE_VECTOR + " (" + COLUMN_PATH + " TEXT PRIMARY KEY, "
                + COLUMN_VECTOR + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
