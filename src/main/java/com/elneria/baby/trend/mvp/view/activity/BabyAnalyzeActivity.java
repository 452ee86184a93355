/*
 * Hosts the baby-analysis screen as a shell around a fragment. The activity's own initData reads
 * the "show_back" intent extra into showBack. onCreate runs the base setup, calls the presenter's
 * initData, then looks up the fragment registered at "/babyanalyze/BabyAnalyzeFragment" by ARouter
 * path. It passes showBack to that fragment as an argument and places it in the binding's
 * placeholder container. The presenter comes from createPresenter, so it must already exist when
 * onCreate reaches the presenter call.
 */
package com.elneria.baby.trend.mvp.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.elneria.baby.trend.databinding.BabyAnalyzeActivityLayoutBinding;
import com.elneria.baby.trend.mvp.presenter.BabyAnalyzeActivityPresenter;
import com.elneria.baselib.utils.ArouterUtils;
import com.elneria.common.base.BaseMvpActivity;

@Route(path = "/babyanalyze/BabyAnalyzeActivity")
public class BabyAnalyzeActivity extends BaseMvpActivity<BabyAnalyzeActivityLayoutBinding, BabyAnalyzeActivityPresenter> {
    /**
     * Assigned only in createPresenter, which creates it once and returns the same instance on
     * later calls.
     */
    private BabyAnalyzeActivityPresenter mPresenter;
    /**
     * Read from the intent in initData; it stays false if the extra is absent or initData has not
     * yet run.
     */
    public boolean showBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a NullPointerException unless createPresenter has already assigned mPresenter.
        mPresenter.initData();
        Fragment fragment = ArouterUtils.getFragment("/babyanalyze/BabyAnalyzeFragment");
        Bundle fragmentArgs = new Bundle();
        // The fragment receives the flag under the same key this activity reads from its intent,
        // so the caller's choice reaches the fragment unchanged.
        fragmentArgs.putBoolean("show_back", showBack);
        fragment.setArguments(fragmentArgs);
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(mViewBinding.placeholder.getId(), fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        // No layout resource id is returned; the view comes from getViewBinding instead.
        return 0;
    }

    @Override
    protected BabyAnalyzeActivityPresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new BabyAnalyzeActivityPresenter(this);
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
    public BabyAnalyzeActivityLayoutBinding getViewBinding() {
        return BabyAnalyzeActivityLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        // A missing extra defaults to false.
        showBack = getIntent().getBooleanExtra("show_back", false);
    }
}
