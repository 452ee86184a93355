/*
 * Fills a HomePresenter's two routed service fields by looking each up through the ARouter
 * singleton by route path and casting the result. It also fetches the serialization service into
 * its own field. Injection must finish before the presenter touches either service.
 */
package com.elneria.baby.home.mvp.presenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.data.sync.service.service.IRoleDataSyncService;

public class HomePresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomePresenter substitute = (HomePresenter)target;
    substitute.mRoleDataSyncService = (IRoleDataSyncService)ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
    substitute.appMainService = (IAppMainService)ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
  }
}
