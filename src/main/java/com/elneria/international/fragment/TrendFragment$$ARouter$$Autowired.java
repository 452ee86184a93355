/*
 * Fills TrendFragment's jumpService field when ARouter injects a TrendFragment, as
 * TrendFragment.onCreate does: inject fetches the SerializationService, casts the target, and
 * assigns the object built for route "/app/JumpServiceImpl".
 */
package com.elneria.international.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IJumpService;

public class TrendFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TrendFragment substitute = (TrendFragment)target;
    substitute.jumpService = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
  }
}
