package com.ixlerel.whatsappcleaner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide owner of the one database connection. Every openDatabase is paired with a
 * closeDatabase; the connection closes when the last user closes it.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final SQLiteOpenHelper databaseHelper;
    private SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet matched by a closeDatabase.
     */
    private int openCounter;

    private DatabaseManager(SQLiteOpenHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Called by the application at its start, before any getInstance.
     */
    public static synchronized void initializeInstance(Context context) {
        // The application context keeps the helper from holding an activity. Calling this again
        // replaces the instance and resets its counter.
        instance = new DatabaseManager(new DatabaseHelper(context.getApplicationContext()));
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        // Only the first opener creates the connection, and later openers share it.
        if (openCounter == 1) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        openCounter--;
        // The last matching close ends the connection for everyone. No caller may use the database
        // after its own close.
        if (openCounter == 0) {
            database.close();
        }
    }
}
