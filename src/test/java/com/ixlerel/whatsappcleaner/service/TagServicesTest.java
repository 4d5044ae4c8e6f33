/*
 * Runs CaffeTagService and FaceVectorService on generated camera pictures and reads their results
 * back from the database through QueryExecutor. The pictures are real PNGs drawn with native
 * graphics, so the analysers get decodable pixels. Each read in the test goes through a helper
 * that closes what it opened, which keeps DatabaseManager's open count balanced while the services
 * use the database too.
 */
package com.ixlerel.whatsappcleaner.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixlerel.whatsappcleaner.activity.Screens;
import com.ixlerel.whatsappcleaner.db.DatabaseManager;
import com.ixlerel.whatsappcleaner.db.QueryExecutor;
import com.ixlerel.whatsappcleaner.model.CaffeFileAnalyser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagServicesTest {
    private final QueryExecutor queries = new QueryExecutor();
    private File dcim;

    @Before
    public void setUp() {
        Screens.app("tag-user");
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
    }

    /** A 64x64 noisy PNG (over 1000 bytes) of the colour's hue, brightness between half and full. */
    static File picture(File dir, String name, int red, int green, int blue) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The fixed seed 1 gives every picture the same noise on every run.
        Random random = new Random(1);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++) {
                // v lies between 0.5 and 1, so each channel is scaled; for example, red 255 at v
                // 0.75 gives 191.
                float v = 0.5f + random.nextFloat() / 2;
                // The alpha byte is ff, and the channels are packed as ARGB.
                bitmap.setPixel(x, y, 0xff000000 | (int) (red * v) << 16 | (int) (green * v) << 8 | (int) (blue * v));
            }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the query and then one closeDatabase, even if it throws; this suits queries that do
     * exactly one openDatabase.
     */
    private <T> T db(Callable<T> query) throws Exception {
        try {
            return query.call();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns -1 while the path has no stored tag.
     */
    private int tag(final String path) throws Exception {
        return db(new Callable<Integer>() {
            public Integer call() {
                return queries.getPhotoTag(DatabaseManager.getInstance().openDatabase(), path).result;
            }
        });
    }

    @Test
    public void tagServiceTagsNewImagesAndTheTagIsReused() throws Exception {
        final File image = picture(dcim, "a.png", 255, 0, 0);
        Robolectric.buildService(CaffeTagService.class).create().startCommand(0, 1);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The tag is read afresh on each check, with its own open and close, so a row
                // written by the service shows up.
                return tag(image.getPath()) != -1;
            }
        });
        assertEquals(0, tag(image.getPath())); // red: class 0, greetings

        // The same path is rewritten in cyan and still gives 0, so analyseFile returns the stored
        // tag for a known path instead of analysing the new pixels.
        picture(image.getParentFile(), "a.png", 0, 255, 255); // same path, now cyan
        assertEquals(0, CaffeFileAnalyser.getInstance().analyseFile(image.getPath()).result);
    }

    @Test
    public void faceVectorServiceStoresFacesOfCameraPhotosAndDropsStaleOnes() throws Exception {
        final String face = picture(dcim, "IMG_20200101_101010.png", 224, 172, 105).getPath(); // skin tone
        // A blue sky picture must not end up among the saved faces.
        String sky = picture(dcim, "IMG_20200101_111111.png", 40, 90, 250).getPath();
        // A MediaStore provider that returns both paths as DATA rows makes the service see them as
        // the device's camera photos.
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        rows.addRow(new Object[]{face});
        rows.addRow(new Object[]{sky});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        db(new Callable<Void>() {
            public Void call() {
                // A stored vector for a path the provider no longer lists; the service must drop
                // it.
                queries.addFaceVector(DatabaseManager.getInstance().openDatabase(), "/gone.jpg", "0.1,0.1,0.9,0.9");
                return null;
            }
        });
        Robolectric.buildService(FaceVectorService.class).create().startCommand(0, 1);
        final Callable<List<String>> saved = new Callable<List<String>>() {
            public List<String> call() throws Exception {
                return db(new Callable<List<String>>() {
                    public List<String> call() {
                        return queries.getAllSavedFaceVector(DatabaseManager.getInstance().openDatabase());
                    }
                });
            }
        };
        // The wait ends only when the saved list is exactly the face picture, meaning /gone.jpg
        // was removed and the sky picture was never added.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return saved.call().equals(Collections.singletonList(face));
            }
        });
    }
}
