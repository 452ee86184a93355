package com.elneria.common.network.manager;

import com.elneria.common.network.factory.MyGsonConverterFactory;
import com.elneria.common.network.interceptor.BaseParamsInterceptor;
import com.elneria.common.network.interceptor.BaseUrlInterceptor;
import com.elneria.common.network.interceptor.HandleErrorInterceptor;
import com.elneria.common.profile.ProfileManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 接口的入口：ApiManager.getInstance().create(XxxApiService.class)
 *
 * The base URL is ProfileManager.profile().getServiceBase(); requests carrying the header
 * "url_name:BaseUrl_BPG" go to the BPG service host (BaseUrlInterceptor). Every request gets the
 * common signed parameters (BaseParamsInterceptor).
 */
public class ApiManager {
    private static final long TIMEOUT_SECONDS = 20;
    private static volatile ApiManager instance;

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor())
                .addInterceptor(new BaseParamsInterceptor())
                .addInterceptor(new HandleErrorInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(ProfileManager.profile().getServiceBase())
                .client(client)
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        Object api = services.get(service);
        if (api == null) {
            api = retrofit.create(service);
            services.put(service, api);
        }
        return (T) api;
    }
}
