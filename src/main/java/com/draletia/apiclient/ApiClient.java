/*
 * Hands out one shared Retrofit client with a Gson converter for the video API, built lazily from
 * BASE_URL.
 */
package com.draletia.apiclient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The video API's address, a setting: the system property "api.url", else the API server on
     * this machine.
     */
    public static String BASE_URL = System.getProperty("api.url", "http://127.0.0.1:8088/");

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Rebuilds whenever BASE_URL no longer matches the client's address, so a new value in the
        // field, as tests assign, takes effect on the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
