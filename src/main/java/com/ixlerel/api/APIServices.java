package com.ixlerel.api;

import com.ixlerel.utils.OkHttpLoggingInterceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Base of the API singletons: one OkHttp client and a Retrofit on the server's base address, which
 * is read from the system property whatsappcleaner.server.url.
 */
public class APIServices {

    private static final String SERVER_URL_PROPERTY = "whatsappcleaner.server.url";
    /**
     * Used when the property is unset. The URL concatenation in subclasses expects the trailing
     * slash.
     */
    private static final String DEFAULT_SERVER_URL = "http://services.example/whatsapp/";

    protected final OkHttpClient client = new OkHttpClient();
    protected final Retrofit retrofit;

    protected APIServices() {
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        OkHttpLoggingInterceptor.addNetworkInterceptors(client.networkInterceptors());
        // Built after the client is set up and with that same client, so the timeouts and
        // interceptors apply to every call.
        retrofit = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The server's base address, ending in a slash; the full URLs are built under it.
     */
    protected static String getServerUrl() {
        // Read on each call, so full URLs built later follow a changed property, while retrofit
        // keeps the base address it was built with.
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }
}
