package com.elneria.international.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.base.BaseView;

/**
 * A screen that hosts fragments and has a presenter: createPresenter runs in onCreate and the
 * presenter is attached to this screen until onDestroy. A screen that returns true from
 * useEventBus is registered with EventBus from onCreate to onDestroy.
 */
public abstract class BaseFragmentActivity<V extends BaseView, P extends BasePresenter<V>> extends ElneriaFragmentActivity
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
        if (useEventBus()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventBusUtils.unregister(this);
        }
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Screens with @Subscribe methods return true.
     */
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getCommonApplicationContext() {
        return getApplicationContext();
    }
}
