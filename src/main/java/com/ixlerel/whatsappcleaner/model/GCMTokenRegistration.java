/*
 * Pairs a user id with a messaging token in two public fields.
 */
package com.ixlerel.whatsappcleaner.model;

public class GCMTokenRegistration {
    public String userid;
    public String token;

    public GCMTokenRegistration(String userid, String token) {
        this.userid = userid;
        this.token = token;
    }
}
