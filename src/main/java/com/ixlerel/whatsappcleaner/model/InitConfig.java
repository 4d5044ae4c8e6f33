/*
 * Holds a user's configuration and counters, with helpers that compute the remaining delete quota
 * from referrals and delete attempts.
 */
package com.ixlerel.whatsappcleaner.model;

public class InitConfig {

    public int version;
    public int quota_per_delete_attempt;
    public int quota_per_referral;
    public int personal_photo_frequency;
    public int categories_version;
    public int delete_attempts;
    public int users_referred;
    public int photos_deleted;
    public String country_code;
    public boolean enable_sharing_rewards;

    public int  getLatestAppVersionCode() {
        return version;
    }

    public boolean getEnabledSharing() {
        return enable_sharing_rewards;
    }

    /**
     * Allowance (users_referred + 1) * quota_per_referral minus delete_attempts *
     * quota_per_delete_attempt, divided by quota_per_delete_attempt; 1 referral at 10 and 2
     * attempts at 5 give (20 - 10) / 5 = 2. Throws ArithmeticException when
     * quota_per_delete_attempt is 0.
     */
    public int quotaLeft() {
        return ((((users_referred) + 1) * quota_per_referral) - ((delete_attempts) * quota_per_delete_attempt)) / quota_per_delete_attempt;
    }

    public int quotaLeftPercent() {
        try {
            // The same example gives 2 * 5 * 100 / 20 = 50; any exception, such as a zero divisor,
            // returns 0.
            return quotaLeft() * quota_per_delete_attempt * 100 / (((users_referred) + 1) * quota_per_referral);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Counts one delete attempt, not photos; photo totals go through incrementPhotosDeletedCount.
     */
    public void photosDeleted() {
        delete_attempts = delete_attempts+1;
    }

    public void incrementPhotosDeletedCount(int count) {
        photos_deleted += count;
    }

    public int getPhotosDeleted() {
        return photos_deleted;
    }

    public String getCountryCode() {
        return country_code;
    }
}
