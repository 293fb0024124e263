/*
 * Hands out one cached Retrofit instance for the base URL, which it reads from a system property
 * on every call. The instance is rebuilt only when that property changes, and callers holding the
 * old instance keep it.
 */
package com.elrenia.yogasanainhindi.webapi;

import retrofit2.Retrofit;

/**
 * One Retrofit client on the backend's base URL. The URL is the setting "yoga.api.url", by
 * default this machine.
 */
public class ApiClient {

    public static final String BASE_URL_SETTING = "yoga.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Retrofit rejects a base URL without a trailing slash, so the setting must end in
            // one.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
        }
        return retrofit;
    }
}
