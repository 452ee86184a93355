/*
 * Fills the dependencies of a BabyHasGrownActivity through ARouter: inject looks up the router's
 * SerializationService, casts the target and assigns its jumpService from the provider at the
 * /app/JumpServiceImpl route.
 */
package com.elneria.baby.home.mvp.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IJumpService;

public class BabyHasGrownActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BabyHasGrownActivity substitute = (BabyHasGrownActivity)target;
    substitute.jumpService = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
  }
}
