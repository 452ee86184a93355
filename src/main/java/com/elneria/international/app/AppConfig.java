/*
 * Holds the fully qualified class names of module application classes, exposed through the public,
 * mutable moduleApps array in fixed order.
 */
package com.elneria.international.app;

public class AppConfig {
    private static final String BabyHomeApp = "com.elneria.baby.home.app.BabyHomeApp";
    private static final String LanguageChangerApp="com.elneria.language.changer.app.LanguageChangerApp";
    private static final String DataSyncApp="com.elneria.data.sync.app.DataSyncApp";


    public static String[] moduleApps={BabyHomeApp,DataSyncApp,LanguageChangerApp};

}
