/*
 * Header strings in Retrofit's name:value form; BaseUrlInterceptor reads the url_name header to
 * choose a base URL.
 */
package com.elneria.common.network.api;

public interface BaseApiService{


    /**
     * 通用版接口地址URL(线上)
     */
     String URL_COMMON = "url_name:BaseUrl_Common";

    String URL_BPG = "url_name:BaseUrl_BPG";
}
