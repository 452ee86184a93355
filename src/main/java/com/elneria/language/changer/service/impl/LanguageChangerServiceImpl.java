/*
 * Stores a language code in private preferences and applies it in three places: the Lokalise SDK,
 * Locale.setDefault and the application's resource configuration. init must run first. Until it
 * sets context, the stored code reads as "", saving is skipped and lookups without a context
 * return null. switchLanguage saves the code and then applies it, init reapplies the saved code,
 * and both skip an empty code. String lookups turn a key into a string resource id in the app
 * package and read it through the given context or the stored one.
 */
package com.elneria.language.changer.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elneria.language.changer.service.service.ILanguageChangerService;
import com.lokalise.sdk.Lokalise;

import java.util.Locale;

/**
 * Keeps the chosen language in the preferences file "language_changer" and applies it: to the
 * application's resources, to the default locale and to the screens (through Lokalise, which the
 * base screens wrap their context with).
 */
@Route(path = "/languageChanger/LanguageChangerServiceImpl")
public class LanguageChangerServiceImpl implements ILanguageChangerService {

    private static final String PREFS_NAME = "language_changer";
    private static final String KEY_LANGUAGE = "current_language_code";

    private Context context;

    /**
     * Called once when the service is first reached; applies the stored language, if any.
     */
    @Override
    public void init(Context context) {
        // The application context is kept when there is one, so the stored context and its
        // resources belong to the whole app rather than to the screen that called init.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String language = getCurruntLanguageCode();
        if (!TextUtils.isEmpty(language)) {
            applyLanguage(language);
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void switchLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        saveCurruntLanguageCode(language);
        applyLanguage(language);
    }

    @Override
    public String getLanguageValue(Context context, String key) {
        return lookUp(context != null ? context : this.context, key);
    }

    @Override
    public String getLocalLanguageValue(String key) {
        return lookUp(context, key);
    }

    @Override
    public String getCurruntLanguageCode() {
        if (context == null) {
            return "";
        }
        return preferences().getString(KEY_LANGUAGE, "");
    }

    @Override
    public void saveCurruntLanguageCode(String language) {
        if (context != null) {
            preferences().edit().putString(KEY_LANGUAGE, language).apply();
        }
    }

    /**
     * The locale of a language code: "zh_HK" gives zh-HK, "en" gives en.
     */
    static Locale toLocale(String language) {
        // Splits on '_' or '-' and uses at most the first two parts: "pt-BR" gives language pt
        // with country BR, and any further parts are ignored.
        String[] parts = language.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private void applyLanguage(String language) {
        Locale locale = toLocale(language);
        Lokalise.setLocale(language);
        Locale.setDefault(locale);
        if (context != null) {
            Resources resources = context.getResources();
            // Works on a copy of the current configuration, so the locale is the only thing that
            // changes.
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    private static String lookUp(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // getIdentifier returns 0 when the package has no string named key, which is reported as
        // null, the same as an empty key.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return context.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
