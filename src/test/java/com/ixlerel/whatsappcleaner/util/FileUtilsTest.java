/*
 * Checks that FileUtils.getHash depends only on file content: the same bytes under another name
 * give the same hex digest, and one changed byte gives a different one.
 */
package com.ixlerel.whatsappcleaner.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the content as UTF-8 into a new file in the rule's temporary folder, which JUnit
     * deletes after the test.
     */
    private File write(String name, String content) throws IOException {
        File f = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return f;
    }

    @Test
    public void hashFollowsContentOnly() throws IOException {
        String hash = FileUtils.getHash(write("a.jpg", "abc"));
        // The fixed expected digest for the three bytes "abc" pins both the algorithm and the
        // lowercase hex format.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hash);
        assertEquals(hash, FileUtils.getHash(write("copy.jpg", "abc")));
        assertNotEquals(hash, FileUtils.getHash(write("b.jpg", "abd")));
    }
}
