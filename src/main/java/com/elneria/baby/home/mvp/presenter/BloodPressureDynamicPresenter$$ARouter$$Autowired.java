/*
 * Injects a BloodPressureDynamicPresenter's service fields by looking each one up through ARouter.
 * inject first fetches the serialization service, then casts the target and assigns the app-main
 * and role-data-sync services. Any other target type makes the cast throw ClassCastException.
 */
package com.elneria.baby.home.mvp.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class BloodPressureDynamicPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BloodPressureDynamicPresenter substitute = (BloodPressureDynamicPresenter)target;
    // Each route path string must match the path its implementation is registered under, because
    // the result is cast straight to the interface.
    substitute.appMainService = (com.elneria.app.service.service.IAppMainService)ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
    substitute.mRoleDataSyncService = (com.elneria.data.sync.service.service.IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
  }
}
