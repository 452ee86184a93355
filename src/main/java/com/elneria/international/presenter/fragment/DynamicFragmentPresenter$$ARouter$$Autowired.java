/*
 * Fills DynamicFragmentPresenter's mRoleDataSyncService through ARouter. inject casts the target
 * and assigns the service built from the route path, so the presenter's field stays unset until
 * inject has run on it. Each call also looks up ARouter's SerializationService.
 */
package com.elneria.international.presenter.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class DynamicFragmentPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DynamicFragmentPresenter substitute = (DynamicFragmentPresenter)target;
    substitute.mRoleDataSyncService = (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
  }
}
