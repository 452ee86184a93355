package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.common.constants.ARouterConfig;
import com.elneria.international.R;
import com.elneria.language.changer.service.service.ILanguageChangerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** G8: every route ARouterConfig names is registered on this host and leads to its class; the language service behind its path. */
public class RoutesTest extends CoreTest {

    /** The class each path leads to. */
    private static final Map<String, String> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/app/AppMainServiceImpl", "com.elneria.international.serviceimpl.AppMainServiceImpl");
        ROUTES.put("/app/JumpServiceImpl", "com.elneria.international.serviceimpl.JumpServiceImpl");
        ROUTES.put("/app/BodyTrendFragment", "com.elneria.international.fragment.BodyTrendFragment");
        ROUTES.put("/babyhome/BabyHomeFragment", "com.elneria.baby.home.mvp.view.fragment.BabyHomeFragment");
        ROUTES.put("/babyhome/BabyHomeActivity", "com.elneria.baby.home.mvp.view.activity.BabyHomeActivity");
        ROUTES.put("/babyhome/BabyHomeServiceImpl", "com.elneria.baby.home.serviceimpl.BabyHomeServiceImpl");
        ROUTES.put("/babyhome/MatchDataAssignServiceImpl", "com.elneria.baby.home.serviceimpl.MatchDataAssignServiceImpl");
        ROUTES.put("/babytrend/BabyTrendFragment", "com.elneria.baby.trend.mvp.view.fragment.BabyTrendFragment");
        ROUTES.put("/babytrend/BabyTrendActivity", "com.elneria.baby.trend.mvp.view.activity.BabyTrendActivity");
        ROUTES.put("/babytrend/BabyTrendServiceImpl", "com.elneria.baby.trend.serviceimpl.BabyTrendServiceImpl");
        ROUTES.put("/babyanalyze/BabyAnalyzeFragment", "com.elneria.baby.trend.mvp.view.fragment.BabyAnalyzeFragment");
        ROUTES.put("/babyanalyze/BabyAnalyzeActivity", "com.elneria.baby.trend.mvp.view.activity.BabyAnalyzeActivity");
        ROUTES.put("/languageChanger/LanguageChangerServiceImpl",
                "com.elneria.language.changer.service.impl.LanguageChangerServiceImpl");
        ROUTES.put("/roleDataSync/RoleDataSyncServiceImpl", "com.elneria.data.sync.serviceimpl.RoleDataSyncServiceImpl");
        ROUTES.put("/roleDataSync/WeightDataUploadServiceImpl",
                "com.elneria.data.sync.serviceimpl.UploadBodyWeightServiceImpl");
    }

    /** The one path ARouterConfig names that no class of the tree serves and no code asks for. */
    private static final String UNSERVED = ARouterConfig.BabyAnalyze.BABY_ANALYZE_SERVICE;

    @Test
    public void everyPathTheConfigNamesLeadsToItsClass() throws Exception {
        for (Class<?> group : ARouterConfig.class.getClasses()) {
            for (Field field : group.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                    continue;
                }
                String path = (String) field.get(null);
                if (path.equals(UNSERVED)) {
                    continue;
                }
                assertTrue(path, ROUTES.containsKey(path));
                Postcard postcard = ARouter.getInstance().build(path);
                LogisticsCenter.completion(postcard);
                assertEquals(path, ROUTES.get(path), postcard.getDestination().getName());
            }
        }
        // Services come back as started providers, fragments as new instances.
        assertTrue(ARouter.getInstance().build(ARouterConfig.RoleDataSync.WEIGHT_DATA_UPLOAD_SERVICE).navigation()
                instanceof com.elneria.data.sync.service.service.IUploadBodyWeightService);
        assertTrue(ARouter.getInstance().build(ARouterConfig.App.APP_TREND_FRAGMENT).navigation()
                instanceof androidx.fragment.app.Fragment);
    }

    @Test
    public void theLanguageServiceSwitchesTheAppsLanguage() {
        ILanguageChangerService service = (ILanguageChangerService) ARouter.getInstance()
                .build(ARouterConfig.LanguageChanger.LANGUAGE_CHANGE_SERVICE).navigation();
        Context app = RuntimeEnvironment.getApplication();

        Locale before = Locale.getDefault();
        try {
            service.switchLanguage("de");

            assertEquals("de", service.getCurruntLanguageCode());
            assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals(app.getString(R.string.unit_kg), service.getLocalLanguageValue("unit_kg"));
            assertNull(service.getLocalLanguageValue("no_such_string_name"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
