/*
 * Looks up the language service by its ARouter path and checks that switching to German changes
 * the service's language code, the app's configuration locale and the strings it resolves by
 * resource name.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.common.constants.ARouterConfig;
import com.elneria.international.R;
import com.elneria.language.changer.service.service.ILanguageChangerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** A route reached by path on this host: the language service behind its path. */
public class RoutesTest extends CoreTest {

    @Test
    public void theLanguageServiceSwitchesTheAppsLanguage() {
        ILanguageChangerService service = (ILanguageChangerService) ARouter.getInstance()
                .build(ARouterConfig.LanguageChanger.LANGUAGE_CHANGE_SERVICE).navigation();
        Context app = RuntimeEnvironment.getApplication();

        // The JVM default locale is saved and restored in finally, in case the switch changes it,
        // so later tests start from the same locale.
        Locale before = Locale.getDefault();
        try {
            service.switchLanguage("de");

            assertEquals("de", service.getCurruntLanguageCode());
            assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals(app.getString(R.string.unit_kg), service.getLocalLanguageValue("unit_kg"));
            // A name with no string resource gives null.
            assertNull(service.getLocalLanguageValue("no_such_string_name"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
