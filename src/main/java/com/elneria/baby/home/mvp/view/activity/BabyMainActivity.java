/*
 * Hosts a view pager holding one BabyHomeFragment and handles the back key. A back press first
 * closes the fragment's speed-dial menu if it is open. Otherwise the first press shows an exit
 * toast, and a second press within two seconds finishes every activity in ActivityCollector.
 */
package com.elneria.baby.home.mvp.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeActivityBabyMainBinding;
import com.elneria.baby.home.mvp.view.adapter.CommonPagerAdapter;
import com.elneria.baby.home.mvp.view.fragment.BabyHomeFragment;
import com.elneria.baselib.manager.ActivityCollector;
import com.elneria.common.base.BaseCommonActivity;

import java.util.ArrayList;
import java.util.List;

public class BabyMainActivity extends BaseCommonActivity<HomeActivityBabyMainBinding> {
    private BabyHomeFragment mBabyHomeFragment;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a back press while
     * it is true exits the app.
     */
    private Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public HomeActivityBabyMainBinding getViewBinding() {
        return HomeActivityBabyMainBinding.inflate(getLayoutInflater());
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

    }

    @Override
    protected void initData() {
        final List<Fragment> list = new ArrayList<>();
        mBabyHomeFragment = new BabyHomeFragment();
        list.add(mBabyHomeFragment);
        mViewBinding.babyViewpager.setAdapter(new CommonPagerAdapter(this, list));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBabyHomeFragment.isMenuOpened) {
                mBabyHomeFragment.closeSpeedDialMenu();
                // Returning without calling super keeps this press from also taking the default
                // back action.
                return false;
            }
            if (isExit == false) {
                isExit = true;
                showToast(getString(R.string.S_exit));
                // Example: a press at 0 ms sets isExit; a second press at 1500 ms reaches
                // finishAll, while one at 2500 ms finds the flag cleared and only shows the toast
                // again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return false;
            } else {
                ActivityCollector.finishAll();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
