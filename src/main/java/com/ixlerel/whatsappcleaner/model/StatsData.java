/*
 * Holds a user's photo statistics: deleted, junk and total counts, a junk percentage as a string,
 * a time series of deletions and per-app junk entries. The two lists start empty rather than null,
 * but their setters store whatever list is passed, null included. Snake_case private fields sit
 * behind camelCase getters and setters.
 */
package com.ixlerel.whatsappcleaner.model;

import java.util.ArrayList;
import java.util.List;

public class StatsData {

	/**
	 * Integer rather than int, so the counts read as null until set.
	 */
	private Integer photos_deleted;
	private Integer junk_photos;
	private Integer total_photos;
	private String junk_percent;
	private String userid;
	/**
	 * Initialised so getTimeSeries and getJunkPerPaths return empty lists before any setter runs.
	 */
	private List<TimeSeries> time_series = new ArrayList<TimeSeries>();
	private List<JunkPerPath> junk_per_path = new ArrayList<JunkPerPath>();

	public List<TimeSeries> getTimeSeries() {
		return this.time_series;
	}

	public void setTimeSeries(List<TimeSeries> timeSeries) {
		this.time_series = timeSeries;
	}

	public Integer getPhotosDeleted() {
		return this.photos_deleted;
	}

	public void setPhotosDeleted(Integer photos_deleted) {
		this.photos_deleted = photos_deleted;
	}

	public Integer getTotalPhotos() {
		return this.total_photos;
	}

	public void setTotalPhotos(Integer total_photos) {
		this.total_photos = total_photos;
	}

	public List<JunkPerPath> getJunkPerPaths() {
		return this.junk_per_path;
	}

	public void setJunkPerPaths(List<JunkPerPath> junk_per_path) {
		this.junk_per_path = junk_per_path;
	}

	public Integer getJunkPhotos() {
		return junk_photos;
	}

	public void setJunkPhotos(Integer junk_photos) {
		this.junk_photos = junk_photos;
	}

	public String getJunkPercent() {
		return junk_percent;
	}

	public void setJunkPercent(String junk_percent) {
		this.junk_percent = junk_percent;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
