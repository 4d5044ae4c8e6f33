/*
 * Pairs a user id with a count of deleted photos in public fields.
 */
package com.ixlerel.whatsappcleaner.model;

public class PhotosDeletedModel {
    public String userid;
    public int photos_deleted;

    public PhotosDeletedModel(String userid, int photos_deleted) {
        this.userid = userid;
        this.photos_deleted =photos_deleted;
    }
}
