/*
 * Base presenter that holds its view weakly, creates its model on first attach, and collects
 * RxJava subscriptions in a CompositeDisposable. addSubscribe runs each stream on the IO scheduler
 * and delivers results on the main thread. detachView drops the view, disposes every collected
 * subscription and leaves the event bus. Callers must null-check getView, which returns null once
 * the view is detached or collected.
 */
package com.elneria.common.base;

import com.elneria.baselib.utils.EventBusUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends IBaseModel, V extends IBaseView> implements IPresenter<V> {

    public WeakReference<V> mWeakReference;

    protected M mModel;

    /**
     * 用于主动解绑网络请求对象的容器
     */
    private CompositeDisposable mCompositeDisposable;

    protected abstract M createModule();

    @Override
    public void attachView(V v) {
        mWeakReference = new WeakReference<>(v);
        // The model survives re-attachment, so attaching a new view keeps the same model instance.
        if (mModel == null) {
            mModel = createModule();
        }

        if (useEventBus()) {
            EventBusUtils.register(this);
        }
    }

    public boolean useEventBus() {
        return false;
    }

    @Override
    public void detachView() {
        // Only the first detach after an attach does the cleanup; a second call finds the
        // reference null and does nothing.
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;

            unSubscribe();

            if (useEventBus()) {
                EventBusUtils.unregister(this);
                EventBusUtils.removeStickyEvent();
            }
        }

    }

    @Override
    public boolean isViewAttached() {
        return mWeakReference != null && mWeakReference.get() != null;
    }

    @Override
    public V getView() {
        if (!isViewAttached()) {
            return null;
        }
        return mWeakReference.get();
    }

    @Override
    public void addSubscribe(Observable<?> observable, DisposableObserver disposableObserver) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            // dispose leaves the composite disposed and it is not replaced, so RxJava disposes at
            // once any observer added later through addSubscribe.
            mCompositeDisposable.dispose();
        }
    }

}
