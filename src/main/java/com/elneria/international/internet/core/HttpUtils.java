/*
 * Holds the server base address and the relative endpoint paths that request entities name,
 * grouped by feature, plus static request helpers. getJavaUrl turns a path and a RequestEntity
 * into a query string. The query carries the app version, device, language, user and role
 * identifiers, a timestamp and an MD5-based signature computed from those same values. toJson and
 * getQueryString flatten a string map into a JSON object or a key=value query, and
 * isNetworkConnected reports whether the active network is up or coming up.
 */
package com.elneria.international.internet.core;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.app.ElneriaApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {
	/**
	 * Unlike most constants here this field is not final, so it can be reassigned while running.
	 * It ends with a slash, and most paths below start without one.
	 */
	public static String url = "http://interface.example/";

	public static final int TIMEOUT = 10000;

	public final static String GET_ALIYUN_ACCESSTOKEN = "aliyun/getSTSSecurity";//获取阿里云存储的accesstoken

	/*******************************账号相关***********************************************************************************************/
	//判断第三方账号是否注册
	public final static String THIRDPARTYLOGINCHECKREGISTERMETHOD = "thirdPartyLoginCheckRegister";
	/**
	 * Several account actions come in pairs: a METHOD- or PHP-suffixed constant holding a flat
	 * method name, and a partner holding the slash-separated controller/action path.
	 */
	public final static String THIRDPARTYLOGINCHECKREGISTER = "account/thirdPartyLoginCheckRegister";
	//第三方授权登录
	public final static String PThirdPartLoginNewPHP = "thirdparty_login_new";
	public final static String PThirdPartLoginNew = "account/thirdPartyLogin";
	//邮箱注册
	public final static String PuserEmailRegisterPHP = "user_register_email";
	public final static String PuserEmailRegister = "account/registerByEmail";
	//单个邮箱验证
	public final static String Pverify_email = "verify_the_email";
	//用户登录
	public final static String PuserLoginNewPHP = "user_login_new";
	public final static String PuserLoginNew = "account/login";
	//登录状态
	public static String LOGIN_LOGINSTATUS = "login/loginStatus";
	//用户注销
	public final static String puser_logout = "account/logout";
	//忘记密码
	public final static String POST_FINDPASSWORD = "account/forgetPassword";
	/*----------------------------检测邮箱修改流程----------------------------------------*/
	public final static String GET_EMAIL_VALIDATE = "email/getVerifyStatus";
	/**发送邮件**/
	public static final String SEND_EMAIL = "email/send";
	/**验证当前邮箱验证码**/
	public final static String POST_VERIFY_EMAIL_CODE = "account/email/verifyEmailByCode";
	/**修改邮箱验证码**/
	public final static String POST_EMAIL_RESET_EMAIL = "account/email/resetEmailByCode";
	/**通过验证码重置密码**/
	public final static String POST_EMAIL_RESET_PASS = "account/email/resetPasswordByCode";
	/**校验验证码**/
	public final static String POST_EMAIL_VERFIFYCODE = "account/email/verifyCode";
	/**更换邮箱发送验证码**/
	public final static String POST_EMAIL_SEND_CODE = "account/email/sendCode";
	/**设置邮箱密码**/
	public final static String POST_SET_EMAIL = "account/email/setEmailAndPassword";
	/**上传日志**/
	public final static String GET_LOG_UPLOAD = "userLog";
	/**
	 * GET_LOG_UPLOAD and POST_LOG_UPLOAD hold the same path, so which HTTP verb is used depends on
	 * the caller, not on the constant.
	 */
	public final static String POST_LOG_UPLOAD = "userLog";
	//用户修改密码
	public final static String UpdataPassword = "account/updateUserPassword";
	//用户绑定邮箱
	public static String PBINDINGUSEREMAIL = "account/bindingUserEmail";//用户绑定邮箱
	public static String PTHIRDPARTYBINDINGEMAIL = "thirdparty_binding_email";//用户绑定邮箱
	/**第三方账号绑定**/
	public final static String THIRDPARTY_USER_BINDING = "account/thirdPartyBinding";
	/**第三方账号解绑定**/
	public final static String THIRDPARTY_USER_UNBINDING = "account/thirdPartyUnBinding";
	//检测邮箱是否注册
	public final static String VERIFY_EMAIL = "account/isEmailRegister";
    /**更改用户语言**/
    public static final String UPLOAD_LANGUAGE = "account/updateLoginProfileLang";
	//上传PushToken
	public static String Pupdate_push_token = "account/updateLoginProfile";
	//第三方绑定邮箱
	public static String THIRDPARTYBIND = "account/thirdpartyBindingEmail";//第三方账号绑定邮箱(邮箱账户已存在)

	/**
	 * All distribution paths share the distribution/ prefix. Only DISTRIBUTION is final; the
	 * others can be reassigned.
	 */
	public final static String DISTRIBUTION = "distribution/button";
	public static String DISTRIBUTION_LIST = "distribution/roles";
	public static String DISTRIBUTION_DETAIL = "distribution/detail";
	public static String DISTRIBUTION_BIND = "distribution/bind";
	public static String DISTRIBUTION_UNBIND = "distribution/unbind";
    //激活上报
    public static String pactive_log = "user/activeLog";

	/*******************************角色相关***********************************************************************************************/
	//上传角色
	public final static String Pupload_role = "role/uploadRole";
	/**
	 * Pupload_role and PAddRole hold the same path, role/uploadRole, so either name reaches one
	 * endpoint.
	 */
	public final static String PAddRole = "role/uploadRole";
	
	public final static String Pdownload_roleJava = "role/downloadRole";
	public final static String PUpdataRoleMessage = "role/updateRole";

	//普通角色独立账号
	public final static String Pdelete_has_an_independent_account_user = "role/deleteIndependentUser";
	
	public final static String PupdateRoleAnchorValue = "role/updateRoleAnchorWeightAndBata";
	/**
	 * Not final, unlike the role constants around it.
	 */
	public static String GETLASTINDEX = "role/latestIndex";//获取最新的BodyIndex值
	//更新目标体重
	public final static String Pupdate_goal_weight = "goal/updateGoalWeight";
	//更新互相绑定角色
	public final static String Pupdate_match_role = "role/updateMatchRole";
	//删除配对角色
	public final static String Pdelete_match_role = "match/deleteMatchRole";
	//删除角色
	public final static String Pdelete_role = "role/deleteRole";
	/*********************************************/
    public final static String Pdownload_body_index = "bodyIndex/download";
    //上传体围
    public final static String Pupload_role_body_measure = "bodyMeasure/upload";
    public final static String Pupdate_body_index_fluctuate = "bodyIndex/updateBodyIndexFluctuate";
     //删除
	public final static String Pdelete_body_index = "bodyIndex/deleteBodyIndex";
	 //删除
	public final static String Pdelete_role_body_measure = "bodyMeasure/delete";
	/**
	 * Listed with the body index paths even though it sits under periodReport/.
	 */
	public final static String Pdelete_health_report = "periodReport/delete";
	public static final String BODYMEASURE_UPDATE = "bodyMeasure/update";

	/*********************************** 三方数据授权 **********************************/

	/**授权**/
	public final static String OAUTH_AUTHORIZE = "oauth/authorize";

	/**获取token**/
	public final static String OAUTH_TOKEN = "oauth/token";
	/**资源接口前缀**/
	public final static String OAUTH_RESOURCE = "oauth/resource/";
	/**返回用户绑定列表**/
	public final static String OAUTH_RESOURCE_GETBINDLIST = "getBindList";
	/**解绑定**/
	public final static String OAUTH_RESOURCE_UNBIND = "unBind";
	/**数据推送**/
	public final static String OAUTH_RESOURCE_GETSCALESCOPE = "getScaleScope";
	// 独立账号升级回主身
	public final static String Pupgrade_independent_account = "account/upgradeIndependentAccount";

	/****************** 运动员身份 **********************/

	/**运动员身份状态执行**/
	public static String ATHLETEEXECUTIONSTATUS = "athlete/executionStatus";
	/**降级**/
	public static String ATHLETEDOWNGRADE = "athlete/downgrade";
	/**升级**/
	public static String ATHLETEPUGRADE = "athlete/upgrade";
	/**弹窗**/
	public static String ATHLETEPOPUP = "athlete/popup";


	/********************* 关闭体重称显示屏 **********************/
	/**是否激活设备校验 屏幕是否显示**/
	public static String WEIGHT_ACTIVE_MARK = "weighing/activeMark";
	/**关闭体重称显示屏**/
	public static String WEIGHT_ENABLENTF = "weighing/enableNtf";


	/***********************配对*******************************************/
	/**血压配对**/
	public static String PRESSURE_ASSIGN = "pressure/assign";
    /**设置单位**/
    public final static String UPDATE_UNIT = "user/updateUnit";
	/**获取国家列表**/
	public static String GETCOUNTRY_LIST = "sysConfig/countryList";
	/*********************************************************/
	public static String GETMESSAGEREDPOINT = "message/getMessage/redPoint";//消息红点
	/**
	 * AsyncMessageUtils.getRedPointFromNet builds its RequestEntity from this path.
	 */
	public static String REDPOINTFROMNET = "friend/getRedTag";//好友红点
	public static String ACCOUNTISRIHTPASSWORD = "account/isRightPassword";//密码是否正确
	public static String DELETEPRSSURE = "pressure/delete";//删除血压
	public static String DELETEAVGVALUE = "pressure/deleteAvgValue";//删除血压平均值
	/**
	 * The bind and unbind paths are generic device/ paths, although their names and comments refer
	 * to blood pressure devices.
	 */
	public static String BLOODPRESSURE_DEVICE_UNBIND = "device/unbind";//血压设备解除绑定
	public static String BLOODPRESSURE_DEVICE_BIND = "device/bind";//血压设备绑定
	public static String GET_BLOODPRESSURE_DETAILS = "device/loadDeviceDetails";//获取设备详情
	public static String ACCOUNTDELETE = "account/delete";//注销账号
	public static String PGETBIGTAG = "bodyIndex/getBigTag";
	public static String PRESSURESETTINGDISPLAYMODE = "pressure/settingDisplayMode";//设置血压显示模式
	public static String BODYMEASUREADDGUIDE = "bodyMeasure/addGuide";

	public static String UPLOADBODYINDEX = "bodyIndex/upload";//上传BODYINDEX
	/**
	 * Two paths exist for pulling body measurements: the _NEW constant points at bodyGirth/list,
	 * the other at bodyMeasure/download.
	 */
	public static String DOWNLOADBODYMEASURE_NEW = "bodyGirth/list";//拉取体围
	public static String DOWNLOADBODYMEASURE = "bodyMeasure/download";//拉取体围
	public static String PRESSURELOADMEASURE = "pressure/loadMeasureAnalysis";//加载血压测量分析
	public static String UPLOADMIXDATA = "mixData/mixUpload";//mixdata 数据打包上传到服务器
	//mixdata 接口
	public static String MIXDATALOADINGPRESSURES = "mixData/loadingPressures";
	/**
	 * The mixData loading paths split by data kind: pressures, body index and, below, abroad body
	 * data.
	 */
	public static String MIXDATALOADINGBODYINDEX = "mixData/loadingBodyIndex";

	public static String MIXDATALOADINGABROADBODYDATA = "mixData/loadingAbroadBodyData";
	
	public static String ASSIGN = "match/assign";//配对
	public static String GETASSIGNROLES = "match/getAssignRoles";//配对角色
	public static String BODYINDEXANALYZE = "analyze/bodyIndexAnalyze";//体重分析
	public static String GETTRENDNALYZE = "trend/analyze";//趋势分析 测量分析
	
	public static String ANALYZEANALYZEDETAILS = "analyze/analyzeDetails";
	public static String TRENDTRENDDETAILS = "trend/trendDetails";
	
	public static String LABORATORYABROADSHOWORELSE = "laboratory/abroadShowOrElse";
	public static String USER_BPGDEVICESTATUS = "user/bpgDeviceStatus";

    /**
     * Three different switch-setting paths: one under message/ and two under switch/, for user
     * switches and user-device switches.
     */
    public static String SETONOFFUSER = "message/setOnOffUserMessageNotice";
    public static String SETONOFFUSER_NEW = "switch/setUserSwitch";
    public static String SETONOFFUSER_MEASURE = "switch/setUserDeviceSwitch";
    
    /**
     * Uses the flat underscore style rather than a controller/action path.
     */
    public static String SET_ON_OFF_USER_MESSAGE_NOTICE = "set_on_off_user_message_notice";
    
    /**
     * Reads the settings that the switch/set paths above write: one path returns all settings, the
     * _TYPE path returns a single switch.
     */
    public static String GETONOFFUSER = "switch/getUserSettingsSwitch";
    public static String GETONOFFUSER_TYPE = "switch/getUserSwitch";

    /*********************提示*********************/
    public static String TIPSDISTIRBUTION = "tips/distribution";
    public static String TIPSNETWORK = "tips/network";

    public static String GETENTRANCEURL = "detection/getEntranceUrl";
    public static String GETLANDMARKVIEW = "landmark/getLandmarkView";

    /**
     * Flat underscore-style method name used by AsyncMessageUtils.updateWifiLatinRouterMacPaired.
     */
    public static String UPDATE_WIFI_LATIN_ROUTER_MAC_PAIRED = "update_wifi_latin_router_mac_paired";

    /**
 	 * 获取服务器请求地址路径，附带公共参数和签名
 	 */
 	public static  String getJavaUrl(String modle,RequestEntity requestEntity,Context context){
 		// The application object is needed for the current user and role. It is reached through an
 		// Activity, a Service or the application itself.
 		ElneriaApplication elneriaApplication;
 		if(context instanceof Activity){
 			elneriaApplication=(ElneriaApplication)((Activity)context).getApplication();
 		}else if(context instanceof Service){
 			elneriaApplication=(ElneriaApplication)((Service)context).getApplication();
 		}else if(context instanceof ElneriaApplication){
 			elneriaApplication=(ElneriaApplication)context;
 		}else{
 			// Any other Context, including null (instanceof is false for null), gets the path back
 			// unchanged with no query or signature. For example, a plain ContextWrapper with
 			// account/login returns just account/login.
 			return modle;
 		}
 		// Seconds since the epoch. The same value is hashed into the signature and sent as the
 		// timestamp parameter, so both must come from this single read.
 		long timestamp=System.currentTimeMillis()/1000;
 		String method;
 		// A non-empty methodPHP replaces the regular method in both the method parameter and the
 		// signature, which keeps the two consistent.
 		if(requestEntity.getMethodPHP()!=null && !"".equals(requestEntity.getMethodPHP())){
 			method=requestEntity.getMethodPHP();
 		}else{
 			method=requestEntity.getMethod();
 		}
 		// sign = uppercase MD5(timestamp digits + uppercase MD5(method) + uppercase MD5(appver)).
 		// With timestamp 1000, the hashed text is "1000" followed directly by the two digests with
 		// no separator. appver is static, so requestEntity.appver here and RequestEntity.appver
 		// below read the same value.
 		String sign = MD5Util.getMD5String
 				(timestamp+MD5Util.getMD5String 
 				(method).toUpperCase() +MD5Util.getMD5String 
 				(requestEntity.appver).toUpperCase()).toUpperCase();
 		// Parameters go after a single ? in a fixed order. The base url is not prepended here, so
 		// the result starts with the given path.
 		StringBuffer urlBuffer=new StringBuffer();
 		try {
 			urlBuffer.append(modle);
 			urlBuffer.append("?appver="+URLEncoder.encode(RequestEntity.appver,"utf-8"));
 			// A null device id leaves device_id empty, but later string concatenation turns null
 			// into the text null. push_token then becomes android::null, and the final signature
 			// hashes "null" followed by sign.
 			String deviceID=PhoneUtils.getDeviceId(context);
 			if(deviceID!=null){
 				urlBuffer.append("&device_id="+URLEncoder.encode(deviceID,"utf-8"));
 			}else{
 				urlBuffer.append("&device_id=");
 			}
 			// Same empty-value rule as device_id. The MAC address takes no part in the signature.
 			String mac= PhoneUtils.getDeviceMac(context);
 			if(mac!=null){
 				urlBuffer.append("&device_mac="+URLEncoder.encode(mac,"utf-8"));
 			}else{
 				urlBuffer.append("&device_mac=");
 			}
			urlBuffer.append("&lang="+URLEncoder.encode(PhoneUtils.getLanguage(),"utf-8"));
			urlBuffer.append("&method="+URLEncoder.encode(method,"utf-8"));
			urlBuffer.append("&os="+URLEncoder.encode("android","utf-8"));
			// Derived from the device id alone: device id abc gives android::abc, which is sent
			// encoded as android%3A%3Aabc.
			urlBuffer.append("&push_token="+URLEncoder.encode("android"+"::"+deviceID,"utf-8"));
			// The role id is sent only when the application has a current role. Otherwise the
			// parameter is still present with an empty value, so the parameter list keeps its
			// shape.
			if(elneriaApplication.getCurrentRole()!=null){
				urlBuffer.append("&roleId="+URLEncoder.encode(String.valueOf(elneriaApplication.getCurrentRole().getRole_id()),"utf-8"));
			}else{
				urlBuffer.append("&roleId=");
			}
			
			// Hashes a second time over the device id followed by sign. The value sent therefore
			// depends on device id, timestamp, method and appver, all of which also appear in this
			// query.
			urlBuffer.append("&sign="+URLEncoder.encode(MD5Util.getMD5String(deviceID+sign).toUpperCase(),"utf-8"));
			urlBuffer.append("&timezone="+URLEncoder.encode(PhoneUtils.getTimeZone(),"utf-8"));
			
			// Same rule as roleId: userId is present but empty when no user is logged in.
			if(elneriaApplication.getCurrentUser()!=null){
				urlBuffer.append("&userId="+URLEncoder.encode(String.valueOf(elneriaApplication.getCurrentUser().getUser_id()),"utf-8"));
			}else{
				urlBuffer.append("&userId=");
			}
			urlBuffer.append("&timestamp="+URLEncoder.encode(String.valueOf(timestamp),"utf-8"));
			urlBuffer.append("&version="+PhoneUtils.getApkVersion(context));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
 		// Result shape: account/login?appver=...&device_id=...&...&timestamp=...&version=..., with
 		// the path unchanged at the front.
 		modle=urlBuffer.toString();
 		return modle; 		
 	}
    /**
 	 * hashmap转化为JSONObject
 	 * @param data
 	 * @return
 	 */
    public static JSONObject toJson(Map<String, String> data){  
        // Copies each entry as a string property. In Android's JSONObject a null value removes the
        // key instead of storing it, and a null key throws JSONException. The catch below prints
        // that exception and returns the entries copied so far.
        JSONObject jsonObject = new JSONObject();  
        try{  
            // A null map throws NullPointerException here. The broad catch absorbs it too, so the
            // caller gets an empty object instead of an exception.
            for (Map.Entry<String, String> entry : data.entrySet())   
            {  
               jsonObject.put(entry.getKey(), entry.getValue());  
            }  
        }catch (Exception e) {  
           e.printStackTrace();  
        }     
        return jsonObject;  
   }
    
    /** 
	    * 转化为字符串 例如: id=xx&na=aa  封装成GET转化
	    * @param map 
	    * @return 
	    */  
	    public static String getQueryString(Map<String,String> map){ 
	    	// Joins entries in the map's own iteration order and does not URL-encode keys or
	    	// values, so callers must encode them first. A null value appears as the text null,
	    	// and a null map throws, since nothing here catches.
	    	Iterator<String> keys = map.keySet().iterator();
		  	StringBuilder sb = new StringBuilder();
	        for (; keys.hasNext();) {
	            String key = keys.next();
	            String value = map.get(key);
	            sb.append(key);
	            sb.append("=");
	            sb.append(value);
	            // The separator is added only when another key follows, so there is no trailing &.
	            // A LinkedHashMap {id=xx, na=aa} gives id=xx&na=aa, and an empty map gives an
	            // empty result.
	            if (keys.hasNext()) {
	                sb.append("&");
	            }
	        }
	        return sb.toString();		
	    } 
    
    /**
	 * 获取网络是否打开了
	 * @return
	 */
    public static boolean isNetworkConnected(Context context) {
    	// A null context returns false instead of throwing.
    	if (context != null) {
    		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
    				.getSystemService(Context.CONNECTIVITY_SERVICE);
    		// Needs the ACCESS_NETWORK_STATE permission. A null result means there is no default
    		// network and falls through to false.
    		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    		if (mNetworkInfo != null) {
    			// Both checks must pass. A network that is still connecting counts, so true does
    			// not mean data can already flow.
    			return mNetworkInfo.isAvailable() && mNetworkInfo.isConnectedOrConnecting();
    		}
    	}
    	return false;
    }


	/**获取domain**/
	public static final String GET_DOMAIN = "switch/getDomain";

	//固件更新接口
	public static String DEVICE_GETDEVICELIST = "device/getDeviceList";//设备列表
	/**
	 * The device paths below cover naming, QR-code matching and lookups. Only GET_QRCODE's path
	 * returns a QR code; DEVICE_ACTIVATE_MATCH binds with one.
	 */
	public static String DEVICE_UPDATENAME = "device/updateNickname";//修改设备名称
	public static String DEVICE_ACTIVATE_MATCH = "device/activateMatch";//通过二维码绑定
	public static String GET_QRCODE = "device/qrcode";//获取二维码
	public static String GETDEVICE_LIST = "device/list";
	public static String DEVICEVOICE = "device/voice";

	public static String DELETE_USER_DEVICE = "device/deleteDevice";//删除设备

    public static String SET_USER_DEVICE_NAME = "device/setUserDeviceName";


	/**
	 * Baby data paths upload and delete records; the height-reminder pair reads and writes one
	 * setting.
	 */
	public static final String UPLOAD_BABY_DATA = "baby/upload";

	public static final String DELETE_BABY_DATA = "baby/delete";

	public static final String GET_BABY_HEIGHTREMIND = "baby/getHeightRemind";

	public static final String SET_BABY_HEIGHTREMIND = "baby/setHeightRemind";

	/**
	 * Lives under analyze/ beside bodyIndexAnalyze, not under baby/.
	 */
	public static final String GET_BABY_ANALYZE = "analyze/babyIndexAnalyze";


	/**
	 * Read half of the trend-tab setting. POST_TREND_TABUPDATE below writes it under
	 * role/updateRoleExpand.
	 */
	public static final String GET_TREND_TABSET = "role/roleExpand/getTrendTabSetting";

	public static final String POST_TREND_TABUPDATE = "/role/updateRoleExpand/updateTrendTabSetting";

	//获取Mac地址
	public static String GET_CORRECT_MAC_MODEL = "device/getCorrectMacModel";


	public static final String LOCKREGIONGETUSERDEVICESTATUS = "lockRegion/getUserDeviceStatus" ;


	public static final String h5url5 = "http://t.cn/R5JN7ee";


    /**
     * 更新消息已读状态
     */
    public static final String UPDATE_MESSAGE_READ_STATUS = "message/updateMessageReadStatus";

	/**
	 * Baby weight paths: one downloads held-baby weights, the other two read and update the
	 * weighing mode.
	 */
	public static final String BABY_DOWNLOAD_WEIGHT = "baby/downloadHoldingBabyWeight";
	public static final String BABY_WEIGHT_MODEL = "baby/selectBabyWeightMode";
	public static final String BABY_UPDATE_WEIGHT_MODEL = "baby/updateBabyWeightMode";

	/*********************************************/
	// ---------------- mcuOta
	public final static String MCUOTA_GET = "mcuOta/get";
	/**
	 * Paired with MCUOTA_GET under the shared mcuOta/ prefix.
	 */
	public final static String MCUOTA_UPLOAD = "mcuOta/upload";
	/*********************************************/


	public static final String STATISTICAPPACTION = "statistic/appAction";

	/**
	 * Not final, unlike the race constants that follow.
	 */
	public static String MAILNOTICEONOFF="mailNotice/onOff";//邮件推送开关


	/**
	 * 查询挑战赛是否升级接口
	 */
	public final static  String ISNEED_UPGRADE_RACE="race/isUpgrade";
	/**
	 * 获取挑战赛升级状态
	 */
	public final static  String GET_UPGRADE_RACE_STATUS="race/getUpgradeStatus";
	/**
	 * 开始挑战赛升级
	 */
	public final static  String START_UPGRADE_RACE="race/startUpgrade";


	/**
	 * Record and read halves of the same per-user device update information.
	 */
	public final static  String RECORD_USER_DEVICE_UPDATE_INFO="device/recordUserDeviceUpdateInfo";
	public final static  String GET_USER_DEVICE_UPDATE_INFO="device/getUserDeviceUpdateInfo";


	public final static String MIXDATALOADINGABROADMIXDATA="mixData/loadingAbroadMixData";

	public final static String UPLOADLOCATEMATCHINFO = "match/uploadLocateMatchInfo";

	/**
	 * Shares the mixData/ prefix with the loading and upload paths above.
	 */
	public final static String PBACKSWITCHFRONTDOWNLOAD = "mixData/backSwitchFrontDownload";


	public static String GET_FIRMWARE_VERSION = "device/getFirmwareVersion";

	/********************************设备信息********************************/


    public static final String GET_SCALE_MAC_BY_MAC = "device/getScaleMacByMac";//mac
    /**
     * The deviceBom lookups fetch the same device detail by different keys: BOM id, device id, MAC
     * address or broadcast name. GET_SCALE_MAC_BY_MAC instead sits under device/.
     */
    public static final String GET_DEVICE_DETAIL_BY_BOM_ID = "deviceBom/getDeviceDetailByBomId";// id
    public static final String GET_DEVICE_DETAIL_BY_Devic = "deviceBom/getDeviceDetailByDeviceId";
    public static final String GET_DEVICE_DETAIL_BY_MAC = "deviceBom/getDeviceDetailByMac";//mac
    public static final String GET_DEVICE_DETAIL_BY_BROAD_CAST_NAME = "deviceBom/getDeviceDetailByBroadCastName";//name
    public static final String UPLOAD_DEVICE_DETAIL = "deviceBom/uploadDeviceDetail";//上传设备信息
    /**
     * Changes which role a user's device is tied to, unlike the deviceBom paths, which describe
     * device models.
     */
    public static final String UPDATE_USER_DEVICE = "device/updateUserDevice";//修改角色与设备的关联
    public final static String GET_DEVICE_GIF = "deviceBom/getDeviceGif";
    public final static String GET_DEVICE_LIST = "deviceBom/getDeviceList";
    public final static String GET_USER_DEVICE_LIST = "device/getUserDeviceList";
    /**
     * Not final, unlike the device detail constants above it.
     */
    public static String GET_FIRMWARE_INFO = "device/getFirmwareInfo";//查询固件信息


    /*****************************************角色拓展*****************************************/
    public final static String GET_ROLE_EXPAND = "role/getRoleExpand";      //加载角色拓展信息


	//修改邮箱
	public static final String CHANGE_EMAIL = "email/resetEmail";


	/**
	 * Despite the GET_ prefix, the path updates the user's country code.
	 */
	public static String GET_UPDATE_COUNTRY = "user/updateCountryCode";

	public static String BIND_NEW_DEVICE = "device/bindNewDevice";

	public static String DEVICESETTINGS = "device/settings";
	/**
	 * Looks up a device by serial number, next to device/settings, which reads or writes device
	 * settings.
	 */
	public static String DEVICEDETAILBYSN = "device/deviceDetailBySN";

    /**
     * 获取健康数据同步开关
     */
    public static final String GET_HEALTH_SWITCH = "user/userExpand/getHealthDataSynSwitch";

    /**
     * 设置健康数据同步开关
     */
    public static final String SET_HEALTH_SWITCH = "user/userExpand/setHealthDataSynSwitch";

	/************平衡能力*******************/
	public static final String BALANCE_ABILITY_UPLOAD = "balanceAbility/upload";
	/**
	 * Balance ability paths cover upload, list load, single-record detail and delete.
	 * getIsBalanceAbility sits under device/.
	 */
	public static final String BALANCE_ABILITY_LOAD = "balanceAbility/load";
	public static final String BALANCE_ABILITY_DETAIL = "balanceAbility/dataDetail";
	public static final String BALANCE_ABILITY_DELETE = "balanceAbility/delete";
	public static final String getIsBalanceAbility = "device/getIsBalanceAbilityByUser";

	/************数据导出*******************/
	public static final String EXPORT_BODY_DATA = "dataExport/bodyIndex";
	/**
	 * Export paths split by data kind: body index and blood pressure.
	 */
	public static final String EXPORT_BLOOD_DATA = "dataExport/bloodPressure";
}
