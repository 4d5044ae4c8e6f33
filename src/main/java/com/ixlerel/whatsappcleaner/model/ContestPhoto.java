/*
 * Read-only image record (medium-size url, hash, count and size): no setters exist and the fields
 * are package-private.
 */
package com.ixlerel.whatsappcleaner.model;

public class ContestPhoto {
    String medres;
    String hash;
    int count;
    int medres_width;
    int medres_height;

    public String getMedres() {
        return medres;
    }

    public String getHash() {
        return hash;
    }

    public int getCount() {
        return count;
    }

    public int getMedresWidth() {
        return medres_width;
    }

    public int getMedresHeight() {
        return medres_height;
    }
}
