/*
 * Fragment counterpart of the MVP activity base: onCreate attaches the presenter from
 * createPresenter and then every field marked @InjectPresenter, and onDestroy detaches them all.
 * Because onCreate runs before onCreateView, presenters are ready when initData and initView run.
 * The context and lifecycle owner come from the host activity, so presenter work follows the
 * activity lifecycle, not the fragment's.
 */
package com.elneria.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @用途 mvp fragment 基类
 */
public abstract class BaseMvpFragment<VB extends ViewBinding, P extends BasePresenter> extends BaseCommonFragment<VB> {

    /**
     * Private, so subclasses reach their main presenter only through the instance they return from
     * createPresenter or through injected fields.
     */
    private P mPresenter;
    private List<BasePresenter> mInjectPresenters;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        mInjectPresenters = new ArrayList<>();
        initPresenterByScanAnnotation();
    }

    private void initPresenterByScanAnnotation() {
        // Only fields declared directly on the concrete fragment class are scanned, of any
        // visibility; fields of intermediate superclasses are not injected.
        for (Field field : this.getClass().getDeclaredFields()) {
            InjectPresenter annotation = field.getAnnotation(InjectPresenter.class);
            if (annotation != null) {
                try {
                    // Requires a concrete presenter type with an accessible no-argument
                    // constructor; a failure is printed and leaves the field null, while a type
                    // that is not a BasePresenter ends in a RuntimeException.
                    BasePresenter presenter = (BasePresenter) field.getType().newInstance();
                    presenter.attachView(this);
                    field.setAccessible(true);
                    field.set(this, presenter);//注入注解的presenter
                    mInjectPresenters.add(presenter);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    throw new RuntimeException("SubClass must extends Class:BasePresenter");
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }

        for (BasePresenter presenter : mInjectPresenters) {
            presenter.detachView();
        }
        mInjectPresenters.clear();
        mInjectPresenters = null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return getActivity();
    }

    @Override
    public Context geContext() {
        return getActivity();
    }

    @Override
    public BaseCommonActivity getActivity1() {
        // The host must be a BaseCommonActivity for this cast to succeed; while the fragment is
        // detached, getActivity returns null, and so does this method.
        return (BaseCommonActivity) getActivity();
    }

    protected abstract P createPresenter();

}
