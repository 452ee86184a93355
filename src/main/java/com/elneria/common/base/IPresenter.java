/*
 * Presenter contract in which attachView and detachView bracket the view's lifetime. In
 * BasePresenter, getView returns null outside that span, and unSubscribe cancels together the
 * subscriptions added in between.
 */
package com.elneria.common.base;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public interface IPresenter<V extends IBaseView> {

    /**
     * 绑定view
     */
    void attachView(V view);

    /**
     * 解绑view
     */
    void detachView();

    /**
     * 是否绑定了view
     */
    boolean isViewAttached();

    /**
     * 获取绑定的view
     */
    V getView();

    /**
     * 添加订阅
     */
    void addSubscribe(Observable<?> observable, DisposableObserver disposableObserver);

    /**
     * 防止内存泄露，取消所有订阅
     */
    void unSubscribe();
}
