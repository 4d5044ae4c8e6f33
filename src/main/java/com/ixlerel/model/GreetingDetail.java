/*
 * Plain data holder for one greeting item in the suggestion gallery.
 */
package com.ixlerel.model;

public class GreetingDetail {
    public String id;
    public String url;
    public int width;
    public int height;
    public String medres;
    public String thumbnail;
    public String targetLink;
}
