/*
 * Shows a screen with no title bar whose confirm button sends the user, through the injected jump
 * service, to the screen for updating the baby's height, then closes this screen.
 */
package com.elneria.baby.home.mvp.view.activity;

import android.view.View;

import com.elneria.app.service.service.IJumpService;
import com.elneria.baby.home.databinding.HomeActivityBabyHasGrownBinding;
import com.elneria.common.base.BaseCommonActivity;

public class BabyHasGrownActivity extends BaseCommonActivity<HomeActivityBabyHasGrownBinding> {
    /**
     * Package-private so the ARouter injector in this package can assign it; it holds null until
     * that injection has run.
     */
    IJumpService jumpService;

    @Override
    public HomeActivityBabyHasGrownBinding getViewBinding() {
        return HomeActivityBabyHasGrownBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        mViewBinding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpService.jumpToUpdateBabyHeight(BabyHasGrownActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
