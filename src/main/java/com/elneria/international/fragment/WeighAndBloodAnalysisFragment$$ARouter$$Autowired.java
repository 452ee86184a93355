/*
 * Sets WeighAndBloodAnalysisFragment's service field through ARouter. inject fetches the
 * registered SerializationService, casts the target, and assigns mIBabyTrendService whatever
 * object the "/babytrend/BabyTrendServiceImpl" route resolves to.
 */
package com.elneria.international.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.trend.service.service.IBabyTrendService;

public class WeighAndBloodAnalysisFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WeighAndBloodAnalysisFragment substitute = (WeighAndBloodAnalysisFragment)target;
    substitute.mIBabyTrendService = (IBabyTrendService) ARouter.getInstance().build("/babytrend/BabyTrendServiceImpl").navigation();
  }
}
