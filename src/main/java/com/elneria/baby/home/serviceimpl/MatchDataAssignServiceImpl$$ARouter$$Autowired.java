/*
 * Fills mRoleDataSyncService on a MatchDataAssignServiceImpl by resolving its route through
 * ARouter. MatchDataAssignServiceImpl.init triggers this by calling inject on itself.
 */
package com.elneria.baby.home.serviceimpl;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class MatchDataAssignServiceImpl$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MatchDataAssignServiceImpl substitute = (MatchDataAssignServiceImpl)target;
    // The field must stay non-private so that this assignment compiles from the same package.
    substitute.mRoleDataSyncService = (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
  }
}
