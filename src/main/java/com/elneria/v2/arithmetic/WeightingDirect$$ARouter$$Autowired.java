/*
 * Injects IAppMainService into a WeightingDirect instance. ARouter runs inject when that class's
 * constructor asks for injection, and it resolves the "/app/AppMainServiceImpl" route as the
 * service.
 */
package com.elneria.v2.arithmetic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;

public class WeightingDirect$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WeightingDirect substitute = (WeightingDirect)target;
    substitute.appMainService = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
  }
}
