/*
 * Per-file record of a hash, a numeric tag, a modification time, a confidence and an integer path
 * index. The constructor also derives a filename and a media type from a path string that it does
 * not keep.
 */
package com.ixlerel.whatsappcleaner.model;

import java.io.File;

/**
 * Class for Basic Data Retrival
 */
public class FileHashCategoryData {

    private String hash;
    private int tag;
    private String modifiedtime;
    private String filename;
    private String type;
    private int path;
    private float confidence;

    /**
     * Only the file name of path is stored; the path field takes stringpathindex, so getPath
     * returns that index, not the string.
     */
    public FileHashCategoryData(String hash, int tag, String modifiedtime, String path, float confidence, int stringpathindex) {
        this.hash = hash;
        this.tag = tag;
        this.modifiedtime = modifiedtime;
        this.path=stringpathindex;
        this.confidence = confidence;
        File pathName = new File(path);
        this.filename = pathName.getName();
        // type gets the apiShortName of the last matching extension, or stays null if none
        // matches; "a.jpg" gives "i" and "clip.mp4" gives "v". The suffix test is case-sensitive,
        // so "A.JPG" leaves type null.
        for (MediaExtension mediaExtension: MediaExtension.getList()){
            if(filename.endsWith(mediaExtension.extension))
                this.type = mediaExtension.apiShortName;
        }
    }

    public String getModifiedtime() {
        return modifiedtime;
    }

    public void setModifiedtime(String modifiedtime) {
        this.modifiedtime = modifiedtime;
    }

    public int getTag() {

        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getType() {
        return type;
    }


    public String getFilename() {
        return filename;
    }


    public int getPath() {
        return path;
    }


    public void setPath(int path) {
        this.path = path;
    }


    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }
}
