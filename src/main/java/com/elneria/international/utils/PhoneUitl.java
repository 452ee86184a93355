/*
 * Static helpers that read facts about the app, the phone and the language setting, several of
 * which keep their first answer in static fields for the life of the process. isEnglish, isChinese
 * and isDe go through getLanguage, which caches the stored app language and narrows it to a fixed
 * set of codes. isKoSP and isZYE read the stored language afresh on every call. Position helpers
 * turn language codes into list indexes and back, and getHtmlLanguageFolder builds a relative
 * folder path. Call clearCacheLanguage after the stored language changes so the cached value is
 * reread.
 */
package com.elneria.international.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.sp.SharedPreferenceUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PhoneUitl {


    // ////////////////////////////////////////////////静态方法///////////////////////////////////////////////////
    public static int getApkVersionCode(Context t) {
        // Looks up this app's own package on every call, with no caching. If the lookup throws
        // NameNotFoundException, the stack trace is printed and 0 is returned.
        PackageManager manager;
        PackageInfo        info;
        int versionCode = 0;
        try {
            manager = t.getPackageManager();
            info = manager.getPackageInfo(t.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Filled by the first successful getApkVersion call and shared by all later calls in the
     * process, whatever Context they pass.
     */
    private static String appVersion;

    public static String getApkVersion(Context t) {
        // Only the first call touches PackageManager. If that lookup fails, the field stays null
        // and the next call tries again.
        if (appVersion == null) {
            PackageManager manager;
            PackageInfo info;
            try {
                manager = t.getPackageManager();
                info = manager.getPackageInfo(t.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A versionName X comes back as iX.
        return "i" + appVersion;
    }

    /**
     * Holds the app-generated identifier from getDeviceId, not a value read from the phone's
     * hardware.
     */
    private static String imei;

    public static String getDeviceId(Context t) {
        if (imei == null) {
            if(imei == null || "".equals(imei) || "null".equals(imei) || "NULL".equals(imei)) {
                // The identifier lives in the FAKE_DEVICE_ID preferences under key DeviceID, so it
                // persists across restarts of the app.
                String faked_device_id = (String) SharedPreferenceUtils.getValue(t, "FAKE_DEVICE_ID", "DeviceID", String.class);
                imei = faked_device_id;
                // Only an empty stored value triggers a new ID; any other value is used as is. The
                // new ID is "android", then an integer from 0 to 999 drawn from Math.random, then
                // the current time in milliseconds. A draw of 0.4567 gives android456 followed by
                // the millisecond count. It is assigned to imei inside the putValue call, so the
                // cache and the stored copy match.
                if ("".equals(faked_device_id))
                    SharedPreferenceUtils.putValue(t, "FAKE_DEVICE_ID", "DeviceID", imei = "android" + ((int) (Math.random() * 1000)) + System.currentTimeMillis());
            }
        }
        return imei;
    }

    public static String getDeviceMac(Context mContext) {

        if (deviceMac == null) {
            // The WifiManager is taken from the application context, so it is not tied to whatever
            // shorter-lived context the caller passed.
            WifiManager cm = (WifiManager) mContext.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo info = cm.getConnectionInfo();
            // A null connection info or address leaves deviceMac null, so the next call asks
            // again. Once a non-null address is read, it is kept for the rest of the process.
            if (info != null)
                deviceMac = info.getMacAddress();

        }
        return deviceMac;
    }

    /** mac */
    private static String deviceMac;
    private static String timeZone;

    /**
     * 获取系统默认时区ID
     */
    public static String getTimeZone() {
        // Read once and cached, so a time zone change while the process runs is not reflected
        // here.
        if (timeZone == null)
            timeZone = TimeZone.getDefault().getID();
        return timeZone;
    }

    private static String language = null;

    public static boolean isEnglish() {
        if (getLanguage().equals("en") || getLanguage().equals("de")) {
            return true;
        }
        return false;
    }

    public static boolean isChinese() {
        if (getLanguage().equals("zh") ) {
            return true;
        }
        return false;

    }
    public static boolean isKoSP(Context context) {
        // Unlike isChinese and isDe, this reads the stored language directly on each call, so it
        // sees a change even before clearCacheLanguage runs.
        if (TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "ko")) {
            return true;
        }
        return false;
    }
    public static boolean isZYE(Context context) {
        // True for zh, en or ru, read from the stored setting on each call. These are the three
        // codes that isHasThisLanguage maps to 0, 1 and 2.
        if (TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "zh")||
                TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "en")||
                TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "ru"))
        {
            return true;
        }
        return false;
    }

    public static boolean isDe(Context context) {
        if (getLanguage().equals("de") ) {
            return true;
        }
        return false;
    }




    public static String getLanguage() {
        if (language == null) {
            // Reads the stored app language once through the application context and keeps it
            // until clearCacheLanguage resets the field.
            language = SharedPreferenceUtils.getCurrentLanguage(ElneriaApplication.getContext());
            // Each listed code keeps its own value and anything else collapses to en: a stored pl
            // becomes en, while a stored ja stays ja. The 14 possible results are the same codes
            // that isContainsLanguage accepts.
            if (language.equals("ko")) {
                language = "ko";
            } else if (language.equals("zh")) {
                language = "zh";
            } else if (language.equals("it")) {
                language = "it";
            } else if (language.equals("de")) {
                language = "de";
            } else if (language.equals("es")) {
                language = "es";
            } else if (language.equals("fr")) {
                language = "fr";
            } else if (language.equals("ru")) {
                language = "ru";
            } else if (language.equals("ro")) {
                language = "ro";
            } else if (language.equals("ja")) {
                language = "ja";
            } else if (language.equals("uk")) {
                language = "uk";
            } else if (language.equals("tr")) {
                language = "tr";
            } else if (language.equals("pt")) {
                language = "pt";
            } else if(language.equals("vi")){
                language = "vi";
            } else{
                language = "en";
            }
        }
        return language;
    }
    public static String getSystemLanguage() {
        // Applies the same whitelist as getLanguage, but to the phone's default Locale, and
        // recomputes it on every call without caching.
        String systernLanguage = Locale.getDefault().getLanguage();
        if (systernLanguage.equals("ko")) {
            systernLanguage = "ko";
        } else if (systernLanguage.equals("zh")) {
            systernLanguage = "zh";
        } else if (systernLanguage.equals("it")) {
            systernLanguage = "it";
        } else if (systernLanguage.equals("de")) {
            systernLanguage = "de";
        } else if (systernLanguage.equals("es")) {
            systernLanguage = "es";
        } else if (systernLanguage.equals("fr")) {
            systernLanguage = "fr";
        } else if (systernLanguage.equals("ru")) {
            systernLanguage = "ru";
        } else if (systernLanguage.equals("ro")) {
            systernLanguage = "ro";
        } else if (systernLanguage.equals("ja")) {
            systernLanguage = "ja";
        } else if (systernLanguage.equals("tr")) {
            systernLanguage = "tr";
        } else if (systernLanguage.equals("uk")) {
            systernLanguage = "uk";
        } else if (systernLanguage.equals("pt")) {
            systernLanguage = "pt";
        } else if(systernLanguage.equals("vi")){
            systernLanguage = "vi";
        }else {
            systernLanguage = "en";
        }
        return systernLanguage;
    }

    public static void clearCacheLanguage(){
        // Forces the next getLanguage call to reread the stored setting. isEnglish, isChinese and
        // isDe see a new language only after this.
        language = null;
    }

    public static String getCountry(){
        String country = Locale.getDefault().getCountry();
        return country;
    }

    public static String getHtmlLanguageFolder(Context context) {
        // The folder name comes from the stored app language, but whether to use it is decided by
        // the phone's system language through isContainsLanguage.
        String language = SharedPreferenceUtils.getCurrentLanguage(context);
        String country = Locale.getDefault().getCountry();

        // Falls back to en/ when the system language is outside the supported set. A system
        // language of pl gives en/ whatever is stored, while system fr with stored zh gives
        // zh/cn/.
        String path = "en/";
        if (isContainsLanguage()) {
            path = createFolderByLanguage(language, country);
        }
        return path;
    }

    public static boolean isContainsLanguage(){
        boolean isContainsLanguage = false;
        // Checks the phone's default Locale, not the stored app language, against the same set of
        // codes that getLanguage keeps.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("ja") || language.equals("ro")
                ||language.equals("ru") || language.equals("ko") || language.equals("zh") ||
                language.equals("en") || language.equals("de") || language.equals("es")
                || language.equals("fr") || language.equals("it") || language.equals("ja")
                || language.equals("tr")||language.equals("uk")||language.equals("pt")||language.equals("vi")){
            isContainsLanguage = true;
        }else{
            isContainsLanguage = false;
        }
        return isContainsLanguage;
    }

    public static String createFolderByLanguage(String language,String country){
        // Stays null for a code outside the branches below, so such a code yields null rather than
        // a default folder.
        String  folder = null;
        if (language.equals("en")) {
            // en is the only single-level folder. Most others repeat the code, while zh and ko use
            // the second levels cn and kr.
            folder = "en/";
        } else if (language.equals("de")) {
            folder = "de/de/";
        } else if (language.equals("fr")) {
            folder = "fr/fr/";
        } else if (language.equals("es")) {
            folder = "es/es/";
        } else if (language.equals("it")) {
            folder = "it/it/";
        } else if (language.equals("zh")) {
            folder = "zh/cn/";
        } else if (language.equals("ko")) {
            folder = "ko/kr/";
        } else if (language.equals("ru")) {
            folder = "ru/ru/";
        } else if (language.equals("ro")) {
            folder = "ro/ro/";
        } else if (language.equals("ja")) {
            folder = "ja/ja/";
        } else if (language.equals("tr")) {
            folder = "tr/tr/";
        } else if (language.equals("uk")){
            folder = "uk/uk/";
        }else if (language.equals("pt")){
            folder = "pt/pt/";
        }else if (language.equals("vi")){
            folder = "vi/vi/";
        }
        return folder;
    }

    public static int getLanguagePosition(String language){
        // Each index maps back to the same code through getLanguageStrByPosition. it has no branch
        // of its own and reaches 4 through the final else, so an unknown code such as pl also gets
        // 4 and comes back as it.
        int pos = 0;
        if(language.equals("ru")){
            pos = 7;
        }else if(language.equals("ko")){
            pos = 6;
        }else if(language.equals("zh")){
            pos = 5;
        }
        else if(language.equals("en")){
            pos = 0;
        }
        else if(language.equals("de")){
            pos = 1;
        }
        else if(language.equals("es")){
            pos = 3;
        }
        else if(language.equals("fr")){
            pos = 2;
        }
        else if(language.equals("ro")){
            pos = 8;
        }else if(language.equals("ja")){
            pos = 9;
        }
        else if(language.equals("uk")){
            pos = 10;
        }
        else if(language.equals("tr")){
            pos = 11;
        }
        else if(language.equals("pt")){
            pos = 12;
        }
        else if(language.equals("vi")){
            pos = 13;
        }
        else{
            pos = 4;
        }
        return pos;
    }

    public static int getBpgLanguagePosition(String language){
        // Covers only en, zh and ru; every other code falls to 0, the same index as en.
        // isHasThisLanguage below returns -1 for those codes instead.
        int pos = 0;
        if(language.equals("en")){
            pos = 0;
        }
        else if(language.equals("zh")){
            pos = 1;
        }
        else if(language.equals("ru")){
            pos = 2;
        }
        return pos;
    }

    public static int isHasThisLanguage(String language) {
        int pos = -1;
        if (language.equals("en")) {
            pos = 0;
        } else if (language.equals("zh")) {
            pos = 1;
        } else if (language.equals("ru")) {
            pos = 2;
        }
        return pos;
    }


    public static String phoneType(){
        return android.os.Build.MODEL;
    }

    public static String phoneSystem(){
        return "Android"+Build.VERSION.RELEASE;
    }

    public static String brand(){
        return Build.BRAND;//手机品牌
    }

    public static boolean isMeizu(){
        // An exact, case-sensitive match against one brand string, so a differently capitalised
        // Build.BRAND gives false.
        return (android.os.Build.BRAND).equals("Meizu");
    }

    //渠道号
    public static String appChannel(Context context){
        return context.getResources().getString(R.string.app_channel);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the platform's internal status_bar_height dimension by reflection. The static
            // field holds a resource id, which is then resolved to pixels for the given context.
            // Any failure along the way prints the stack trace and returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");

            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public static Map<String, Boolean> isAvilibleTwo(Context context) {

        // Seven fixed keys start false and are switched to true when a matching package name is
        // found. Callers must use these keys exactly, including the one capitalised key among the
        // lowercase ones.
        Map<String,Boolean> mapPackageName=new HashMap<String,Boolean>();
        mapPackageName.put("line",false);//Line
        mapPackageName.put("instagram",false);//Instagram
        mapPackageName.put("facebook",false);//Facebook
        mapPackageName.put("twitter",false);//Twitter
        mapPackageName.put("kakao",false);//KaKaoTalk
        mapPackageName.put("Messenger",false);//Messenger
        mapPackageName.put("whatsapp",false);//WhatsApp


        // Every installed package is logged with its version before being checked, and one package
        // name can set at most one key.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages!=null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                ElneriaLog.i("appInfor", "packageName==" + packages.get(i).packageName + "----vesonCode=" + packages.get(i).versionCode + "---name==" + packages.get(i).versionName);
                if(packageName.equals("jp.naver.line.android")){
                    mapPackageName.put("line",true);//Line
                }
                if(packageName.equals("com.instagram.android")){
                    mapPackageName.put("instagram",true);//Instagram
                }
                if(packageName.equals("com.facebook.katana") ){
                    mapPackageName.put("facebook",true);//Facebook
                }
                if(packageName.equals("com.twitter.android")){
                    mapPackageName.put("twitter",true);//Twitter
                }
                if(packageName.equals("com.kakao.talk")){
                    mapPackageName.put("kakao",true);//KaKaoTalk
                }
                if( packageName.equals("com.facebook.orca")){
                    mapPackageName.put("Messenger",true);//Messenger
                }
                if( packageName.equals("com.whatsapp")){
                    mapPackageName.put("whatsapp",true);//WhatsApp
                }
            }
        }
        return mapPackageName;
    }
    public static String getBpgLanguageStrByPosition(int i){
        String lang = "";
        if(i == 0){
            lang = "en";
        }else if(i == 1){
            lang = "zh";
        }else if(i == 2){
            lang = "ru";
        }

        return lang;
    }
    public static String getLanguageStrByPosition(int i){
        // Inverse of getLanguagePosition; any index outside 0 to 13 returns an empty string.
        String lang = "";
        if(i == 0){
            lang = "en";
        }else if(i == 1){
            lang = "de";
        }
        else if(i == 2){
            lang = "fr";
        }
        else if(i == 3){
            lang = "es";
        }
        else if(i == 4){
            lang = "it";
        }
 else if(i == 5){
            lang = "zh";
        }
        else if(i == 6){
            lang = "ko";
        }
        else if(i == 7){
            lang = "ru";
        }
        else if(i == 8){
            lang = "ro";
        }
        else if(i == 9){
            lang = "ja";
        }else if(i == 10){
            lang = "uk";
        }
        else if(i == 11){
            lang = "tr";
        }
        else if(i == 12){
            lang = "pt";
        } else if(i == 13){
            lang = "vi";
        }

        return lang;
    }


}
