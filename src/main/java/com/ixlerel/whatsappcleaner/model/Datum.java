/*
 * Carries one displayable item: text (title, message, days), media links (url, videoUrl, low- and
 * medium-resolution images with sizes, hash, originalPath), sale data (price, onSale) and
 * share-count display. The image fields also have with-variants that assign and return this, so a
 * chain such as withHash(h).withUrl(u) fills one object.
 */
package com.ixlerel.whatsappcleaner.model;

public class Datum {

    private String title;
    private String message;
    private long days;
    private String videoUrl;

    /**
     * Low-resolution width and height are kept as strings, while medium-resolution width and
     * height are ints.
     */
    private String lowresHeight;

    private String hash;

    /**
     * Stays 0 until set.
     */
    private int medresWidth;

    private String url;

    private String lowres;

    private String lowresWidth;

    private int medresHeight;

    private String medres;

    private String originalPath;

    private String price;

    private boolean onSale;

    private int shareCount;

    /**
     * Independent of shareCount; this flag is stored separately from the count.
     */
    private boolean showShareCount;

    public void setTitle(String title){
        this.title=title;
    }

    public String getTitle(){
        return title;
    }

    public void setMessage(String msg){
        this.message=msg;
    }

    public String getMessage(){
        return message;
    }

    public void setDays(long days){
        this.days=days;
    }
    public long getDays(){
        return days;
    }

    public void setVideoUrl(String url){
        this.videoUrl=url;
    }
    public String getVideoUrl(){
        return videoUrl;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean getShowShareCount() {
        return showShareCount;
    }

    public void setShowShareCount(boolean showShareCount) {
        this.showShareCount = showShareCount;
    }

    public String getLowresHeight() {
        return lowresHeight;
    }

    public void setLowresHeight(String lowresHeight) {
        this.lowresHeight = lowresHeight;
    }

    /**
     * Assigns like setLowresHeight but returns this for chaining. Title, message, days, videoUrl,
     * price, onSale, shareCount, showShareCount and originalPath have only plain setters.
     */
    public Datum withLowresHeight(String lowresHeight) {
        this.lowresHeight = lowresHeight;
        return this;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public Datum withHash(String hash) {
        this.hash = hash;
        return this;
    }

    public int getMedresWidth() {
        return medresWidth;
    }

    public void setMedresWidth(int medresWidth) {
        this.medresWidth = medresWidth;
    }

    public Datum withMedresWidth(int medresWidth) {
        this.medresWidth = medresWidth;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Datum withUrl(String url) {
        this.url = url;
        return this;
    }

    public String getLowres() {
        return lowres;
    }

    public void setLowres(String lowres) {
        this.lowres = lowres;
    }

    public Datum withLowres(String lowres) {
        this.lowres = lowres;
        return this;
    }

    public String getLowresWidth() {
        return lowresWidth;
    }

    public void setLowresWidth(String lowresWidth) {
        this.lowresWidth = lowresWidth;
    }

    public Datum withLowresWidth(String lowresWidth) {
        this.lowresWidth = lowresWidth;
        return this;
    }

    public int getMedresHeight() {
        return medresHeight;
    }

    public void setMedresHeight(int medresHeight) {
        this.medresHeight = medresHeight;
    }

    public Datum withMedresHeight(int medresHeight) {
        this.medresHeight = medresHeight;
        return this;
    }

    public String getMedres() {
        return medres;
    }

    public void setMedres(String medres) {
        this.medres = medres;
    }

    public Datum withMedres(String medres) {
        this.medres = medres;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Follows the get prefix rather than is, like getShowShareCount.
     */
    public boolean getOnSale() {
        return onSale;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
