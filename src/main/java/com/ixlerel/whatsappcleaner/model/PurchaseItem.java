/*
 * Holds a message and an upload URL in public fields.
 */
package com.ixlerel.whatsappcleaner.model;

public class PurchaseItem {

    public String message;
    public String uploadURL;
}
