/*
 * Fills the presenter's mRoleDataSyncService field for ARouter: inject casts the target to
 * LocalMatchHandlerPresenter and assigns the service found at the route path.
 */
package com.elneria.international.presenter.goweight;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class LocalMatchHandlerPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target of any other class makes this cast throw ClassCastException before the field is
    // set.
    LocalMatchHandlerPresenter substitute = (LocalMatchHandlerPresenter)target;
    substitute.mRoleDataSyncService = (IRoleDataSyncService)ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
  }
}
