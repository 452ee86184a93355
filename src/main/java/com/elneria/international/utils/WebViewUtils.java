package com.elneria.international.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.elneria.common.utils.AppUtils;
import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.settings.DiscoveryWebView;
import com.elneria.international.activity.settings.FriendWebView;
import com.elneria.international.activity.settings.ElneriaWebViewAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.utils.app.AppUtil;

public class WebViewUtils {
	/**
	 * Prefix handed to formatUrl on the non-"100" branch. setHostUrl overwrites it at the start of
	 * most jump methods, so the initial value matters only before the first such call. formatUrl
	 * cuts exactly HOST.length() characters off the page address, so HOST and the page address
	 * must begin with prefixes of the same length.
	 */
	public static String HOST = "https://a.healthscale-intl.example/";
	public static final String OFFICAL_WEBSITE = "https://www.healthscale.example";
	public static final String OFFICAL_WEBSITE_ENDSUFFIX = "/wap/index.html";

	/**
	 * PICOOCTEXTIP and PICOOCTEXTPORT are joined into textIp once, when the class initializes.
	 * Assigning either one later changes neither textIp nor TEST_HOST.
	 */
	public static String PICOOCTEXTIP = "http://pm.healthscale.example";
	public static String PICOOCTEXTPORT = ":9989/";
	public static String textIp = PICOOCTEXTIP + PICOOCTEXTPORT;
	/**
	 * TEST_HOST starts equal to textIp, which lets formatUrl(textIp + path, TEST_HOST, lang) strip
	 * exactly the textIp prefix. For "/tag/feedback2.html" the input is textIp, which already ends
	 * in "/", followed by "/tag/feedback2.html". The result is textIp, then the language folder,
	 * then "/tag/feedback2.html".
	 */
	public static String TEST_HOST = textIp;
	/**
	 * Whole seconds since the epoch, written by most jump methods just before they build their
	 * address. Because it is shared by all of them, it holds the value from the latest call. The
	 * agreement and privacy launchers pass a fresh clock value to createUrl instead, and
	 * startAgreementAct and startBabyAgreementAct never write it.
	 */
	public static long timestamp;

	/**** 更新网页版本号 *****/
	public static final int WEBVER = 6;

	/**
	 * Extra query parameters that createUrl appends after the fixed ones. The methods that put
	 * mac, deviceModel, indicatorText or email here never remove them; only clearParams empties
	 * the map. A key set for one page therefore rides along on every later page, and putting the
	 * same key again replaces its earlier value.
	 */
	private static ArrayMap<String, Object> params = new ArrayMap<String, Object>();

	/**
	 * Appends the fixed parameters, the sign, the device id, each params entry and webver to url,
	 * and returns the result. If any step throws, for example when getCurrentRole or getMainRole
	 * returns null, the stack trace is printed and null is returned instead of a partial address.
	 * A null url also throws inside the try block and likewise yields null.
	 */
	public static String createUrl(ElneriaApplication application, String url, long timestamp) {
		String urlW = null;
		try {
			StringBuffer sb = new StringBuffer(url);
			// The separator depends on whether url already holds a "?". For "…/FAQ.html?lag=en"
			// the next text is "&version=…", while a bare page gets "?version=…".
			sb.append(url.contains("?") ? "&" : "?");
			// Every parameter before webver is written with a trailing "&", which is why webver,
			// appended last, has none. The values in this block are concatenated as they come,
			// without Uri.encode.
			sb.append("version=" + PhoneUtils.getApkVersion(application.getApplicationContext()) + "&");
			sb.append("userId=" + application.getUser_id() + "&");
			sb.append("roleId=" + application.getCurrentRole().getRole_id() + "&");
			sb.append("appver=" + RequestEntity.appver + "&");
			sb.append("timestamp=" + timestamp + "&");
			sb.append("os=android&");
			sb.append("lang=" + PhoneUtils.getLanguage() + "&");
			// The literal "lst" written here is the same string hashed first in the sign below, so
			// the two must be changed together.
			sb.append("method=" + "lst" + "&");
			sb.append("timeZone=" + PhoneUtils.getTimeZone() + "&");
			sb.append("sex=" + application.getMainRole().getSex() + "&");

			// The sign comes from three rounds of uppercased MD5. First, MD5("lst") is joined with
			// MD5(appver); call these A and B. Next, the timestamp's decimal digits are prepended
			// and the whole is hashed, so timestamp 42 hashes "42" + A + B into C. Finally
			// device_id is prepended to C and hashed again.
			String sgin = MD5Util.getMD5String("lst").toUpperCase();
			sgin = sgin + MD5Util.getMD5String(RequestEntity.appver).toUpperCase();
			sgin = MD5Util.getMD5String(timestamp + sgin).toUpperCase();
			// device_id is read once and reused for the sign, the device_id parameter and
			// pushToken, so all three carry the same value within one address.
			String device_id = PhoneUtils.getDeviceId(application);
			sgin = MD5Util.getMD5String(device_id + sgin).toUpperCase();
			sb.append("sign=" + sgin + "&");

			sb.append("device_id=" + device_id + "&");
			sb.append("versionType=1&");
			sb.append("pushToken=android::" + device_id + "&");

			// Each params value goes through String.valueOf and then Uri.encode, while keys are
			// written as given. An Integer 3 becomes "3", and a null value becomes the text
			// "null".
			for (String key : params.keySet()) {
				sb.append(key + "=" + Uri.encode(String.valueOf(params.get(key))) + "&");
			}

			// WEBVER is appended last, so anything a caller concatenates after the return value,
			// such as "&isPresented=true", follows webver.
			sb.append("webver=" + WEBVER);

			urlW = sb.toString();
			// The complete address, including sign and device_id, is logged under the tag
			// "webview_dev".
			ElneriaLog.i("webview_dev", urlW);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlW;
	}

	/**
	 * Signs the address only when isNeedLogin is 1 and application is non-null, using the current
	 * time divided down to whole seconds. Any other flag such as 0 or 2, or a null application,
	 * returns url exactly as passed, even when it is null.
	 */
	public static String createUrl(ElneriaApplication application, String url, int isNeedLogin) {
		if (isNeedLogin == 1 && application != null)
			return createUrl(application, url, System.currentTimeMillis() / 1000);
		else
			return url;

	}

	/*
	 * 跳转到手机侧反馈界面
	 */
	public static void jumpFeedbackActivity(Context context) {
		// setHostUrl must run before formatUrl on the non-"100" branch, because formatUrl takes
		// its prefix and cut length from HOST.
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// RequestEntity.appver equal to "100" selects the textIp/TEST_HOST base; every other value
		// uses the domain from OkUtils.getdomainsName. A null appver throws NullPointerException
		// from equals before any intent is started.
		if (RequestEntity.appver.equals("100")) {
			String url = createUrl(AppUtil.getApp(context), formatUrl(textIp + "/tag/feedback2.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context)),
					timestamp);
			intent.putExtra("url", url);
		} else {
			intent.putExtra("url", createUrl(AppUtil.getApp(context), formatUrl(
					"https://a." + OkUtils.getdomainsName(context) + "/tag/feedback2.html", HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp));
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转到帮助中心
	 *
	 * @param context
	 */
	public static void jumpHelpCenterActivity(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// Both branches open helpcenter/index2.html and differ only in the base address and in
		// which prefix formatUrl strips.
		if (RequestEntity.appver.equals("100")) {
			String url = createUrl(AppUtil.getApp(context), formatUrl(textIp + "/helpcenter/index2.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder
					(context)), timestamp);
			intent.putExtra("url", url);
		} else {
			intent.putExtra("url", createUrl(AppUtil.getApp(context), formatUrl(
					"https://a." + OkUtils.getdomainsName(context) + "/helpcenter/index2.html", HOST, PhoneUtils.getHtmlLanguageFolder(context)),
					timestamp));
		}
		context.startActivity(intent);
	}

	public static void jumpHelpCenterActivity(Context context, boolean isHelp) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// This overload opens the same help-center page as the one-argument version and adds only
		// the isHelp extra for ElneriaWebViewAct.
		intent.putExtra("isHelp", isHelp);
		if (RequestEntity.appver.equals("100")) {
			String url = createUrl(AppUtil.getApp(context), formatUrl(textIp + "/helpcenter/index2.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder
					(context)), timestamp);
			intent.putExtra("url", url);
		} else {
			intent.putExtra("url", createUrl(AppUtil.getApp(context), formatUrl(
					"https://a." + OkUtils.getdomainsName(context) + "/helpcenter/index2.html", HOST, PhoneUtils.getHtmlLanguageFolder(context)),
					timestamp));
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转到帮助问题
	 *
	 * @param context
	 */
	public static void jumpHelphelpeQuestion(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// Opens helpcenter/type4_8.html with no params entries of its own. Any entries left by
		// earlier jumps are still appended.
		if (RequestEntity.appver.equals("100")) {
			String url = createUrl(AppUtil.getApp(context), formatUrl(textIp + "/helpcenter/type4_8.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder
					(context)), timestamp);
			intent.putExtra("url", url);
		} else {
			intent.putExtra("url", createUrl(AppUtil.getApp(context), formatUrl(
					"https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type4_8.html", HOST, PhoneUtils.getHtmlLanguageFolder(context)),
					timestamp));
		}
		context.startActivity(intent);
	}

	public static void jumpGobuyActivity(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// Opens appbuy/buy.html through the same two-branch pattern, with only the url extra set.
		if (RequestEntity.appver.equals("100")) {
			String url = createUrl(AppUtil.getApp(context), formatUrl(textIp + "/appbuy/buy.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context)),
					timestamp);
			intent.putExtra("url", url);
		} else {
			intent.putExtra("url", createUrl(AppUtil.getApp(context), formatUrl(
					"https://a." + OkUtils.getdomainsName(context) + "/appbuy/buy.html", HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp));
		}
		context.startActivity(intent);
	}

	public static void jumpUserManagerActivity(Context context, String mac) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000L;
		// mac must be put into params before createUrl runs, because createUrl reads the map. The
		// entry stays afterwards, so later pages such as jumpBindsMoreDevice, which opens the same
		// bound.html without setting mac, still carry it until clearParams.
		WebViewUtils.params.put("mac", mac);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);

		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/s3lite/bound.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/s3lite/bound.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		// Here the address is chosen first and signed in one place after the branch. The result is
		// the same as the inline form used by the methods above.
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));

		context.startActivity(intent);
	}

	/**
	 * 跳转到无设备界面
	 *
	 * @param context
	 */
	public static void jumpUserHasNotDeviceAct(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// When PhoneUtils.isRu() is true, a fixed address is used without createUrl. That address
		// carries no query, sign or params entries, although setHostUrl and timestamp have already
		// run.
		if (PhoneUtils.isRu()) {
			intent.putExtra("url", "https://healthscale-ru.example/");
		} else {
			if (RequestEntity.appver.equals("100")) {
				String url = createUrl(AppUtil.getApp(context),
						formatUrl(textIp + "/tag/noscale.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp);
				intent.putExtra("url", url);
			} else {
				intent.putExtra("url", createUrl(AppUtil.getApp(context), formatUrl(
						"https://a." + OkUtils.getdomainsName(context) + "/tag/noscale.html", HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp));
			}
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转到应用协议界面
	 *
	 * @param context
	 */
	public static void jumpAppAgreementActivity(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// Opens tag/agreement.html as a plain startActivity, so unlike the agreement launchers
		// below there is no request code and no extra beyond url.
		if (RequestEntity.appver.equals("100")) {
			String url = createUrl(AppUtil.getApp(context),
					formatUrl(textIp + "/tag/agreement.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp);
			intent.putExtra("url", url);
		} else {
			intent.putExtra("url", createUrl(AppUtil.getApp(context), formatUrl(
					"https://a." + OkUtils.getdomainsName(context) + "/tag/agreement.html", HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp));
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转到应用隐私界面
	 *
	 * @param context
	 */
	public static void jumpAppAgreementDataPrevateActivity(ElneriaActivity context, int jumpType) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String url = "";
		if (RequestEntity.appver.equals("100")) {
			url = formatUrl(textIp + "/tag/agreementList.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			url = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/agreementList.html", HOST,
					PhoneUtils.getHtmlLanguageFolder(context));
		}
		// createUrl gets its own clock reading rather than the timestamp field set just above.
		// Both come from the same clock, but they can differ by one if a second boundary passes
		// between them. If createUrl returns null, string concatenation makes the extra
		// "null&isPresented=true".
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, System.currentTimeMillis() / 1000) + "&isPresented=true");
		// This overload fixes isRegist and isLoginView to false and leftClose to false; only
		// jumpType comes from the caller.
		intent.putExtra("jumpType", jumpType);
		intent.putExtra("leftClose", false);
		intent.putExtra("isRegist", false);
		intent.putExtra("isLoginView", false);
		// With CLEAR_TOP, an existing ElneriaWebViewAct in the task is brought forward and the
		// activities above it are closed. Request code 1 reports back to the calling activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, 1);
	}

	/**
	 * 跳转到应用隐私界面
	 *
	 * @param context
	 */
	public static void jumpAppAgreementDataPrevateActivity(ElneriaActivity context, boolean isLoginView, int jumpType) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String url = "";
		if (RequestEntity.appver.equals("100")) {
			url = formatUrl(textIp + "/tag/agreementList.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			url = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/agreementList.html", HOST,
					PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, System.currentTimeMillis() / 1000) + "&isPresented=true");
		intent.putExtra("jumpType", jumpType);
		intent.putExtra("leftClose", false);
		intent.putExtra("isRegist", false);
		// This overload differs from the two-argument one only in taking isLoginView from the
		// caller; isRegist stays false.
		intent.putExtra("isLoginView", isLoginView);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, 1);
	}

	/**
	 * 跳转到应用隐私界面
	 *
	 * @param context
	 */
	public static void jumpAppAgreementDataPrevateActivity(ElneriaActivity context, int jumpType, boolean isRegist) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String url = "";
		if (RequestEntity.appver.equals("100")) {
			url = formatUrl(textIp + "/tag/agreementList.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			url = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/agreementList.html", HOST,
					PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, System.currentTimeMillis() / 1000) + "&isPresented=true");
		intent.putExtra("jumpType", jumpType);
		intent.putExtra("leftClose", false);
		// Here isRegist comes from the caller and no isLoginView extra is put at all, so the
		// receiver sees whatever default it uses for a missing key.
		intent.putExtra("isRegist", isRegist);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, 1);
	}

	/**
	 * 跳转到应用隐私界面
	 *
	 * @param context
	 */
	public static void jumpAppPrivacy(Activity context, int jumpType, boolean isRegist) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String url = "";
		// Same test-or-domain choice as the agreement list, but the page path is tag/privacy.html.
		if (RequestEntity.appver.equals("100")) {
			url = formatUrl(textIp + "/tag/privacy.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			url = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/privacy.html", HOST,
					PhoneUtils.getHtmlLanguageFolder(context));
		}
		// Opens the privacy page rather than the agreement list; takes any Activity, not only
		// ElneriaActivity.
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, System.currentTimeMillis() / 1000) + "&isPresented=true");
		intent.putExtra("jumpType", jumpType);
		intent.putExtra("leftClose", false);
		intent.putExtra("isRegist", isRegist);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, 1);
	}

	/**
	 * 跳转到应用协议界面
	 *
	 * @param context
	 */
	public static void startAgreementAct(ElneriaActivity context, int jumpType) {
		// Does not write the timestamp field. Its address is signed with a fresh clock value, and
		// the page is baby/useAgreement.html with leftClose true.
		setHostUrl(context);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String url = "";
		if (RequestEntity.appver.equals("100")) {
			url = formatUrl(textIp + "/baby/useAgreement.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			url = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/baby/useAgreement.html", HOST,
					PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, System.currentTimeMillis() / 1000) + "&isPresented=true");
		intent.putExtra("jumpType", jumpType);
		intent.putExtra("leftClose", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, 1);
	}

	/**
	 * Opens tag/agreement.html, the same page as jumpAppAgreementActivity, but as a
	 * result-returning launch with request code 1, CLEAR_TOP and leftClose true. It also leaves
	 * the timestamp field unchanged.
	 */
	public static void startBabyAgreementAct(ElneriaActivity context, int jumpType) {
		setHostUrl(context);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String url = "";
		if (RequestEntity.appver.equals("100")) {
			url = formatUrl(textIp + "/tag/agreement.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			url = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/agreement.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, System.currentTimeMillis() / 1000) + "&isPresented=true");
		intent.putExtra("jumpType", jumpType);
		intent.putExtra("leftClose", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent, 1);
	}

	/**
	 * 跳转到应用隐私界面
	 *
	 * @param context
	 */
	public static void jumpAppDataPrevateActivity(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// Opens the same privacy page as jumpAppPrivacy, but through a plain startActivity on any
		// Context, with no request code and no extras beyond url.
		if (RequestEntity.appver.equals("100")) {
			String url = createUrl(AppUtil.getApp(context),
					formatUrl(textIp + "/tag/privacy.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp);
			intent.putExtra("url", url);
		} else {
			intent.putExtra("url", createUrl(AppUtil.getApp(context), formatUrl(
					"https://a." + OkUtils.getdomainsName(context) + "/tag/privacy.html", HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp));
		}
		context.startActivity(intent);
	}

	/**
	 * 处理网络异常，跳转到帮助界面
	 *
	 * @param context
	 * @param macType
	 */
	public static void handlerDeviceDengError(Context context, int macType) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		// macType is boxed into params as an Integer, so a value of 3 reaches the address as
		// "deviceModel=3". It stays in the map for later pages until clearParams.
		WebViewUtils.params.put("deviceModel", macType);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/helpcenter/type1_2.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type1_2.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	public static void handlerDeviceDengError(Context context, int macType, String indicatorText) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		WebViewUtils.params.put("deviceModel", macType);
		// indicatorText is percent-encoded by createUrl, so a space becomes "%20". A null
		// indicatorText is appended as "indicatorText=null".
		WebViewUtils.params.put("indicatorText", indicatorText);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/helpcenter/type1_2.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type1_2.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	public static void handler5GWifi(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		// Opens helpcenter/type1_5.html and adds no params entries, although a deviceModel left by
		// the device-error handlers is still appended.
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/helpcenter/type1_5.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type1_5.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	public static void handler5GWifiBlood(Context context){
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// This fixed address already has a lag parameter, so createUrl appends its own after "&"
		// rather than "?". No formatUrl step is used and HOST plays no part in this address.
		String url =   "https://www.healthscale.example"+"/ru"+"/wap/support/FAQ.html?lag="+PhoneUtils.getLanguage();
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 处理配网信息失败，跳转到帮助界面
	 *
	 * @param isBloodMonitor
	 * @param context
	 * @param macType
	 */
	public static void handlerConfigS3LiteFailed(boolean isBloodMonitor, Context context, int macType) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		// deviceModel is stored before the address is built. isBloodMonitor then chooses between
		// the bloodMonitor/type1_4.html and the plain type1_4.html help page.
		WebViewUtils.params.put("deviceModel", macType);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(
					textIp
							+ ((isBloodMonitor ? "helpcenter/bloodMonitor/type1_4.html" : "/helpcenter/type1_4.html")),
					TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl(
					"https://a."
							+ OkUtils.getdomainsName(context)
							+ ((isBloodMonitor ? "/helpcenter/bloodMonitor/type1_4.html" : "/helpcenter/type1_4.html")),
					HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 处理配网信息失败，跳转到帮助界面
	 *
	 * @param context
	 * @param macType
	 */
	public static void handlerConfigS3Failed(Context context, int macType) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		// Same flow as the S3 Lite handler with the fixed page helpcenter/type1_3.html and no
		// blood-monitor choice.
		WebViewUtils.params.put("deviceModel", macType);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/helpcenter/type1_3.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type1_3.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 处理扫描超时，跳转到帮助界面
	 *
	 * @param context
	 */
	public static void handlerScanDeviceTimeOut(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		// Adds nothing to params; the scan-timeout page type1_1.html still receives any
		// deviceModel or mac left from an earlier jump.
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/helpcenter/type1_1.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type1_1.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 身体围测方法说明
	 */
	public static void jumpBodyMeasureExplainAct(Context context, int sex) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			// sex equal to 1 selects girthMaleHelp.html; every other value, including 0 and 2,
			// selects girthFamaleHelp.html. The same rule applies on both branches.
			URL = formatUrl((sex == 1 ? textIp + "/tag/girthMaleHelp.html" : textIp + "/tag/girthFamaleHelp.html"), TEST_HOST,
					PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl((sex == 1 ? "https://a." + OkUtils.getdomainsName(context) + "/tag/girthMaleHelp.html" : "https://a."
							+ OkUtils.getdomainsName(context) + "/tag/girthFamaleHelp.html"), HOST,
					PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 绑定时处理
	 */

	/**
	 * 跳转到帮助页面 type4_5
	 *
	 * @param context
	 */
	public static void jumpBindsUseDeviceRemind(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		// Opens helpcenter/type4_5.html, the same page that jumpBindsSoonerOrLater opens.
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/helpcenter/type4_5.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type4_5.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	public static void jumpBindsSoonerOrLater(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		// The body matches jumpBindsUseDeviceRemind line for line, so both methods produce the
		// same address for the same state.
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/helpcenter/type4_5.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type4_5.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 跳转到帮助页面 type4_4
	 *
	 * @param context
	 */
	public static void jumpBindsFatWave(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		// Opens helpcenter/type4_4.html with no params entries of its own.
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/helpcenter/type4_4.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type4_4.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 跳转到设备绑定页面
	 *
	 * @param context
	 */
	public static void jumpBindsMoreDevice(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		// Opens the same bound.html as jumpUserManagerActivity but does not put mac. The page
		// receives a mac only if one is still left in params.
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/s3lite/bound.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/s3lite/bound.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 跳转到用户升级页面
	 *
	 * @param context
	 * @param email
	 */
	public static void jumpBindsRoleUpgrade(Context context, String email) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		// email is percent-encoded by createUrl, so "@" is sent as "%40". The entry replaces any
		// earlier email and remains in params afterwards.
		WebViewUtils.params.put("email", email);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/tag/updateUser.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/updateUser.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 跳转到测量说明页面
	 *
	 * @param context
	 */
	public static void jumpBindsUpcsale(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			// Opens tag/measureDescription.html through the usual two-branch pattern.
			URL = formatUrl(textIp + "/tag/measureDescription.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/measureDescription.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 跳转到用户升级页面
	 *
	 * @param context
	 * @param email
	 */
	public static void jumpBindsS3(Context context, String email) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		// The body matches jumpBindsRoleUpgrade line for line, opening tag/updateUser.html with
		// the email stored in params.
		WebViewUtils.params.put("email", email);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/tag/updateUser.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/updateUser.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 跳转到帮助页面 type4_7
	 */
	public static void jumpBindsNotMatching(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			// Opens helpcenter/type4_7.html with no params entries of its own.
			URL = formatUrl(textIp + "/helpcenter/type4_7.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type4_7.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 打开官网
	 *
	 * @param context
	 */
	public static void jumpOfficalWebsite(Activity context) {
		// Opens the elneria_shop string resource in an outside handler. startActivity throws
		// ActivityNotFoundException when no activity matches.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(context.getString(R.string.elneria_shop));
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * 打开官网
	 *
	 * @param context
	 */
	public static void jumpOfficalWebsite(Activity context, String offcialAddress) {
		// The caller's address is parsed as given and opened with an outside VIEW handler, with no
		// signing and no language folder.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(offcialAddress);
		intent.setData(content_url);
		// If the first start throws, it retries with the elneria_shop string resource as a
		// browsable VIEW intent. The retry is not caught, so a second failure propagates.
		try {
			intent.setData(content_url);
			context.startActivity(intent);
		} catch (Exception e) {
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			content_url = Uri.parse(context.getString(R.string.elneria_shop));
			intent.setData(content_url);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开官网
	 *
	 * @param context
	 */
	public static void jumpOfficalWebsite_new(Activity context) {
		// Fixed address opened by an outside VIEW handler. It is not signed and has no fallback,
		// so ActivityNotFoundException reaches the caller when nothing can handle it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("https://www.healthscale.example/");
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * 打开官网
	 *
	 * @param context
	 */
	public static void jumpOfficalWebsite_Ru(Activity context) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Same pattern as jumpOfficalWebsite_new, with a different fixed address.
		Uri content_url = Uri.parse("https://healthscale-ru.example/");
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * 打开官网
	 *
	 * @param context
	 */
	public static void jumpOfficalWebsite_De(Activity context) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Same pattern again, using a fixed path on the eu host.
		Uri content_url = Uri.parse("https://eu.healthscale.example/de");
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * 跳转到朋友界面
	 *
	 * @param context
	 */
	public static void jumpFriend(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		// Targets FriendWebView rather than ElneriaWebViewAct.
		Intent intent = new Intent(context, FriendWebView.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/friend/index.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/friend/index.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		// The isHome extra marks this launch. The context is cast to Activity for request code 6,
		// so passing a non-Activity Context throws ClassCastException.
		intent.putExtra("isHome", true);
		((Activity) context).startActivityForResult(intent, 6);
	}

	public static void jumpDiscovery(Context context, String url) {
		Intent intent = new Intent(context, DiscoveryWebView.class);
		String URL = "";

		// A null url falls back to a fixed blog address. Either way the address is passed unsigned
		// and without setHostUrl, and the Activity cast below applies here too.
		if (url != null) {
			URL = url;
		} else {
			URL = "http://blog.healthscale-intl.example";
		}
		intent.putExtra("url", URL);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 跳转到到朋友添加页面
	 *
	 * @param context
	 */
	public static void jumpAddFriend(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, FriendWebView.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			// Shares request code 6 with jumpFriend but sets no isHome extra. The result callback
			// can only tell the two apart through the returned data.
			URL = formatUrl(textIp + "/friend/addfriend.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/friend/addfriend.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		((Activity) context).startActivityForResult(intent, 6);
	}

	/**
	 * 跳转到体脂错误原因界面
	 *
	 * @param context
	 */
	public static void jumpFatErrorExplainAct(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			// Opens helpcenter/type2_2.html through the usual two-branch pattern.
			URL = formatUrl(textIp + "/helpcenter/type2_2.html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/helpcenter/type2_2.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	/**
	 * 跳转到骨骼肌
	 *
	 * @param context
	 */
	public static void jumpSkeletal(Context context) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// On the "100" branch a fixed absolute address is signed without formatUrl, so its
		// language path is fixed rather than taken from getHtmlLanguageFolder. The other branch
		// follows the usual pattern.
		if (RequestEntity.appver.equals("100")) {
			String url = createUrl(AppUtil.getApp(context),
					"https://a.healthscale-intl.example/zh" + "/cn/tag/skeletalMuscle.html",
					timestamp);
			intent.putExtra("url", url);
		} else {
			String url = createUrl(AppUtil.getApp(context), formatUrl(
					"https://a." + OkUtils.getdomainsName(context) + "/tag/skeletalMuscle" +
							".html", HOST, PhoneUtils.getHtmlLanguageFolder(context)), timestamp);
			intent.putExtra("url", url);
		}
		context.startActivity(intent);
	}

	public static void jumpBindsLockArea(Context context, String macs) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		// The macs argument replaces any mac already in params, and it stays there after this page
		// opens.
		WebViewUtils.params.put("mac", macs);
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		String URL = "";
		if (RequestEntity.appver.equals("100")) {
			URL = formatUrl(textIp + "/tag/lock" + ".html", TEST_HOST, PhoneUtils.getHtmlLanguageFolder(context));
		} else {
			URL = formatUrl("https://a." + OkUtils.getdomainsName(context) + "/tag/lock.html", HOST, PhoneUtils.getHtmlLanguageFolder(context));
		}
		intent.putExtra("url", createUrl(AppUtil.getApp(context), URL, timestamp));
		context.startActivity(intent);
	}

	public static String formatUrl(String fullUrl, String host, String lang) {
		return new StringBuilder(host).append("" + lang).append(fullUrl.substring(host.length())).toString();
	}

	public static void clearParams() {
		// This is the only place params entries are removed, so callers that stored mac,
		// deviceModel, indicatorText or email rely on it to stop those keys reaching later pages.
		WebViewUtils.params.clear();
	}

	/**
	 * 设置HOST
	 *
	 * @param context
	 */
	private static void setHostUrl(Context context) {
		// HOST becomes whatever OkUtils.follow returns for the base address. That base ends in
		// ":10000/" when RequestEntity.isPreOnLine is true and in "/" otherwise.
		HOST = OkUtils.follow("https://a.healthscale-intl.example" + (RequestEntity.isPreOnLine ? ":10000/" : "/"));
	}

	public static void jumpUrl(Activity context, String title, String url) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// The caller's url is signed as it stands, with no formatUrl step. The type extra is 38
		// and the title is passed through.
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, timestamp));
		intent.putExtra("title", title);
		intent.putExtra("type", 38);
		context.startActivity(intent);
	}

	public static void jumpSimpleUrl(Activity context, String url) {
		// Skips setHostUrl, so HOST keeps its previous value. Only the signed url extra is set.
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, timestamp));
		context.startActivity(intent);
	}

	public static void healthUrl(Activity context, String title, String url) {
		setHostUrl(context);
		timestamp = System.currentTimeMillis() / 1000;
		Intent intent = new Intent(context, ElneriaWebViewAct.class);
		// Signs the caller's url as given and sets type 38, typeFrom 27 and leftClose false. The
		// title extra is always the empty string.
		intent.putExtra("url", createUrl(AppUtil.getApp(context), url, timestamp));
		intent.putExtra("title", "");
		intent.putExtra("type", 38);
		intent.putExtra("typeFrom", 27);
		intent.putExtra("leftClose", false);
		context.startActivity(intent);
	}

	public static void jumpOfficalByCountry(Activity context) {
		String language = AppUtils.getUserCountry(context);
		String officalUrl = "";
		// The switch has only a default branch, so every country leads to the same address. A null
		// country throws NullPointerException, since a switch on a null String does.
		switch (language) {
			default:
				officalUrl = "https://global.healthscale.example";
				break;
		}

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");    //指定为ACTION_VIEW
		// Uri.decode runs before parsing, so any percent escapes in the chosen address would be
		// turned back into plain characters. The fixed address has none.
		Uri content_url = Uri.parse(Uri.decode(officalUrl)); //获取url
		intent.setData(content_url);
		context.startActivity(intent);
	}

	public static void jumpShopByCountry(Activity context) {
		String local = AppUtils.getUserCountry(context);
		String dengUrl = "";
		// "CN" and every unmatched code lead to the global address; only "RU" selects the other
		// host. A null country throws NullPointerException at the switch.
		switch (local) {
			case "CN":
				dengUrl = "https://global.healthscale.example";
				break;
			case "RU":
				dengUrl = "http://www.healthscale-ru.example";
				break;
			default:
				dengUrl = "https://global.healthscale.example";
				break;
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");    //指定为ACTION_VIEW
		// The chosen address is opened by an outside VIEW handler, unsigned.
		// ActivityNotFoundException reaches the caller if nothing matches.
		Uri content_url = Uri.parse(Uri.decode(dengUrl)); //获取url
		intent.setData(content_url);
		context.startActivity(intent);
	}
}
