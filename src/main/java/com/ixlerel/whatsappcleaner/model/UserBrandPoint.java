/*
 * Holds six public text fields for a brand share, all set together by the constructor.
 */
package com.ixlerel.whatsappcleaner.model;

public class UserBrandPoint {
    public String brand;
    public String recipient;
    public String hs;
    public String id;
    public String isgroup;
    public String sharedfrom;

    /**
     * The hash argument is stored in the field hs.
     */
    public UserBrandPoint(String brand, String recipient, String hash, String id, String isgroup, String sharedfrom) {
        this.brand = brand;
        this.recipient = recipient;
        this.hs = hash;
        this.id = id;
        this.isgroup = isgroup;
        this.sharedfrom = sharedfrom;
    }
}
