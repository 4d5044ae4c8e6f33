/*
 * Pairs a user id with a count and a list of favorited photos; the list is stored as given, not
 * copied.
 */
package com.ixlerel.whatsappcleaner.model;

import java.util.List;

public class PhotosFavoritedModel {
    public String userid;
    public int photos_favorited;
    public List<String> photo_list;

    public PhotosFavoritedModel(String userid, int photos_favorited, List<String> photo_list) {
        this.userid = userid;
        this.photos_favorited =photos_favorited;
        this.photo_list =photo_list;
    }
}
