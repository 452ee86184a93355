/*
 * Activity base for the MVP pattern. After the superclass onCreate, it attaches a main presenter
 * from createPresenter and then creates and attaches, by reflection, every field marked
 * @InjectPresenter. onDestroy detaches the main presenter and each injected one.
 */
package com.elneria.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @用途 mvp activity 基类
 */
public abstract class BaseMvpActivity<VB extends ViewBinding, P extends BasePresenter> extends BaseCommonActivity<VB> {

    protected P mPresenter;

    private List<BasePresenter> mInjectPresenters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = createPresenter();
        // createPresenter may return null for screens without a main presenter; only injected
        // presenters are attached then.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // The list must exist before the scan adds to it and before onDestroy iterates over it.
        mInjectPresenters = new ArrayList<>();
        initPresenterByScanAnnotation();//注入注解的presenter
    }


    @Override
    protected void onDestroy() {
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

        if (mLoadDialogView != null) {
            mLoadDialogView.dismiss();
        }
    }

    /**
     * 扫描注解，初始化注入的View层的Presenter
     */
    private void initPresenterByScanAnnotation() {
        Field[] fields;

        // By default only fields declared on the concrete class are scanned, of any visibility.
        // When getFatherField returns true, public fields including inherited ones are scanned,
        // and non-public annotated fields are skipped.
        if (!getFatherField()) {
            fields = this.getClass().getDeclaredFields();
        } else {
            fields = this.getClass().getFields();
        }
        for (Field field : fields) {
            InjectPresenter annotation = field.getAnnotation(InjectPresenter.class);
            if (annotation != null) {
                try {
                    //处理注入注解的Presenter
                    BasePresenter presenter = (BasePresenter) field.getType().newInstance();
                    presenter.attachView(this);
                    field.setAccessible(true);
                    field.set(this, presenter);
                    mInjectPresenters.add(presenter);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    throw new RuntimeException("SubClass must extends Class:BasePresenter");
                }
            }
        }
    }

    @Override
    public Context geContext() {
        return this;
    }

    public boolean getFatherField() {
        return false;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    protected abstract P createPresenter();

}
