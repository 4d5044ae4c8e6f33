/*
 * Holds a percentage and a picture count in private fields without accessors.
 */
package com.ixlerel.whatsappcleaner.model;

public class HeaderData {
	private int percentage;
	private int picCount;
}
