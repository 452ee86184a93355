/*
 * Fills the two service fields of a BabyAnalyzeFragment by looking each implementation up through
 * ARouter by its path. inject has to run on the fragment before those fields are read.
 */
package com.elneria.baby.trend.mvp.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.app.service.service.IJumpService;

public class BabyAnalyzeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BabyAnalyzeFragment substitute = (BabyAnalyzeFragment)target;
    // The paths match the names in the fragment's @Autowired annotations, and each result is cast
    // to the field's service interface.
    substitute.appMainService = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
    substitute.jumpService = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
  }
}
