package com.ixlerel.whatsappcleaner.model;

/**
 * One WhatsApp contact sent in an UploadContact.
 */
public class PhoneContact {
    /**
     * Either field stays null unless it is set.
     */
    public String name;
    public String phone;
}
