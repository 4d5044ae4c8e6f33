/*
 * Holds an AppStats value together with an app's name and URL behind getters and setters;
 * StatsData keeps a list of these per user.
 */
package com.ixlerel.whatsappcleaner.model;

public class JunkPerPath {
    private AppStats app_stats;
    private String app_name;
    private String app_url;

    public AppStats getAppStats() {
        return app_stats;
    }

    public void setAppStats(AppStats app_stats) {
        this.app_stats = app_stats;
    }

    public String getAppName() {
        return app_name;
    }

    public void setAppName(String app_name) {
        this.app_name = app_name;
    }

    public String getAppUrl() {
        return app_url;
    }

    public void setAppUrl(String app_url) {
        this.app_url = app_url;
    }
}
