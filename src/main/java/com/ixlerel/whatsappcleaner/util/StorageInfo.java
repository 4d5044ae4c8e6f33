package com.ixlerel.whatsappcleaner.util;

/**
 * A storage root, such as the external storage directory or an SD card.
 */
public class StorageInfo {
    public final String filepath;

    public StorageInfo(String filepath) {
        this.filepath = filepath;
    }
}
