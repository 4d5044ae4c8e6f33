/*
 * Plain holder of three public strings: user id, email and salt.
 */
package com.ixlerel.whatsappcleaner.model;

public class UserData {
    public String userid;
    public String email;
    public String salt;
}
