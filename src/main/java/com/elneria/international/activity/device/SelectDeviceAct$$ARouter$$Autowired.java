/*
 * Injects dependencies into a SelectDeviceAct passed as target: inject casts it and sets its
 * languageChangerService by looking up an ARouter route path, so it must run before the activity's
 * initView reads that field.
 */
package com.elneria.international.activity.device;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.language.changer.service.service.ILanguageChangerService;

public class SelectDeviceAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // A target of any other class fails this cast with a ClassCastException.
    SelectDeviceAct substitute = (SelectDeviceAct)target;
    substitute.languageChangerService = (ILanguageChangerService) ARouter.getInstance().build("/languageChanger/LanguageChangerServiceImpl").navigation();
  }
}
