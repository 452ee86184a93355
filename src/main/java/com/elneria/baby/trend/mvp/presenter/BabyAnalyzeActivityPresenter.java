/*
 * Presenter for the analyze activity. It keeps the host Activity and obtains the role data sync
 * service through ARouter field injection. The service field stays null until initData has run,
 * because injection happens only there. Its model is the empty BabyAnalyzeActivityModel.
 */
package com.elneria.baby.trend.mvp.presenter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.trend.mvp.contract.BabyAnalyzeActivityContract;
import com.elneria.baby.trend.mvp.model.BabyAnalyzeActivityModel;
import com.elneria.common.base.BasePresenter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class BabyAnalyzeActivityPresenter  extends BasePresenter<BabyAnalyzeActivityContract.Model, BabyAnalyzeActivityContract.View>
        implements BabyAnalyzeActivityContract.Presenter{

    private Activity mActivity;


    public BabyAnalyzeActivityPresenter(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Package-private, not private, because the matching ARouter injector in this package assigns
     * the field directly.
     */
    @Autowired
    IRoleDataSyncService mRoleDataSyncService;

    @Override
    public void initData() {
        // ARouter dispatches this to BabyAnalyzeActivityPresenter$$ARouter$$Autowired, which fills
        // mRoleDataSyncService.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected BabyAnalyzeActivityContract.Model createModule() {
        return new BabyAnalyzeActivityModel();
    }

}
