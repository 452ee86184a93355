// Stand-in for zhy okhttputils (not served by any registry): a POST of one string body (plain text
// unless a media type is given).
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request fillRequest(Request.Builder builder) {
        if (content == null) {
            throw new IllegalArgumentException("the content can not be null !");
        }
        MediaType type = mediaType != null ? mediaType : MEDIA_TYPE_PLAIN;
        return builder.post(RequestBody.create(type, content)).build();
    }
}
