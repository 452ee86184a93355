/*
 * Gathers device, app and locale facts: package version data, a generated and persisted device id,
 * the wifi MAC, the time zone, and the build model and brand. The language helpers centre on the
 * code stored in shared preferences: getLanguage normalises and caches it, the is* checks compare
 * against that cache or reread the preference, and the position methods map codes to list indexes
 * and back. Values held in static fields are filled on first call and kept, except the language
 * cache, which clearCacheLanguage resets. It also builds the html folder path for a language and
 * reports which of seven fixed packages are installed.
 */
package com.elneria.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.elneria.baselib.widget.dialog.CustomAlertDialog;
import com.elneria.common.R;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.sp.SharedPreferenceUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Phone相关的一些方法
 */
public class PhoneUtils {
	/** 版本号 */
	private static String appVersion;
	/**
	 * Lazy caches kept for the life of the process; null means not yet read.
	 */
	private static String imei;
	private static String timeZone;
	private static String language;
	private static String deviceMac;

	/** 检测手机版本的版本号方法 */
	public static int getApkVersionCode(final Context context) {
		// 0 is returned when the package lookup throws NameNotFoundException.
		int versionCode = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/** 获得版本号 */
	public static String getApkVersion(final Context context) {
		// Only a successful lookup fills the cache, so after a failure the next call tries again;
		// e.g. versionName 2.3.1 is returned as i2.3.1.
		if (appVersion == null) {
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				appVersion = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		//每次加一个i前缀
		return "i" + appVersion;
	}

	/**
	 * 获得设备标识（首次为空时随机生成并保存）
	 */
	public static String getDeviceId(final Context context) {
		// The id is read from the FAKE_DEVICE_ID preference file once per process and then served
		// from the static field.
		if (imei == null) {
			imei = (String) SharedPreferenceUtils.getValue(context, "FAKE_DEVICE_ID", "DeviceID", String.class);
			// Nothing stored yet: build "android" + an int 0..999 + the current time in millis,
			// e.g. random 0.4567 gives 456, so "android456" followed by the millis, and persist it
			// so later launches reuse it.
			if ("".equals(imei)) {
				imei = "android" + (int) (Math.random() * 1000) + System.currentTimeMillis();
				SharedPreferenceUtils.putValue(context, "FAKE_DEVICE_ID", "DeviceID", imei);
			}
		}
		return imei;
	}

	public static String getDeviceMac(Context context) {
		// The first result is cached; if getConnectionInfo returns null the field stays null and
		// the next call asks again.
		if (deviceMac == null) {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				deviceMac = info.getMacAddress();
			}
		}
		return deviceMac;
	}

	public static String getTimeZone() {
		// Captured once, so a later change of the default zone is not seen by this method.
		if (timeZone == null) timeZone = TimeZone.getDefault().getID();
		return timeZone;
	}

	public static boolean isEnglish() {
		// These no-argument checks go through the cached getLanguage, so they reflect the stored
		// preference as of the first call or the last clearCacheLanguage.
		return getLanguage().equals("en") || getLanguage().equals("de");
	}

	public static boolean isChinese() {
		return getLanguage().equals("zh") || getLanguage().equals("zh_HK");
	}

	public static boolean isJapen() {
		return getLanguage().equals("ja");
	}

	public static boolean isRu() {
		return getLanguage().equals("ru");
	}
	
	public static boolean isUk() {
		return getLanguage().equals("uk");
	}

	public static boolean isChineseOrKoSP() {
		return getLanguage().equals("zh") || getLanguage().equals("zh_HK") || getLanguage().equals("ko");
	}

	public static boolean isKoCode(Context context){
		// Compares the country from AppUtils.getUserCountry with upper-case codes;
		// TextUtils.equals gives false when one side is null.
		return TextUtils.equals(AppUtils.getUserCountry(context), "KR");
	}

	public static boolean isRuCode(Context context){
		return TextUtils.equals(AppUtils.getUserCountry(context), "RU");
	}

	public static boolean isDeCode(Context context){
		return TextUtils.equals(AppUtils.getUserCountry(context), "DE");
	}

	public static boolean isCNCode(Context context){
		return TextUtils.equals(AppUtils.getUserCountry(context), "CN");
	}

	public static boolean isKoSP(Context context) {
		// Unlike the no-argument checks, these read the preference on every call and ignore the
		// language cache.
		return TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "ko");
	}

	public static boolean isRu(Context context) {
		return TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "ru");
	}

	public static boolean isZYE(Context context){
		return TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "zh")
				|| TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "zh_HK")
				|| TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "en")
				|| TextUtils.equals(SharedPreferenceUtils.getCurrentLanguage(context), "ru");
	}

	public static boolean isDe(Context context){
		return getLanguage().equals("de");
	}

	public static String getLanguage() {
		if (language == null) {
			// The preference is read only while the cache is null; call clearCacheLanguage after
			// changing it.
			language = SharedPreferenceUtils.getCurrentLanguage(BaseApplication.getInstance());
			// Listed codes are kept as they are and anything else becomes en, e.g. a stored nl
			// yields en.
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
			}else if (language.equals("ro")) {
				language = "ro";
			}else if (language.equals("ja")) {
				language = "ja";
			}else if (language.equals("uk")) {
				language = "uk";
			}else if (language.equals("tr")) {
				language = "tr";
			}else if (language.equals("pt")) {
				language = "pt";
			}else if (language.equals("vi")) {
				language = "vi";
			}else if (language.equals("zh_HK")) {
				language = "zh_HK";
			} else {
				language = "en";
			}
		}
		return language;
	}

	public static String getSystemLanguage() {
		// Uses the device locale, not the preference; Locale.getLanguage gives only the language
		// part, and unlisted codes such as nl give en.
		String language = Locale.getDefault().getLanguage();
		language = language.equals("ko")
				? "ko" :
				language.equals("zh")
				? "zh" :
				language.equals("it")
				? "it" :
				language.equals("de")
				? "de" :
				language.equals("es")
				? "es" :
				language.equals("fr")
				? "fr" :
				language.equals("ru")
				? "ru":
				language.equals("ro")
				? "ro":
				language.equals("ja")
				? "ja":
				language.equals("tr")
				? "tr":
				language.equals("uk")
				? "uk":
				language.equals("pt")
				? "pt":
						language.equals("vi")
								? "vi":
				"en";
		return language;
	}

	public static void clearCacheLanguage() {
		// Only the language cache is reset; the next getLanguage rereads the preference.
		language = null;
	}

	/**
	 * 获取国家
	 *
	 */
	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * 获取相关语言的html的文件夹名字，如：英语返回“en/”；中文返回“zh/cn/”；意大利语返回“it/it/”；...；
	 * 若系统语言不在支持列表中，则返回英文的网页，即“en/”
	 *
	 * @return 返回特定文件夹的名字
	 */
	public static String getHtmlLanguageFolder(Context context) {
		String language = SharedPreferenceUtils.getCurrentLanguage(context);
		String country = Locale.getDefault().getCountry();
		// The support check looks at the device locale while the folder is built from the stored
		// preference, e.g. device fr with stored ko gives ko/kr/, device nl gives en/ whatever is
		// stored, and a stored code absent from createFolderByLanguage yields null.
		String languageFolder = isContainsLanguage() ? createFolderByLanguage(language, country) : "en/";
		return languageFolder;
	}

	/**
	 * 系统语言是否在支持的语言列表中
	 */
	public static boolean isContainsLanguage() {
		boolean isHasThisLanguage = false;
		String language = Locale.getDefault().getLanguage();
		// Exact, case-sensitive comparison against the device language code.
		if (language.equals("ja") || language.equals("ro")
				|| language.equals("ru") || language.equals("ko")
				|| language.equals("zh") || language.equals("zh_HK")
				|| language.equals("en") || language.equals("de")
				|| language.equals("es") || language.equals("fr")
				|| language.equals("it") || language.equals("ja")
				|| language.equals("tr") || language.equals("uk")
				|| language.equals("pt") || language.equals("vi")) {
			isHasThisLanguage = true;
		}
		return isHasThisLanguage;
	}

	public static String createFolderByLanguage(String language, String country) {
		// Both outcomes of each country test give the same folder, so the result depends on
		// language alone; en gets a single level, other codes two, and unknown codes return null
		// rather than en/.
		String languageFolder = null;
		if (language.equals("en")) { // 英语
			languageFolder = "en/";
		} else if (language.equals("de")) { // 德国/德语
			languageFolder = country.equals("DE") ? "de/de/" : "de/de/";
		} else if (language.equals("fr")) { // 法国/法语
			languageFolder = country.equals("FR") ? "fr/fr/" : "fr/fr/";
		} else if (language.equals("es")) { // 西班牙/西班牙语
			languageFolder = country.equals("ES") ? "es/es/" : "es/es/";
		} else if (language.equals("it")) { // 意大利/意大利语
			languageFolder = country.equals("IT") ? "it/it/" : "it/it/";
		} else if (language.equals("zh")) { // 中国/中文
			languageFolder = country.equals("CN") ? "zh/cn/" : "zh/cn/";
		} else if (language.equals("zh_HK")) { // 中国香港/中文
			languageFolder = country.equals("CN") ? "zh_HK/HK/" : "zh_HK/HK/";
		} else if (language.equals("ko")) { // 韩国/韩语
			languageFolder = country.equals("KR") ? "ko/kr/" : "ko/kr/";
		} else if (language.equals("ru")) { // 俄罗斯/俄语
			languageFolder = country.equals("RU") ? "ru/ru/" : "ru/ru/";
		} else if (language.equals("ro")) { // 罗马尼亚/罗马语（罗马尼亚语）
			languageFolder = country.equals("RO") ? "ro/ro/" : "ro/ro/";
		} else if (language.equals("ja")) { // 日本/日本语
			languageFolder = country.equals("JA") ? "ja/ja/" : "ja/ja/";
		} else if (language.equals("tr")) { // 土耳其/土耳其语
			languageFolder = country.equals("TR") ? "tr/tr/" : "tr/tr/";
		} else if (language.equals("uk")) {
			languageFolder = country.equals("UK") ? "uk/uk/" : "uk/uk/";
		} else if (language.equals("pt")) { //葡萄牙/葡萄牙语
			languageFolder = country.equals("PT") ? "pt/pt/" : "pt/pt/";
		} else if (language.equals("vi")) { //越南
			languageFolder = country.equals("VI") ? "vi/vi/" : "vi/vi/";
		} else {
			languageFolder = null;
		}
		return languageFolder;
	}

	public static int getLanguagePosition(String language) {
		// 4 is both the default and the slot for it, so it and any unknown code share index 4; the
		// indexes match getLanguageStrByPosition, e.g. ru -> 7 -> ru.
		int position = 4;
		if (language.equals("ru")) {
			position = 7;
		} else if (language.equals("ko")) {
			position = 6;
		} else if (language.equals("zh")) {
			position = 5;
		} else if (language.equals("en")) { // 英语
			position = 0;
		} else if (language.equals("de")) { // 德国/德语
			position = 1;
		} else if (language.equals("fr")) { // 法国/法语
			position = 2;
		} else if (language.equals("es")) { // 西班牙/西班牙语
			position = 3;
		} else if (language.equals("ro")) { // 罗马尼亚/罗马语（罗马尼亚语）
			position = 8;
		} else if (language.equals("ja")) { // 日本
			position = 9;
		} else if (language.equals("uk")) { // 乌克兰语
			position = 10;
		} else if (language.equals("tr")) { // 土耳其语
			position = 11;
		} else if (language.equals("pt")) {// 葡萄牙语
			position = 12;
		} else if (language.equals("vi")) {// 越南语
			position = 13;
		}else if (language.equals("zh_HK")) {// 中文繁体
			position = 14;
		}
		return position;
	}

	public static int getBpgLanguagePosition(String language) {
		// Three-entry mapping en 0, zh 1, ru 2; any other code falls back to 0, the same as en,
		// whereas isHasThisLanguage returns -1 for it.
		int isHasThisLanguage = 0;
		if (language.equals("en")) {
			isHasThisLanguage = 0;
		} else if (language.equals("zh")) {
			isHasThisLanguage = 1;
		} else if (language.equals("ru")) {
			isHasThisLanguage = 2;
		}
		return isHasThisLanguage;
	}

	/** 返回语言的位置，不支持的语言返回-1 */
	public static int isHasThisLanguage(String language) {
		int position = -1;
		if (language.equals("en")) {
			position = 0;
		} else if (language.equals("zh")) {
			position = 1;
		} else if (language.equals("ru")) {
			position = 2;
		}
		return position;
	}

	/**
	 * Inverse of the three-entry mappings; positions outside 0..2 give an empty string.
	 */
	public static String getBpgLanguageStrByPosition(int position){
		String value="";
		if (position==0){
			value= "en";
		}else if (position==1){
			value= "zh";
		}else if (position==2){
			value= "ru";
		}
		return value;
	}

	public static String getLanguageStrByPosition(int position) {
		// Positions outside 0..14 give an empty string.
		String value = "";
		if(position == 0) {
			value = "en";
		} else if(position == 1) {
			value = "de";
		} else if(position == 2) {
			value = "fr";
		} else if(position == 3) {
			value = "es";
		} else if(position == 4) {
			value = "it";
		} else if(position == 5) {
			value = "zh";
		} else if(position == 6) {
			value = "ko";
		} else if(position == 7) {
			value = "ru";
		} else if(position == 8) {
			value = "ro";
		} else if(position == 9) {
			value = "ja";
		} else if(position == 10) {
			value = "uk";
		} else if(position == 11) {
			value = "tr";
		} else if(position == 12) {
			value = "pt";
		} else if(position == 13) {
			value = "vi";
		} else if(position == 14) {
			value = "zh_HK";
		}
		return value;
	}


	/**
	 * 手机类型
	 */
	public static String phoneType() {
		return Build.MODEL;
	}

	/**
	 * 手机系统类型
	 */
	public static String phoneSystem() {
		// e.g. release 13 gives Android13, with no space.
		return "Android" + Build.VERSION.RELEASE;
	}

	/**
	 * 手机品牌
	 */
	public static String brand() {
		return Build.BRAND;
	}

	public static boolean isMeizu() {
		// Exact, case-sensitive match on the brand string.
		return Build.BRAND.equals("Meizu");
	}

	public static String appChannel(Context context) {
		return  context.getResources().getString(R.string.app_channel);
	}

    public static int getStatusBarHeight(Context context) {
        // Reads the internal dimen id for the status bar by reflection, then resolves it through
        // this context's resources to pixels; any exception along the way is caught and 0 is
        // returned.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

	public static Map<String,Boolean> isAvilibleTwo(Context context) {
		// All seven keys start false so the map always holds every key, whether or not the scan
		// finds the package.
		Map<String,Boolean> resultMap = new HashMap<String,Boolean>();
		resultMap.put("line",false);
		resultMap.put("instagram",false);
		resultMap.put("facebook",false);
		resultMap.put("twitter",false);
		resultMap.put("kakao",false);
		resultMap.put("Messenger",false);
		resultMap.put("whatsapp",false);
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

		// A list of at most one package shows a dialog about app-list permission; confirm opens
		// this app's page in system settings, cancel just closes it. The scan below still runs on
		// the short list, so the map is returned without waiting for the user.
		if (packageInfos.size() <= 1) {
			CustomAlertDialog dialog = new CustomAlertDialog();
			dialog.createCustomDialog(context, R.layout.dialog_request_permissions_explain,
					"", context.getString(R.string.Connection_authorize_android_applist),
					context.getString(R.string.permission_confirm),  context.getString(R.string.permission_cancel)
					, true, new CustomAlertDialog.OnMaterialDialogListener() {

						@Override
						public void onConfirmClick(MaterialDialog mDialog) {
							 Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							 intent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
							 context.startActivity(intent);
							mDialog.dismiss();
						}

						@Override
						public void onCancelClick(MaterialDialog mDialog) {
							mDialog.dismiss();
						}
					});
		}

		// 遍历已安装程序，标记已安装的社交应用
		for (int i = 0; i < packageInfos.size(); i++) {
			String packageName = packageInfos.get(i).packageName;
            // Every installed package is logged with its version code and name.
            Logger.i("appInfor","packageName=="+packageInfos.get(i).packageName+
					"----vesonCode="+ packageInfos.get(i).versionCode+"---name=="+ packageInfos.get(i).versionName
			);
			// The checks are independent ifs, so each package name is compared with all seven and
			// sets at most one key.
			if(packageName.equals("jp.naver.line.android")){
				resultMap.put("line",true);
			}
			if(packageName.equals("com.instagram.android")){
				resultMap.put("instagram",true);
			}
			if(packageName.equals("com.facebook.katana")){
				resultMap.put("facebook",true);
			}
			if(packageName.equals("com.twitter.android")){
				resultMap.put("twitter",true);
			}
			if(packageName.equals("com.kakao.talk")){
				resultMap.put("kakao",true);
			}
			if(packageName.equals("com.facebook.orca")){
				resultMap.put("Messenger",true);
			}
			if(packageName.equals("com.whatsapp")){
				resultMap.put("whatsapp",true);
			}
		}

		return resultMap;
	}

}
