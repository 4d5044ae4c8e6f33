package com.ixlerel.whatsappcleaner.model;

/**
 * Has no setters, so code and path are fixed at construction.
 */
public class PathMap {
    /**
     * A numeric folder code paired with the folder's path.
     */
    private int code;
    private String path;

    public PathMap(int code, String path) {
        this.code = code;
        this.path = path;
    }

    public int getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }
}
