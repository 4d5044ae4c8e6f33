/*
 * Gathers a user id, photo hash and product id with a name, phone and address, all as public
 * fields that the constructor sets in parameter order.
 */
package com.ixlerel.whatsappcleaner.model;

public class PurchaseItemRequest {

    public String userid;
    public String photohash;
    public String productid;
    public String name;
    public String phone;
    public String address;

    public PurchaseItemRequest(String userId, String photohash, String productid,String name, String phone, String address) {
        this.userid = userId;
        this.photohash = photohash;
        this.productid = productid;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

}
