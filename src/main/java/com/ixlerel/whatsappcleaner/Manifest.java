/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.ixlerel.whatsappcleaner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixlerel.whatsappcleaner.permission.C2D_MESSAGE";
    }
}
