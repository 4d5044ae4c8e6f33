/*
 * Hook for adding network interceptors to a list; it adds none.
 */
package com.ixlerel.utils;

import com.squareup.okhttp.Interceptor;

import java.util.List;

public class OkHttpLoggingInterceptor {

    public static void addNetworkInterceptors(List<Interceptor> interceptors) {
    }
}
