/*
 * Carries a user's email, name, version and phone, plus an Integer s, in public fields set by the
 * constructor.
 */
package com.ixlerel.whatsappcleaner.model;

public class NewUser {
    public String email;
    public String name;
    public String version;
    public String phone;
    public Integer s;

    public NewUser(String email, String name, String version, String phone, Integer s) {
        this.email = email;
        this.name = name;
        this.version = version;
        this.phone = phone;
        this.s = s;
    }
}
