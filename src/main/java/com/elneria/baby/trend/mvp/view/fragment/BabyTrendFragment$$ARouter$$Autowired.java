/*
 * Fills the two service fields of a BabyTrendFragment through ARouter. inject casts the target,
 * then resolves each service from its fixed route path and casts the returned object to the
 * field's interface type.
 */
package com.elneria.baby.trend.mvp.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.app.service.service.IJumpService;

public class BabyTrendFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up ARouter's serialization service and keeps it in the field before the target fields
    // are set.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BabyTrendFragment substitute = (BabyTrendFragment)target;
    substitute.appMainService = (IAppMainService)ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
    substitute.jumpService = (IJumpService)ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
  }
}
