/*
 * Gives a transformer that, used with compose, subscribes upstream on the io scheduler and
 * delivers its items on the Android main thread.
 */
package com.elneria.network.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 线程切换
 */
public class RxUtils {

    private RxUtils() {
    }

    /**
     * 在 io 线程请求，在主线程接收结果
     */
    public static <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
