/*
 * Receives the email address or phone number that a user entered.
 */
package com.ixlerel.whatsappcleaner.interfaces;

public interface IUserDetailsListener {
    void userDetails(String emailOrNumber);
}
