package com.elneria.language.changer.service.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app language: the code the user chose (e.g. "en", "zh_HK"), switching to it, and strings
 * looked up by their resource name in that language. Reached at
 * "/languageChanger/LanguageChangerServiceImpl".
 */
public interface ILanguageChangerService extends IProvider {

    /**
     * Stores language and applies it to the app from now on.
     */
    void switchLanguage(String language);

    /**
     * The string resource named key, read through context; null when there is none.
     */
    String getLanguageValue(Context context, String key);

    /**
     * The string resource named key in the app's language; null when there is none.
     */
    String getLocalLanguageValue(String key);

    /**
     * The stored language code; "" when none was chosen.
     */
    String getCurruntLanguageCode();

    void saveCurruntLanguageCode(String language);
}
