/*
 * Fills BodyTrendFragment's mIBabyTrendService when ARouter injects into it, by resolving the
 * service registered under the route path that the Autowired annotation names.
 */
package com.elneria.international.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.trend.service.service.IBabyTrendService;

public class BodyTrendFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BodyTrendFragment substitute = (BodyTrendFragment)target;
    // The target must be a BodyTrendFragment; any other type makes this cast throw
    // ClassCastException.
    substitute.mIBabyTrendService = (IBabyTrendService) ARouter.getInstance().build("/babytrend/BabyTrendServiceImpl").navigation();
  }
}
