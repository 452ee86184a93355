/*
 * Screen reachable at the ARouter path /babyhome/BabyHomeActivity that inflates its view binding
 * and writes a fixed text into its testText view; its presenter factory returns null, and its
 * loading, view and data hooks do nothing.
 */
package com.elneria.baby.home.mvp.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.elneria.baby.home.databinding.HomeActivityBabyHomeBinding;
import com.elneria.baby.home.mvp.presenter.HomePresenter;
import com.elneria.common.base.BaseMvpActivity;

@Route(path = "/babyhome/BabyHomeActivity")
public class BabyHomeActivity extends BaseMvpActivity<HomeActivityBabyHomeBinding, HomePresenter> {

    public int getLayoutId() {
        return 0;
    }

    @Override
    public HomeActivityBabyHomeBinding getViewBinding() {
        return HomeActivityBabyHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate so that the base class's setup comes first.
        mViewBinding.testText.setText("我是测试数据");
    }

    @Override
    protected HomePresenter createPresenter() {
        return null;
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void initData() {

    }

}
