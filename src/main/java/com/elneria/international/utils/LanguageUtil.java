package com.elneria.international.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Language helpers: a string in a language other than the current one, and the name check of the
 * profile screens.
 */
public class LanguageUtil {

    /** Characters a name may not hold. */
    private static final Pattern SPECIAL_CHAR =
            Pattern.compile("[`~!@#$%^&*()+=|{}:;\",\\[\\]<>/?\\\\！￥…（）【】；：”“。，、？]");


    /**
     * The locale of a language code as the app stores it: "en", "de", or with a region after an
     * underscore, "zh_HK".
     */
    public static Locale toLocale(String language) {
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault();
        }
        String[] parts = language.split("_");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }

    /**
     * The string resId in the given language, whatever language the context is in.
     */
    public static String getStringByLocale(Context context, int resId, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(toLocale(language));
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }

    /**
     * True when text holds a punctuation or symbol character that a name may not hold.
     */
    public static boolean isSpecialChar(String text) {
        return text != null && SPECIAL_CHAR.matcher(text).find();
    }
}
