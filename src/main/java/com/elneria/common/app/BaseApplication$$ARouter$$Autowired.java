/*
 * Fills BaseApplication's autowired fields through ARouter: inject casts the target and sets
 * languageChangerService to the service at route "/languageChanger/LanguageChangerServiceImpl".
 */
package com.elneria.common.app;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.language.changer.service.service.ILanguageChangerService;

public class BaseApplication$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // A target that is not a BaseApplication throws ClassCastException here.
        BaseApplication substitute = (BaseApplication)target;
        substitute.languageChangerService = (ILanguageChangerService) ARouter.getInstance().build("/languageChanger/LanguageChangerServiceImpl").navigation();
    }
}
