// Stand-in for the Lokalise SDK, a translation service (not served by any registry): no strings
// come over the air; the app's own resources are used, in the locale last set here.
package com.lokalise.sdk;

import java.util.Locale;

public final class Lokalise {

    private static volatile Locale sLocale;

    private Lokalise() {
    }

    /** Uses the language (a code such as "en" or "zh-CN") for contexts wrapped from now on. */
    public static void setLocale(String languageCode) {
        sLocale = languageCode == null || languageCode.isEmpty()
                ? null : Locale.forLanguageTag(languageCode.replace('_', '-'));
    }

    /** The locale set by setLocale, or null. */
    static Locale getLocale() {
        return sLocale;
    }
}
