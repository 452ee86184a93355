// Stand-in for the Lokalise SDK, a translation service (not served by any registry): wraps a
// context so it reads the app's own resources, in the locale Lokalise.setLocale chose if any.
package com.lokalise.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

public class LokaliseContextWrapper extends ContextWrapper {

    private LokaliseContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        Locale locale = Lokalise.getLocale();
        if (locale == null) {
            return new LokaliseContextWrapper(context);
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new LokaliseContextWrapper(context.createConfigurationContext(config));
    }
}
