package com.ixlerel.whatsappcleaner.util;

import com.ixlerel.whatsappcleaner.model.MediaExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * MD5 of the file's bytes as 32 lowercase hex characters, so files with equal content get
     * equal hashes.
     */
    public static String getHash(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers handle only IOException.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            // Reading in 8 KB chunks keeps memory flat for large videos.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps the leading zero: byte 0x0a gives "0a", so the hash is always 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Images are the known extensions without a MIME type.
     */
    public static boolean isFileTypeImage(File file) {
        MediaExtension ext = getExtension(file);
        return ext != null && ext.mediaType == null;
    }

    /**
     * The MIME type of a video or audio file; null for images and unknown files.
     */
    public static String getFileMediaType(File file) {
        MediaExtension ext = getExtension(file);
        return ext == null ? null : ext.mediaType;
    }

    /**
     * The known extension the file's name ends with; null for an unknown file.
     */
    public static MediaExtension getExtension(File file) {
        // The first match in getList's order wins. The match is case-sensitive and looks only at
        // the end of the name.
        for (MediaExtension ext : MediaExtension.getList()) {
            if (file.getName().endsWith(ext.extension)) {
                return ext;
            }
        }
        return null;
    }
}
