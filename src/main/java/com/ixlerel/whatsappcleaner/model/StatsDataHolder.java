/*
 * Keeps one shared StatsData in a single eagerly created instance; getData returns null until
 * setData stores a value.
 */
package com.ixlerel.whatsappcleaner.model;

public class StatsDataHolder {

    private static final StatsDataHolder holder = new StatsDataHolder();
    private StatsData statsData = null;

    public StatsData getData() {
        return statsData;
    }

    public void setData(StatsData data) {
        this.statsData = data;
    }

    public static StatsDataHolder getInstance() {
        return holder;
    }
}
