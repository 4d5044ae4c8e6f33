/*
 * Groups integer limits for clean, trending, share and refer actions with a message string.
 */
package com.ixlerel.whatsappcleaner.model;

public class PointLimit {
    public int clean;
    public int trending;
    public int trending_single;
    public int share;
    public int share_single;
    public int refer;
    public String message;

}
