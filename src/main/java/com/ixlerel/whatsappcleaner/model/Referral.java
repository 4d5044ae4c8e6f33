/*
 * Carries a user id and link, a referrer and its link, plus an hs string.
 */
package com.ixlerel.whatsappcleaner.model;

public class Referral {

    public String userid;
    public String referrer;
    public String userlink;
    public String referrerlink;
    public String hs;

    /**
     * Arguments come in the order userId, userlink, referrer, referrerlink, which differs from the
     * field order.
     */
    public Referral(String userId, String userlink, String referrer, String referrerlink,String hs) {
        this.userid = userId;
        this.referrer = referrer;
        this.userlink = userlink;
        this.referrerlink = referrerlink;
        this.hs = hs;
    }

}
