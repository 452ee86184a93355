/*
 * Fills the dependencies of a RoleManageActivity through ARouter: inject looks up the
 * SerializationService, casts the target, and assigns jumpService and appMainService from the
 * providers at the /app/JumpServiceImpl and /app/AppMainServiceImpl routes.
 */
package com.elneria.baby.home.mvp.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.app.service.service.IJumpService;

public class RoleManageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a RoleManageActivity.
    RoleManageActivity substitute = (RoleManageActivity)target;
    substitute.jumpService = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
    substitute.appMainService = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
  }
}
