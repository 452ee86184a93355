/*
 * Builds analytics events for the Sensors Data SDK. Each statics/statisc method fills a new
 * JSONObject with event properties and passes it to SensorsDataAPI.sharedInstance().track under a
 * fixed event name. Exceptions are printed and swallowed, so the caller never sees one. Integer
 * codes from the UI are first turned into Chinese label strings by the switch-based lookup
 * methods. showUpWebView gathers user and role properties through the getCurrentRole* helpers and
 * hands them to the SDK for a WebView. The class holds no state and all its methods are static.
 */
package com.elneria.international.utils.Mod;

import android.webkit.WebView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.utils.PhoneUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesUtils {
    /**
     * Content codes for the content argument of staticsStartShare and staticsResultOfShare.
     * getShareContent gives each of 1..11 its own label; for example, SensorsShareContent_Trend
     * (4) becomes "趋势".
     */
    public static final int SensorsShareContent_Home = 1;
    public static final int SensorsShareContent_Report = 2;
    public static final int SensorsShareContent_BodyType = 3;
    public static final int SensorsShareContent_Trend = 4;
    public static final int SensorsShareContent_FenXi = 5;
    public static final int SensorsShareContent_BodyScore = 6;
    public static final int SensorsShareContent_BodyMearse = 7;
    public static final int SensorsShareContent_SBOSHI = 8;
    public static final int SensorsShareContent_TIWEITREND = 9;
    public static final int SensorsShareContent_Landmark = 10;
    public static final int SensorsShareContent_PhaseReport = 11;
    /**
     * The matching role id is checked first, so if current and main share an id the result is
     * "主角色" even when a remote user id is set. Otherwise a positive remote user id gives "远程家人",
     * and every other role gives "使用者". If either argument is null the result is an empty string.
     */
    public  static String getCurrentRoleType(RoleEntity current, RoleEntity main){
        if(current==null||main==null){
            return "";
        }
        if(current.getRole_id()==main.getRole_id()){
            return "主角色";
        }else if(current.getRemote_user_id()>0){
            return "远程家人";
        }else {
            return "使用者";
        }
    }
    /**
     * A null role is reported as "0", so the property is always a numeric string.
     */
    public  static String getCurrentRoleId(RoleEntity current){
        if(current==null){
            return "0";
        }
        return String.valueOf(current.getRole_id());
    }
    /**
     * A null user is reported as "0", the same as for getCurrentRoleId.
     */
    public  static String getUid(UserEntity userEntity){
        if(userEntity==null){
            return "0";
        }
        return String.valueOf(userEntity.getUser_id());
    }
    /**
     * Delegates to changeSelectRace, so any race code outside 0..3 comes back with the same label
     * as code 0.
     */
    public  static String getCurrentRoleRace(RoleEntity current){
        return changeSelectRace(current.getRace());
    }
    public  static String getCurrentRoleSex(RoleEntity current){
        if(current==null){
            return "";
        }
        return current.getSexEx();
    }
    /**
     * A null role gives 0, so the property stays numeric.
     */
    public  static int getCurrentRoleAge(RoleEntity current){
        if(current==null){
            return 0;
        }
        return current.getAge();
    }
    /**
     * A null role gives 0f, so the height property stays a number.
     */
    public  static float getCurrentRoleHeight(RoleEntity current){
        if(current==null){
            return 0f;
        }
        return current.getHeight();
    }
    /**
     * The age bucket is 1 when isAge18 is true. That test runs first, so it wins even if
     * isChildren is also true. Children get 2, everyone else gets 3, and a null role gives 0.
     */
    public  static int getAgeCharacteristic(RoleEntity current){
        if(current==null){
            return 0;
        }
        if(current.isAge18()){
            return 1;
        }else if(current.isChildren()){
            return 2;
        }else {
            return 3;
        }
    }
    /**
     * Returns false for every role, so showUpWebView always sends current_role_is_athlete as
     * false.
     */
    public  static boolean isAthlete(RoleEntity current){
        return false;
    }
    public  static String getCurrentlanguage(String language){
        if(language.equals("ru")){

        }else if(language.equals("ko")){

        }else if(language.equals("zh")){

        }else if(language.equals("zh_HK")){

        }else if(language.equals("en")){

        }else if(language.equals("de")){

        }else if(language.equals("es")){

        }else if(language.equals("fr")){

        }else if(language.equals("ro")){

        }else if(language.equals("ja")){

        }else if(language.equals("tr")){

        }else if(language.equals("uk")){

        }else if(language.equals("pt")){

        }else if(language.equals("vi")){

        }
        return null;
    }

    /**
     * Maps a language code to a fixed index, for example "fr" gives 2. Any code not listed,
     * including "zh_HK", gets 4. equals is called on language, so a null argument throws
     * NullPointerException.
     */
    public  static int getLanguagePosition(String language){
        if(language.equals("ru")){
            return 7;
        }else if(language.equals("ko")){
            return 6;
        }else if(language.equals("zh")){
            return 5;
        }else if(language.equals("en")){
            return 0;
        }else if(language.equals("de")){
            return 1;
        }else if(language.equals("es")){
            return 3;
        }else if(language.equals("fr")){
            return 2;
        }else if(language.equals("ro")){
            return 8;
        }else if(language.equals("ja")){
            return 9;
        }else if(language.equals("uk")){
            return 10;
        }else if(language.equals("tr")){
            return 11;
        }else if(language.equals("pt")){
            return 12;
        }else if(language.equals("vi")){
            return 13;
        }
        return 4;
    }

    /**
     * Sends event APConnectErrorInfo with the caller's connection type, network id and state
     * flags. It also adds the system version and phone model taken from PhoneUtils.
     */
    public static void apConnectErrorInfo(int type,int netID,boolean enabled,boolean connected){
        try {
            JSONObject properties = new JSONObject();
            properties.put("type",type);
            properties.put("netID",netID);
            properties.put("enabled",enabled);
            properties.put("connected",connected);
            properties.put("systemVersion", PhoneUtils.phoneSystem());
            properties.put("phoneVersion",PhoneUtils.phoneType());
            SensorsDataAPI.sharedInstance().track("APConnectErrorInfo",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes not listed keep the initial value, so they get the same label as code 0.
     */
    private static String changeSelectRace(int race){
        String currentRace="黄种人";
        switch (race){
            case 0:
                currentRace= "黄种人";
                break;
            case 1:
                currentRace= "白种人";
                break;
            case 2:
                currentRace= "西班牙裔";
                break;
            case 3:
                currentRace= "黑人";
                break;
        }
        return currentRace;
    }

    //第一个进入tab页面
    public static void staticsStartWeighting(int position){
       try {
           JSONObject properties = new JSONObject();
           properties.put("name_of_tab",getTabName(position));
           SensorsDataAPI.sharedInstance().track("StartWeighting",properties);
       } catch (JSONException e) {
           e.printStackTrace();
       }
    }

    /**
     * 第二个绑定秤
     * @param reason_of_failure
     */
    public static void statiscBindDeviceFalied(int error_code,String reason_of_failure){
        try {
            JSONObject properties = new JSONObject();
            properties.put("result",false);
            properties.put("error_code",error_code);
            properties.put("reason_of_failure",reason_of_failure);
            properties.put("model_by_scanQR","");
            properties.put("model_by_choose","");
            properties.put("model_bind_last","");
            properties.put("device_mac","");
            properties.put("device_model","");
            properties.put("device_type","");
            SensorsDataAPI.sharedInstance().track("AccountBindDevice",properties);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     *  扫码结果
     * @param result
     * @param reason_of_failure　失败原因
     */
    public static void statiscScScanQR(boolean result,String reason_of_failure){
        JSONObject properties = new JSONObject();
        try {
            properties.put("result",result);
            properties.put("reason_of_failure",reason_of_failure);
            SensorsDataAPI.sharedInstance().track("ScanQR",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  是否进入报告页面
     * @param result
     * @param source
     * @param error_code
     * @param reason_of_failure
     * @param bid
     * @param weighting_time
     * @param interval
     */
    public static void statiscGoToWeightReport(boolean result,String source,int error_code,String reason_of_failure,long bid,String weighting_time,long interval){
        // bid, weighting_time and interval are stored exactly as given, with no conversion.
        try {
            JSONObject properties = new JSONObject();
            properties.put("result",result);
            properties.put("source",source);
            properties.put("error_code",error_code);
            properties.put("reason_of_failure",reason_of_failure);
            properties.put("bid",bid);
            properties.put("weighting_time",weighting_time);
            properties.put("interval",interval);
            SensorsDataAPI.sharedInstance().track("GoToWeightReport",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  点击观看详细指标解释信息手
     */
    public static void statiscSeeAboutIndex(ReportEntity reportEntity,String index_state_name,String index_name){
        // reportEntity must not be null. A NullPointerException here is not caught by the
        // JSONException handler. The hazard level is sent twice: as index_category_code and,
        // through getIndexCategoryName, as its label.
        try {
            JSONObject properties = new JSONObject();
            properties.put("index_code",reportEntity.GetBodyType());
            properties.put("index_name", index_name);
            properties.put("index_state_code",reportEntity.GetStateCode());
            properties.put("index_state_name", index_state_name);
            properties.put("index_category_code",reportEntity.GetHazardLevel());
            properties.put("index_category_name", getIndexCategoryName(reportEntity.GetHazardLevel()));
            SensorsDataAPI.sharedInstance().track("SeeAboutIndex",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  删除体重数据
     */
    public static void statiscDeleteBodyIndex(boolean result,int error_code,String reason_of_failure,long bid,long interval,String location){
        // All values are passed straight through to the DeleteBodyIndex event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("result",result);
            properties.put("error_code",error_code);
            properties.put("reason_of_failure",reason_of_failure);
            properties.put("bid",bid);
            properties.put("interval",interval);
            properties.put("location",location);
            SensorsDataAPI.sharedInstance().track("DeleteBodyIndex",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在秤上设置设置密码
     */
    public static void staticsSyncPsdToDevice(boolean result,String reason_of_failure,long duration){
        // duration is sent as given; no unit is applied here.
        try {
            JSONObject properties = new JSONObject();
            properties.put("result",result);
            properties.put("reason_of_failure",reason_of_failure);
            properties.put("duration",duration);
            SensorsDataAPI.sharedInstance().track("SyncPsdToDevice",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接识别秤
     */
    public static void staticsRecognizeDevice(boolean result,String reason_of_failure,long duration){
        // Uses the same three properties as staticsSyncPsdToDevice, but under event
        // RecognizeDevice.
        try {
            JSONObject properties = new JSONObject();
            properties.put("result",result);
            properties.put("reason_of_failure",reason_of_failure);
            properties.put("duration",duration);
            SensorsDataAPI.sharedInstance().track("RecognizeDevice",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 称重
     */
    public static void staticsWeighting(boolean result,int error_code,String reason_of_failure,String device_mac,String weighting_unit,String weighting_way,
                                        String device_type,String device_model,long duration){
        // event_type is hard-coded to the string "2". By contrast, getEventType returns "1" for
        // the WebView properties.
        try {
            JSONObject properties = new JSONObject();
            properties.put("event_type","2");
            properties.put("result",result);
            properties.put("error_code",error_code);
            properties.put("reason_of_failure",reason_of_failure);
            properties.put("device_mac",device_mac);
            properties.put("weighting_unit",weighting_unit);
            properties.put("weighting_way",weighting_way);
            properties.put("device_type",device_type);
            properties.put("device_model",device_model);
            properties.put("duration",duration);
            SensorsDataAPI.sharedInstance().track("Weighting",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始分享
     * @param channel
     * @param content
     * @param isScreenShot
     * @param isSmear
     */
    public static void staticsStartShare(int channel,int content,boolean isScreenShot,boolean isSmear){
        // channel and content are sent as labels from getShareChannel and getShareContent.
        // isScreenShot chooses between the screenshot-share label and the in-app-share label.
        try {
            JSONObject properties = new JSONObject();
            properties.put("channel",getShareChannel(channel));
            properties.put("content",getShareContent(content));
            properties.put("operate_type",isScreenShot?"截图分享":"app分享功能");
            properties.put("is_smear_or_not",isSmear);
            SensorsDataAPI.sharedInstance().track("StartShare",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享结果
     */
    public static void staticsResultOfShare(boolean result,int channel,int content,boolean isScreenShot,boolean isSmear){
        // Sends the same properties as staticsStartShare plus result, so changes to either method
        // should be matched in the other.
        try {
            JSONObject properties = new JSONObject();
            properties.put("result",result);
            properties.put("channel",getShareChannel(channel));
            properties.put("content",getShareContent(content));
            properties.put("operate_type",isScreenShot?"截图分享":"app分享功能");
            properties.put("is_smear_or_not",isSmear);
            SensorsDataAPI.sharedInstance().track("ResultOfShare",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * S博士提交短文写
     * @param input_or_not
     * @param count_of_pic
     */
    public static void staticsCommitShortArticle(boolean input_or_not,int count_of_pic){
        try {
            JSONObject properties = new JSONObject();
            properties.put("input_or_not",input_or_not);
            properties.put("count_of_pic",count_of_pic);
            SensorsDataAPI.sharedInstance().track("CommitShortArticle",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 来源
     */
    public static void staticsBuyScale(int item){
        // getBuyDeviceSource converts item; values other than 1..6 are sent as "我的".
        try {
            JSONObject properties = new JSONObject();
            properties.put("source",getBuyDeviceSource(item));
            SensorsDataAPI.sharedInstance().track("BuyScale",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 来源
     */
    public static void staticsViewOpenCampPrepare(String initOrBack){
        // initOrBack is stored as the source without any mapping.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source",initOrBack);
            SensorsDataAPI.sharedInstance().track("ViewOpenCampPrepare",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打卡入口
     */
    public static void staticsStartToPunchCard(int type){
        // getPunchCard converts type; 0, 1 and 2 have their own labels and anything else gets the
        // home label.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source",getPunchCard(type));
            SensorsDataAPI.sharedInstance().track("StartToPunchCard",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打卡提交
     */
    public static void staticsCommitPunchCard(boolean input_or_not,int count_of_pic,int label_type){
        // getPunchCardLabel converts the label type; any value other than 1..4, including 0, is
        // sent as "早餐".
        try {
            JSONObject properties = new JSONObject();
            properties.put("input_or_not",input_or_not);
            properties.put("count_of_pic",count_of_pic);
            properties.put("label",getPunchCardLabel(label_type));
            SensorsDataAPI.sharedInstance().track("CommitPunchCard",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Gathers user and role properties and passes them to the SDK together with the WebView. If
     * currentRole is null, getCurrentRoleRace throws NullPointerException. The broad catch below
     * then prints it, and showUpWebView is never reached.
     */
    public static void showUpWebView(WebView webView,UserEntity userEntity,RoleEntity mainRole,RoleEntity currentRole){
        try {
            JSONObject properties = new JSONObject();
            properties.put("event_type",SuperPropertiesUtils.getEventType());
            properties.put("current_role_type",SuperPropertiesUtils.getCurrentRoleType(currentRole,mainRole));
            properties.put("current_role_id",SuperPropertiesUtils.getCurrentRoleId(currentRole));
            properties.put("uid",SuperPropertiesUtils.getUid(userEntity));
            properties.put("current_role_race",SuperPropertiesUtils.getCurrentRoleRace(currentRole));
            properties.put("current_role_sex",SuperPropertiesUtils.getCurrentRoleSex(currentRole));
            properties.put("current_role_age",SuperPropertiesUtils.getCurrentRoleAge(currentRole));
            properties.put("current_role_height",SuperPropertiesUtils.getCurrentRoleHeight(currentRole));
            properties.put("current_role_is_athlete",SuperPropertiesUtils.isAthlete(currentRole));
            properties.put("current_age_characteristic",SuperPropertiesUtils.getAgeCharacteristic(currentRole));
            properties.put("app_type",SuperPropertiesUtils.getAppType());
            properties.put("time_zone", PhoneUtils.getTimeZone());

            SensorsDataAPI.sharedInstance().showUpWebView(webView,false,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed value "1" used for event_type in the WebView properties.
     */
    public static String getEventType(){
        return "1";
    }
    public static String getAppType(){
        return "PICOOC国际版";
    }

    /**
     * Codes 1..6 each have a label. Any other code, including 0, falls to the default "我的".
     */
    public static String getBuyDeviceSource(int item){
        switch (item){
            case 1:return "上秤";
            case 2:return "虚拟角色上秤";
            case 3:return "首页工具栏";
            case 4:return "称重详情";
            case 5:return "分析";
            case 6:return "设备列表";
            default:return "我的";
        }
    }

    /**
     * Hazard levels 1..3 are mapped to labels. Any other level keeps the starting value "其他指标".
     */
    public static String getIndexCategoryName(int category){
        String categoryName="其他指标";
        switch (category){
            case 1:
                categoryName="放心指标";
                break;
            case 2:
                categoryName="健康警告指标";
                break;
            case 3:
                categoryName="需特别注意";
                break;
        }
        return categoryName;
    }


    /**
     * Codes 3 and 4 have their own labels. Every other value, like code 2, gives "蓝牙秤".
     */
    public static String getDeviceTypeName(int type){
        switch (type){
            case 2:return "蓝牙秤";
            case 3:return "WIFI秤";
            case 4:return "双模秤";
            default:return "蓝牙秤";
        }
    }
    /**
     * Codes not listed, including 0 and 1, fall to the default "facebook".
     */
    public static String getShareChannel(int channel){
        switch (channel){
            case 7:return "保存到相册";
            case 3:return "instagram";
            case 5:return "kakao";
            case 4:return "Whatsapp";
            case 9:return "whatsapp";
            case 8:return "messenger";
            case 2:return "twitter";
            case 6:return "line";
            default:return "facebook";
        }
    }
    /**
     * Codes 1..11 match the SensorsShareContent_* constants. Any other code gets the same label as
     * 1.
     */
    public static String getShareContent(int content){
        switch (content){
            case 1:return "首页";
            case 2:return "体重详情页";
            case 3:return "身体类型";
            case 4:return "趋势";
            case 5:return "分析";
            case 6:return "指标详情";
            case 7:return "体围详情";
            case 8:return "s博士";
            case 9:return "体围趋势";
            case 10:return "里程碑";
            case 11:return "阶段报告";

            default:
               return "首页";
        }
    }

    /**
     * 0 is the home toolbar, 1 is the camp home and 2 is the end of an exercise video. Any other
     * value gets the home label.
     */
    public static String getPunchCard(int type){
        switch (type){
            case 1:return "燃脂营首页";
            case 2:return "运动视频结束";
            case 0:return "首页工具栏";
            default:
                return "首页";
        }
    }

    /**
     * Positions 1..5 are the five tabs. Any other position, including 0, gets the same label as
     * position 1.
     */
    public static String getTabName(int position){
        switch (position){
            case 1:return "首页";
            case 2:return "趋势";
            case 3:return "上秤";
            case 4:return "分析";
            case 5:return "我的";
            default:
                return "首页";
        }

    }

    /**
     * 1..4 map to lunch, dinner, snack and exercise labels. Any other value, including 0, gives
     * the breakfast label.
     */
    public static String getPunchCardLabel(int type){
        switch (type){
            case 1:return "午餐";
            case 2:return "晚餐";
            case 3:return "加餐";
            case 4:return "运动";
            default:
                return "早餐";
        }
    }
}
