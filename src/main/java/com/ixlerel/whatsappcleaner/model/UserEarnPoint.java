package com.ixlerel.whatsappcleaner.model;

/**
 * The user's earned points as the server returns them.
 */
public class UserEarnPoint {
    /**
     * 0 when the response has no points key.
     */
    private int points;

    public int getPoints() {
        return points;
    }
}
