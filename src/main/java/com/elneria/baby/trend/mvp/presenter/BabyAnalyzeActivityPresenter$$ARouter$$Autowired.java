/*
 * Sets the sync service field when ARouter.inject runs on a BabyAnalyzeActivityPresenter. It first
 * looks up the SerializationService. It then sets mRoleDataSyncService to whatever the role data
 * sync route returns from navigation.
 */
package com.elneria.baby.trend.mvp.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class BabyAnalyzeActivityPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target of any other type makes this cast throw ClassCastException.
    BabyAnalyzeActivityPresenter substitute = (BabyAnalyzeActivityPresenter)target;
    substitute.mRoleDataSyncService = (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
  }
}
