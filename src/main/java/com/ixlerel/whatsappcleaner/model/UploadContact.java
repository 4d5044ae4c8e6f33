/*
 * Pairs a user id with a list of phone contacts, set once through the constructor.
 */
package com.ixlerel.whatsappcleaner.model;

import java.util.List;

public class UploadContact {
    String userid;
    List<PhoneContact> cs;

    public UploadContact(String userid, List<PhoneContact> phoneContacts) {
        this.userid = userid;
        this.cs = phoneContacts;
    }
}
