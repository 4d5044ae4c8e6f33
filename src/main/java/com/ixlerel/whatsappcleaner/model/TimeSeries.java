/*
 * Holds a deleted-photo count and a time string for one point of StatsData's time series, behind
 * getters and setters.
 */
package com.ixlerel.whatsappcleaner.model;

public class TimeSeries {

	private Integer photos_deleted;
	private String time;

	public Integer getPhotosDeleted() {
		return photos_deleted;
	}

	public void setPhotosDeleted(Integer photos_deleted) {
		this.photos_deleted = photos_deleted;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
