/*
 * Fixed set of fifteen language identifiers, the last being OTHER.
 */
package com.norlevik.datepicker.core;

public enum LanguageType {

    ZH, EN, KO, RU, IT, DE, ES, FR, RO, JA, TR, UK, PT, VI, OTHER

}
