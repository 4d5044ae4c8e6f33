/*
 * Holds app-wide constant values; the private constructor prevents instances.
 */
package com.ixlerel.accessibility.config;

public class Constants {

    private Constants() {
    }

    public static final String GREETINGS_URL = "http://links.example/greetings";
}
