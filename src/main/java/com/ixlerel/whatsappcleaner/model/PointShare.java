/*
 * Holds a single points value in a public field.
 */
package com.ixlerel.whatsappcleaner.model;

public class PointShare {
    public int points;
}
