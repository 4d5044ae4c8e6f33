/*
 * Fixed table that maps file extensions to a short media letter and, for video and audio, to a
 * MIME type. FileHashCategoryData and MediaFile scan it to classify a file by its name suffix.
 */
package com.ixlerel.whatsappcleaner.model;

import java.util.ArrayList;
import java.util.List;

/**
 * MeidaType-APIName Mapping with Extension Check
 */

public class MediaExtension {
    /**
     * Callers keep the last matching entry, so order matters. getList returns this mutable list
     * directly, so any change to it reaches every caller.
     */
    private static final List<MediaExtension> MEDIA_EXTENSIONs = new ArrayList<MediaExtension>() {
        {
            add(new MediaExtension("jpg", "i", null));
            add(new MediaExtension("png", "i", null));
            add(new MediaExtension("jpeg", "i", null));
            add(new MediaExtension("gif", "g", null));
            add(new MediaExtension("mp4", "v", "video/mp4"));
            add(new MediaExtension("3gp", "v", "video/3gp"));
            add(new MediaExtension("mp3", "a", "audio/mp3"));
        }
    };

    public String extension;
    public String apiShortName;
    public String mediaType;

    /**
     * Private, so the entries above are the only instances.
     */
    private MediaExtension(String extension, String apiShortName, String mediaType) {
        this.extension = extension;
        this.apiShortName = apiShortName;
        this.mediaType = mediaType;
    }

    public static List<MediaExtension> getList() {
        return MEDIA_EXTENSIONs;
    }
}
