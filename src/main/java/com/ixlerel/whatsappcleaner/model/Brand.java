/*
 * Plain holder for one brand entry: image url and size, points, category id and name, a target
 * link, and a disabled flag, each read and written through its own accessor.
 */
package com.ixlerel.whatsappcleaner.model;

public class Brand {

    private String category;
    private String url;
    private int width;
    private int height;
    private int points;
    private String brand;
    private String targetLink;
    private String categoryName;
    /**
     * Package-private and false until setDisabled is called.
     */
    boolean disabled;

    public void setBrand(String brand){
        this.brand=brand;
    }

    public String getBrand(){
        return brand;
    }

    /**
     * Stores into points, which getPoints returns.
     */
    public void setPoint(int points){
        this.points=points;
    }

    public int getPoints(){
        return points;
    }

    public void setUrl(String url){
        this.url=url;
    }

    public String getUrl(){
        return url;
    }

    public void setWidth(int width){
        this.width=width;
    }

    public int getWidth(){
        return width;
    }

    public void setHeight(int height){
        this.height=height;
    }

    public int getHeight(){
        return height;
    }

    public void setCategory(String category){
        this.category=category;
    }

    public String getCategory(){
        return category;
    }

    public void setTargetLink(String targetLink){
        this.targetLink=targetLink;
    }

    public String getTargetLink(){
        return targetLink;
    }

    public void setDisabled(boolean disabled){
        this.disabled=disabled;
    }

    public boolean getDisabled(){
        return disabled;
    }

    public void setCategoryName(String categoryName){
        this.categoryName=categoryName;
    }

    public String getCategoryName(){
        return categoryName;
    }
}
