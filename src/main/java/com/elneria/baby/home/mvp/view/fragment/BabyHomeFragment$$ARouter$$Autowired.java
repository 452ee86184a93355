/*
 * Fills the service fields of a BabyHomeFragment. The target is cast, then appMainService and
 * jumpService are each looked up by route path through ARouter and cast to their interfaces.
 */
package com.elneria.baby.home.mvp.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.app.service.service.IJumpService;

public class BabyHomeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a BabyHomeFragment.
    BabyHomeFragment substitute = (BabyHomeFragment)target;
    substitute.appMainService = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
    substitute.jumpService = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
  }
}
