/*
 * Keeps the given array of brand names by reference; no accessor is declared.
 */
package com.ixlerel.whatsappcleaner.model;

public class DisableBrand {

    private String []brands;

    public DisableBrand(String []brands){
        this.brands=brands;
    }

}
