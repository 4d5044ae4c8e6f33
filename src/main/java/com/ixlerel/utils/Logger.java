package com.ixlerel.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Logger {

    private static String getClassName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Index 4 counts frames from getStackTrace itself; calling through another wrapper would
        // report the wrong caller. A JVM's trace lacks the VM frame, so it can end before index 4.
        StackTraceElement caller = trace[Math.min(4, trace.length - 1)];
        return caller.getFileName() + " (" + caller.getMethodName() + ")";
    }

    /**
     * Debug messages are discarded.
     */
    public static void d(String message) {
    }

    public static void i(String message) {
        Crashlytics.log(Log.INFO, getClassName(), message);
    }

    public static void e(String message) {
        Crashlytics.log(Log.ERROR, getClassName(), message);
    }

    public static void e(Throwable throwable) {
        throwable.printStackTrace();
        Crashlytics.logException(throwable);
    }
}
