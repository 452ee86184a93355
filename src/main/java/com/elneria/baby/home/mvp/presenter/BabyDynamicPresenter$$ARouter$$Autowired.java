/*
 * Fills the presenter's routed field on injection: inject casts the target to BabyDynamicPresenter
 * and sets mRoleDataSyncService from the service found under the path its annotation names.
 */
package com.elneria.baby.home.mvp.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class BabyDynamicPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type.
    BabyDynamicPresenter substitute = (BabyDynamicPresenter)target;
    substitute.mRoleDataSyncService = (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
  }
}
