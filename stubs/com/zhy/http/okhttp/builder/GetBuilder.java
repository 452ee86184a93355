// Stand-in for zhy okhttputils (not served by any registry): a GET whose params go URL-encoded into
// the query string, after any query the URL already has.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected String requestUrl() {
        String base = super.requestUrl();
        if (params == null || params.isEmpty()) {
            return base;
        }
        HttpUrl parsed = HttpUrl.parse(base);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + base);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Request fillRequest(Request.Builder builder) {
        return builder.get().build();
    }
}
