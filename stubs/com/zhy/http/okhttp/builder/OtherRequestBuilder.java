// Stand-in for zhy okhttputils (not served by any registry): PUT and the other methods with a body,
// given as a RequestBody or as plain text.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private final String method;
    private RequestBody requestBody;
    private String content;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public OtherRequestBuilder requestBody(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request fillRequest(Request.Builder builder) {
        RequestBody body = requestBody;
        if (body == null) {
            body = RequestBody.create(MEDIA_TYPE_PLAIN, content == null ? "" : content);
        }
        return builder.method(method, body).build();
    }
}
