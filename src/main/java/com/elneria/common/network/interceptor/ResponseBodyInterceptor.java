/*
 * Lets subclasses inspect or replace a response after seeing its body as text. Each call proceeds
 * with the request, buffers the whole body, decodes a copy and passes it with the URL path to the
 * abstract hook, whose return value becomes the response.
 */
package com.elneria.common.network.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 读出响应体交给子类处理的拦截器：子类可返回换了响应体的新响应
 */
public abstract class ResponseBodyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        BufferedSource source = responseBody.source();
        // Asking for Long.MAX_VALUE bytes makes okio read the full body into the source's buffer,
        // up to its real end.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        MediaType contentType = responseBody.contentType();
        // Falls back to UTF-8 when there is no content type or it names no charset.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        // Reading from a clone leaves the original buffer unconsumed, so the body can still be
        // read further down the chain.
        String bodyString = buffer.clone().readString(charset);
        return intercept(response, request.url().encodedPath(), bodyString);
    }

    abstract Response intercept(Response originalResponse, String path, String responseBodyStr);
}
