/*
 * Fills a BabyTrendPresenter's routed dependency: inject fetches the serialization service, then
 * resolves the role data sync service by route path and stores it on the presenter.
 */
package com.elneria.baby.trend.mvp.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class BabyTrendPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BabyTrendPresenter substitute = (BabyTrendPresenter)target;
    // Assigns the presenter's package-private field directly, so that field cannot be made
    // private.
    substitute.mRoleDataSyncService = (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
  }
}
