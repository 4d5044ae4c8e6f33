/*
 * Describes an image with URLs, title, price, sale flag, size and position values, a
 * medium-resolution variant, a message and a processing type.
 */
package com.ixlerel.whatsappcleaner.model;

public class SurpriseImage {
    public String url;
    public String uploadURL;
    public String title;
    public String price;
    public boolean on_sale;
    public int width;
    public int height;
    public int positionx;
    public int positiony;
    public int sizex;
    public int sizey;
    public String medres;
    public int medresHeight;
    public int medresWidth;
    public String message;
    public String processing_type;

    public boolean isHashNotAnalysed() {
        // True whenever uploadURL is non-null, whatever its content.
        return uploadURL != null;
    }
}
