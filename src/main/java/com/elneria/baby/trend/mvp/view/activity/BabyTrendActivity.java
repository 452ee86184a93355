/*
 * Hosts the baby-trend screen as a container for one fragment. initData copies the "show_back"
 * intent extra into showBack. onCreate runs the base setup, asks the presenter to initialise its
 * data, and fetches the fragment routed at "/babytrend/BabyTrendFragment". It hands showBack to
 * that fragment under the same key and swaps it into the binding's placeholder. createPresenter
 * must have set mPresenter before onCreate calls it.
 */
package com.elneria.baby.trend.mvp.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.elneria.baby.trend.databinding.BabyTrendActivityLayoutBinding;
import com.elneria.baby.trend.mvp.presenter.BabyTrendActivityPresenter;
import com.elneria.baselib.utils.ArouterUtils;
import com.elneria.common.base.BaseMvpActivity;

@Route(path = "/babytrend/BabyTrendActivity")
public class BabyTrendActivity extends BaseMvpActivity<BabyTrendActivityLayoutBinding, BabyTrendActivityPresenter> {
    /**
     * Created lazily in createPresenter; repeated calls reuse this one instance.
     */
    private BabyTrendActivityPresenter mPresenter;
    /**
     * Copied from the launching intent; false when the caller did not set it.
     */
    public boolean showBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null mPresenter here means createPresenter was not called first.
        mPresenter.initData();
        Fragment fragment = ArouterUtils.getFragment("/babytrend/BabyTrendFragment");
        Bundle fragmentArgs = new Bundle();
        // Carries the back-button choice from the intent through to the fragment.
        fragmentArgs.putBoolean("show_back", showBack);
        fragment.setArguments(fragmentArgs);
        // The swap may be dropped if it lands after the activity saved its state, because loss is
        // allowed rather than raising an exception.
        getSupportFragmentManager().beginTransaction()
                .replace(mViewBinding.placeholder.getId(), fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        // Zero because the layout is inflated through getViewBinding.
        return 0;
    }

    @Override
    protected BabyTrendActivityPresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new BabyTrendActivityPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public void initView() {
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public BabyTrendActivityLayoutBinding getViewBinding() {
        return BabyTrendActivityLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        // Defaults to false when the intent has no such extra.
        showBack = getIntent().getBooleanExtra("show_back", false);
    }
}
