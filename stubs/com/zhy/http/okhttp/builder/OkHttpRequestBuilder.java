// Stand-in for zhy okhttputils (not served by any registry): what every request builder holds.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(requestUrl());
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            headerBuilder.add(e.getKey(), e.getValue());
        }
        builder.headers(headerBuilder.build());
        return new RequestCall(fillRequest(builder), id);
    }

    /** The URL to call (GET adds its params here). */
    protected String requestUrl() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        return url;
    }

    /** Sets the method and body on builder and builds the request. */
    protected abstract Request fillRequest(Request.Builder builder);
}
