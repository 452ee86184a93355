/*
 * Fills the role data sync service field of a DataSyncActivity by asking ARouter for the provider
 * registered under the roleDataSync path. The activity's buttons call that field, so inject must
 * run before any of them is tapped.
 */
package com.elneria.data.sync.module;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class DataSyncActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Throws ClassCastException if target is not a DataSyncActivity.
    DataSyncActivity substitute = (DataSyncActivity)target;
    substitute.mRoleDataSyncService = (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
  }
}
