/*
 * Presenter for the trend activity. It holds the host Activity and gets the role data sync service
 * by ARouter field injection. The service field stays null until initData has run. Its model is
 * the empty BabyTrendActivityModel.
 */
package com.elneria.baby.trend.mvp.presenter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.trend.mvp.contract.BabyTrendActivityContract;
import com.elneria.baby.trend.mvp.model.BabyTrendActivityModel;
import com.elneria.common.base.BasePresenter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class BabyTrendActivityPresenter  extends BasePresenter<BabyTrendActivityContract.Model, BabyTrendActivityContract.View>
        implements BabyTrendActivityContract.Presenter{

    private Activity mActivity;


    public BabyTrendActivityPresenter(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Package-private so the matching ARouter injector in this package can assign it directly.
     */
    @Autowired
    IRoleDataSyncService mRoleDataSyncService;

    @Override
    public void initData() {
        // ARouter dispatches this to BabyTrendActivityPresenter$$ARouter$$Autowired, which fills
        // mRoleDataSyncService.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected BabyTrendActivityContract.Model createModule() {
        return new BabyTrendActivityModel();
    }

}
