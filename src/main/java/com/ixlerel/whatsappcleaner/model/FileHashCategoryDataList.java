/*
 * Bundles hash records with tag and path lookup tables. The constructor copies each list, so later
 * changes to the caller's lists don't reach this object.
 */
package com.ixlerel.whatsappcleaner.model;

import java.util.ArrayList;
import java.util.List;

public class FileHashCategoryDataList {
    private List<FileHashCategoryData> hashobjects;
    private List<TagMap> tagmapper;
    private List<PathMap> pathmapper;

    /**
     * Each argument must be non-null, since the ArrayList copy constructor throws on null.
     */
    public FileHashCategoryDataList(List<FileHashCategoryData> hashobjects, List<TagMap> tagmapper, List<PathMap> pathmapper) {
        this.hashobjects = new ArrayList<FileHashCategoryData>(hashobjects);
        this.tagmapper = new ArrayList<TagMap>(tagmapper);
        this.pathmapper = new ArrayList<PathMap>(pathmapper);
    }
}
