/*
 * Redirects a request to another server when it carries a url_name header. The value BaseUrl_BPG
 * selects the BPG base URL from the active profile. The header is then stripped and only scheme,
 * host and port are replaced, so path and query stay as in the original URL. Requests without the
 * header pass through untouched.
 */
package com.elneria.common.network.interceptor;

import com.elneria.common.profile.ProfileManager;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态的URL拦截器
 * <p>
 * 如果要换成另一个URL,只需要设置Request的header为这里指定的  url_name
 *
 */
public class BaseUrlInterceptor implements Interceptor {

    public BaseUrlInterceptor(){

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 获取老的url
        HttpUrl oldUrl = request.url();
        // 获取request的创建者builder
        Request.Builder builder = request.newBuilder();
        // 从request中获取headers，通过给定的键url_name
        List<String> headerValues = request.headers("url_name");
        if (headerValues != null && headerValues.size() > 0) {
            // 匹配获得新的BaseUrl
            String headerValue = headerValues.get(0);
            HttpUrl newBaseUrl = null;
            // Any other header value keeps the old URL, so the request goes out unchanged apart
            // from the removed header.
            if ("BaseUrl_BPG".equals(headerValue)){
                // Only the scheme, host and port of the profile URL are used below; any path it
                // has is not applied.
                newBaseUrl =  HttpUrl.parse(ProfileManager.profile().getBPGServiceBase());
            }
            else{
                newBaseUrl = oldUrl;
            }

            // 删除原有配置中的值,就是namesAndValues集合里的值
            builder.removeHeader("url_name");
            // 重建新的HttpUrl，需要重新设置的url部分
            HttpUrl newFullUrl = oldUrl
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())// 更换网络协议
                    .host(newBaseUrl.host())// 更换主机名
                    .port(newBaseUrl.port())// 更换端口
                    .build();
            // 重建这个request，通过builder.url(newFullUrl).build()；
            return chain.proceed(builder.url(newFullUrl).build());
        } else {
            return chain.proceed(request);
        }
    }

}
