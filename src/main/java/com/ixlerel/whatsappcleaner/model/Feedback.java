/*
 * Holds a user id and a feedback text together as two public fields.
 */
package com.ixlerel.whatsappcleaner.model;

public class Feedback {

    public String userid;
    public String text;

    public Feedback(String userId, String feedback) {
        this.userid = userId;
        this.text = feedback;
    }

}
