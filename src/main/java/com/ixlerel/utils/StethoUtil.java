/*
 * Debug tooling hooks: install and addNetworkInterceptors both have empty bodies, so calling them
 * changes nothing.
 */
package com.ixlerel.utils;

import android.content.Context;

import com.squareup.okhttp.Interceptor;

import java.util.List;

public class StethoUtil {

    public static void install(Context context) {
    }

    public static void addNetworkInterceptors(List<Interceptor> interceptors) {
    }
}
