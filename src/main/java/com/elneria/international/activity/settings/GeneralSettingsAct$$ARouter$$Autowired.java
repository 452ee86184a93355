/*
 * Fills the dependencies of a GeneralSettingsAct through ARouter: inject casts the target, assigns
 * its languageChangerService from the language changer route, and also looks up a
 * SerializationService into its own field.
 */
package com.elneria.international.activity.settings;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.language.changer.service.service.ILanguageChangerService;

public class GeneralSettingsAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GeneralSettingsAct substitute = (GeneralSettingsAct)target;
    substitute.languageChangerService = (ILanguageChangerService) ARouter.getInstance().build("/languageChanger/LanguageChangerServiceImpl").navigation();
  }
}
