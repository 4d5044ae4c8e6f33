/*
 * Holds photo totals and a junk share, with snake_case fields behind camelCase accessors; the junk
 * percentage is kept as a string set directly, not computed from the counts.
 */
package com.ixlerel.whatsappcleaner.model;

public class AppStats {
    private Integer total_photos;

    private Integer junk_photos;

    private String junk_percent;

    public String getJunkPercent() {
        return junk_percent;
    }

    public void setJunkPercent(String junk_percent) {
        this.junk_percent = junk_percent;
    }

    public Integer getJunkPhotos() {
        return junk_photos;
    }

    public void setJunkPhotos(Integer junk_photos) {
        this.junk_photos = junk_photos;
    }

    public Integer getTotalPhotos() {
        return total_photos;
    }

    public void setTotalPhotos(Integer total_photos) {
        this.total_photos = total_photos;
    }
}
