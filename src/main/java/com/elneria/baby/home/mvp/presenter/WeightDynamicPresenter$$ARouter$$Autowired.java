/*
 * Fills the four @Autowired service fields of a WeightDynamicPresenter by resolving each route
 * path through ARouter navigation and casting the result to that field's interface. It also
 * fetches a SerializationService, which none of the assignments below use.
 */
package com.elneria.baby.home.mvp.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baby.home.service.service.IMatchDataAssignService;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.IUploadBodyWeightService;

public class WeightDynamicPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a WeightDynamicPresenter; any other object fails this cast with a
    // ClassCastException before any field is set.
    WeightDynamicPresenter substitute = (WeightDynamicPresenter)target;
    substitute.appMainService = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
    substitute.mRoleDataSyncService = (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
    substitute.matchDataAssignService = (IMatchDataAssignService) ARouter.getInstance().build("/babyhome/MatchDataAssignServiceImpl").navigation();
    substitute.uploadBodyWeightService = (IUploadBodyWeightService) ARouter.getInstance().build("/roleDataSync/WeightDataUploadServiceImpl").navigation();
  }
}
