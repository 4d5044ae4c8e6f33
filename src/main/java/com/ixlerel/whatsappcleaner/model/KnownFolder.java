/*
 * Describes a folder by path and display name, with flags for junk and for showing thumbnails.
 * FileCategorization matches display names against these to choose thumbnail rows or a single
 * summary header.
 */
package com.ixlerel.whatsappcleaner.model;

public class KnownFolder {
    String path, display_name;
    boolean is_junk, show_thumnails;

    public KnownFolder(String path, String display_name, boolean is_junk, boolean show_thumnails){
        this.path=path;
        this.display_name=display_name;
        this.is_junk=is_junk;
        this.show_thumnails=show_thumnails;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return display_name;
    }

    public boolean isJunk() {
        return is_junk;
    }

    public boolean isShowThumnails() {
        return show_thumnails;
    }
}
