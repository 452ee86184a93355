/*
 * Holds one OkHttpClient for the whole process, built lazily on the first getInstance call, with
 * the same timeout in milliseconds for connecting, reading and writing. Every caller of
 * getOkHttpClient shares that client and its connection pool.
 */
package com.elneria.international.ThreadPoolExecutor;

import com.elneria.international.internet.core.HttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the pool's requests (ElneriaHttpRequest), with HttpUtils.TIMEOUT for
 * connecting, reading and writing.
 */
public class OkHttpHelp {

    /**
     * volatile, so a thread that sees a non-null instance also sees the fully built client.
     */
    private static volatile OkHttpHelp instance;
    private final OkHttpClient okHttpClient;

    private OkHttpHelp() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(HttpUtils.TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HttpUtils.TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpUtils.TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpHelp getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelp.class) {
                if (instance == null) {
                    instance = new OkHttpHelp();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
