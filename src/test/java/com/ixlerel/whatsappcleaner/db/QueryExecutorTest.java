/*
 * Exercises QueryExecutor's photo-tag and face-vector tables through DatabaseManager, whose opens
 * are counted. The handle stays open until closeDatabase has been called as many times as
 * openDatabase. Writes made through either open must still be readable after the handle is closed
 * and opened again.
 */
package com.ixlerel.whatsappcleaner.db;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueryExecutorTest {
    private final QueryExecutor queries = new QueryExecutor();

    @Test
    public void tagsAndFaceVectorsRoundTripOverCountedOpens() {
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase db = manager.openDatabase();
        SQLiteDatabase nested = manager.openDatabase();

        // A path with no stored tag reads back as result -1.
        assertEquals(-1, queries.getPhotoTag(db, "/a.jpg").result);
        queries.setPhotoTag(db, "/a.jpg", 3, 0.75f, 100L);
        queries.setPhotoTag(nested, "/b.jpg", 12, 0.5f, 200L);
        // One close after two opens leaves one open, so db must still be usable.
        manager.closeDatabase();
        assertTrue(db.isOpen());
        assertEquals(3, queries.getPhotoTag(db, "/a.jpg").result);
        assertEquals(0.75f, queries.getPhotoTag(db, "/a.jpg").max, 0f);
        // The latest tag time is 200, from /b.jpg, which is both the later insert and the larger
        // of the two stored times.
        assertEquals(200L, queries.getLatestTagTime(db));

        queries.addFaceVector(db, "/c.jpg", "0.1,0.2");
        queries.addFaceVector(db, "/d.jpg", "0.3");
        queries.deleteFaceVector(db, "/d.jpg");
        assertEquals(Collections.singletonList("/c.jpg"), queries.getAllSavedFaceVector(db));
        // This second close balances the second open and really closes the handle.
        manager.closeDatabase();
        assertFalse(db.isOpen());

        // Reopening must still find the tag written earlier through the nested open.
        db = manager.openDatabase();
        assertEquals(12, queries.getPhotoTag(db, "/b.jpg").result);
        manager.closeDatabase();
    }
}
