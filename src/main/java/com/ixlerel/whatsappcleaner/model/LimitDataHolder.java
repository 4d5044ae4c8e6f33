/*
 * Keeps one shared PointLimit in a single eagerly created instance; getData returns null until
 * setData has been called.
 */
package com.ixlerel.whatsappcleaner.model;

public class LimitDataHolder {

    private static final LimitDataHolder holder = new LimitDataHolder();
    private PointLimit pointLimit = null;

    public PointLimit getData() {
        return pointLimit;
    }

    public void setData(PointLimit limit) {
        this.pointLimit = limit;
    }

    public static LimitDataHolder getInstance() {
        return holder;
    }
}
