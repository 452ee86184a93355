package com.elneria.international.activity.base;

import android.os.Bundle;

import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.base.BaseView;

/**
 * A screen with a presenter: createPresenter runs in onCreate and the presenter is attached to
 * this screen until onDestroy.
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends ElneriaActivity
        implements BaseView {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null && !mPresenter.isViewAttached()) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
