/*
 * Turns navigation requests from other modules into screen launches. Each method builds an Intent
 * for one screen, fills its extras and starts it; the input is often a JSON string of a timeline
 * item, which is parsed with Gson, or plain ids. The two weighing entry points first check
 * permissions. On Android 12 and later they need the Bluetooth runtime permissions; on older
 * versions they need GPS turned on and fine location granted. The current user and role come from
 * the application object, and per-role flags come from shared preferences. Several methods cast
 * the given Context to Activity or MainTabActivity, so callers must pass such an instance.
 */
package com.elneria.international.serviceimpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.elneria.app.service.service.IJumpService;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.profile.ProfileManager;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.baby.BabyModeSelectActivity;
import com.elneria.international.activity.baby.BabyRecordActivity;
import com.elneria.international.activity.baby.BabyWeightingDetailActivity;
import com.elneria.international.activity.baby.UpdateBabyHeightAcitivity;
import com.elneria.international.activity.bodymeasure.BodyMeasureFlutterActivity;
import com.elneria.international.activity.dynamic.UpgradeActivity;
import com.elneria.international.activity.dynamic.balance.BalanceAbilityGuideActivity;
import com.elneria.international.activity.dynamic.balance.BalanceAbilityHistoryActivity;
import com.elneria.international.activity.login.SelectRaceActivityNew;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.permission.PermissionRemindActivity;
import com.elneria.international.activity.roles.AddUsersNew;
import com.elneria.international.activity.settings.AverageValueSettingAct;
import com.elneria.international.activity.settings.BodyGoalSettingActivity;
import com.elneria.international.activity.settings.MeasurementReminderAct;
import com.elneria.international.activity.settings.SettingActivity;
import com.elneria.international.activity.settings.UserProfileAct;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.activity.weight.BloodPressureDetailActivity;
import com.elneria.international.activity.weight.FirstWeighingAbnormal;
import com.elneria.international.activity.weight.WeightErrorActivity;
import com.elneria.international.activity.weight.WeightOnlyDetailActivity;
import com.elneria.international.baby.BabyModel;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.BalanceAbilityMeasurePresenter;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.viewmodel.view.BalanceAbilityMeasureView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the implementation with ARouter under this path, so callers can look it up through the
 * router by path and use it as IJumpService.
 */
@Route(path = "/app/JumpServiceImpl")
public class JumpServiceImpl implements IJumpService {
    @Override
    public void init(Context context) {

    }

    /**
     * Starts weighing for the current role only when all permission checks pass. Each failed check
     * opens a prompt or a request and returns, so the caller has to invoke this again once the
     * user grants access.
     */
    @Override
    public void jumpToBabyWeight(Activity context) {
        // On API 31 (S) and later, a missing scan, connect or advertise permission triggers a
        // single runtime request for all three with request code 7. The result is delivered to the
        // activity's permission callback, not back to this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if ((PermissionUtil.checkPermission(context,Manifest.permission.BLUETOOTH_SCAN)
                    && PermissionUtil.checkPermission(context,Manifest.permission.BLUETOOTH_CONNECT)
                    && PermissionUtil.checkPermission(context,Manifest.permission.BLUETOOTH_ADVERTISE))
            ){
            }else{
                PermissionUtil.requestPermission(context, new String[]{Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_ADVERTISE}   ,7);
                return;
            }
        } else {
            //Check gps
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Before S, Bluetooth scanning depends on location. With GPS off, the reminder screen
            // opens with isFrom 1 as a plain start. With GPS on but fine location missing, it
            // opens with isFrom 2 via startActivityForResult with request code 1.
            if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                Intent intPermission = new Intent();
                intPermission.setClass(context, PermissionRemindActivity.class);
                intPermission.putExtra("isFrom", 1);
                context.startActivity(intPermission);
                return;
            } else if (!PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Intent intPermission = new Intent();
                intPermission.setClass(context, PermissionRemindActivity.class);
                intPermission.putExtra("isFrom", 2);
                context.startActivityForResult(intPermission, 1);
                return;
            }
        }
        // The role type picks the preference key. Babies read "<roleId>_role_change_model" and
        // other roles read "<roleId>_role_change_model_pet", both in the "role_share" file. The
        // value 0, which is also the default when the key is unset, sends the user to mode
        // selection.
        if(AppUtil.getApp(context).getCurrentRole().isBaby()){
            int isFirst=SharedPreferenceUtils.getIntValue(context, "role_share",AppUtil.getApp(context).getRole_id()+"_role_change_model",0);
            // Baby roles see mode selection only when their age is at least 1. For example, a baby
            // with age 0 and flag 0 goes straight to BabyModel.gotoWeight. Non-baby roles have no
            // age condition.
            if(isFirst==0&&AppUtil.getApp(context).getCurrentRole().getAge()>=1){
                Intent intent=new Intent(context,BabyModeSelectActivity.class);
                intent.putExtra("isFrom",1);
                context.startActivity(intent);
            }else {
                BabyModel.gotoWeight(context);
            }
        }else{
            int isFirst=SharedPreferenceUtils.getIntValue(context, "role_share",AppUtil.getApp(context).getRole_id()+"_role_change_model_pet",0);
            if(isFirst==0){
                Intent intent=new Intent(context,BabyModeSelectActivity.class);
                intent.putExtra("isFrom",1);
                context.startActivity(intent);
            }else {
                BabyModel.gotoWeight(context);
            }
        }
    }

    @Override
    public void jumpToBabyRecord(Context context, int type) {
        Intent intent=new Intent(context,BabyRecordActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public void jumpToMine(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * The receiving activity reads these values under their extra keys: localId is stored as
     * "localTime" and index as "position".
     */
    @Override
    public void jumpToBabyDetails(Context context, long localId, long longDate, long timelineId, int index) {
        Intent intent=new Intent(context, BabyWeightingDetailActivity.class);
        intent.putExtra("localTime",localId);
        intent.putExtra("longDate",longDate);
        intent.putExtra("position",index);
        intent.putExtra("timelineId", timelineId);
        context.startActivity(intent);
    }

    /**
     * Adult weighing opens no screen when permissions are in place. Instead it posts
     * "event_adult_start_weighing" on EventBus, and whichever subscriber is registered starts the
     * measurement.
     */
    @Override
    public void jumpToAdultWeight(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if ((PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    && PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    && PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE))
            ) {
            } else {
                PermissionUtil.requestPermission(context, new String[]{Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_ADVERTISE}, 7);
                return;
            }
            EventBusUtils.postEvent(new Event<>("event_adult_start_weighing"));
        } else {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The order of checks is GPS first, then fine location. Both prompt screens use the
            // same isFrom values and request code 1 as the baby flow, and add a dialog-style enter
            // animation.
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                if (!PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Intent intPermission = new Intent();
                    intPermission.setClass(context, PermissionRemindActivity.class);
                    intPermission.putExtra("isFrom", 2);
                    context.startActivityForResult(intPermission, 1);
                    context.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up2);
                }else {
                    EventBusUtils.postEvent(new Event<>("event_adult_start_weighing"));
                }
            } else {
                Intent intPermission = new Intent();
                intPermission.setClass(context, PermissionRemindActivity.class);
                intPermission.putExtra("isFrom", 1);
                context.startActivity(intPermission);
                context.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up2);
            }
        }
    }

    /**
     * Nothing happens when bean is null or the literal text "null", which is how Gson serializes a
     * null object. Any other value must be valid TimeLineIndex JSON with weight content.
     */
    @Override
    public void jumpToWeightDetails(Context context, String bean, int position) {
        if(bean!=null&&!bean.equals("null")){
            TimeLineIndex timeLineIndex=GsonUtils.GsonToBean(bean, TimeLineIndex.class);
            TimeLineIndex.WeightContentEntity weightContentEntity = timeLineIndex.getWeightContentEntity();
            Intent intent = new Intent();
            // The target screen is chosen in this order: abnormal flag 100 opens the weight-only
            // screen with isOnlyWeightScaleDevice true; body fat 0 opens WeightErrorActivity;
            // otherwise the weight-only screen opens, with the flag set to false for positions 1,
            // 2, 3, 5 and 8 and left unset for other positions.
            if (weightContentEntity.getAbnormalFlag() == 100) {
                intent.setClass(context,
                        WeightOnlyDetailActivity.class);
                intent.putExtra("isOnlyWeightScaleDevice", true);
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("点击了 DynamicOnClickHelp 的数据，即将进入详情报告页面"));
            } else {
                if (weightContentEntity.getBodyFat() == 0)
                    intent.setClass(context,
                            WeightErrorActivity.class);
                else {
                    if (position == 1 || position == 5
                            || position == 8
                            || position == 2
                            || position == 3 ){
                        intent.setClass(context,
                                WeightOnlyDetailActivity.class);
                        intent.putExtra("isOnlyWeightScaleDevice", false);
                    }else{
                        intent.setClass(context,
                                WeightOnlyDetailActivity.class);
                    }
                    ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                            ElneriaLog.getMsgFormat("点击了 DynamicOnClickHelp 的数据，即将进入详情报告页面"));
                }
            }

            // This check runs last, so flag 4 or 5 overrides the earlier choice. For example, flag
            // 4 with body fat 20 first selects the weight-only screen and then switches to
            // FirstWeighingAbnormal. setClass leaves extras already added in place.
            if (weightContentEntity.getAbnormalFlag()== 4||weightContentEntity.getAbnormalFlag()==5) {
                intent.setClass(context, FirstWeighingAbnormal.class);
            }
            // Resolves the scale behind this record in two steps: the local body-index row gives
            // its MAC address, and the current user's MAC record is looked up from that. The
            // device model name is added only when both rows exist and the record's brand is
            // non-empty.
            BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.getBodyIndexByID(context,timeLineIndex.getLocalId());

            Latin_mac_record_entity mac = null;
            if(bodyIndexEntity!=null)
                mac = OperationDB_Latin_record.selectLatin_mac_record(context,AppUtil.getApp(context).getUser_id(),bodyIndexEntity.getMac());
            if(mac != null){
                if(!TextUtils.isEmpty(mac.getBrand()))
                    intent.putExtra("deviceModelName",mac.getName());
            }

            // These extras are added for every target screen; "from" 51 marks this entry point.
            // The result comes back to the activity with request code 27, and the cast throws if
            // context is not an Activity.
            intent.putExtra("current_role_id",timeLineIndex.getRoleId());
            intent.putExtra("timelineId", timeLineIndex.getId());
            intent.putExtra("from", 51);
            intent.putExtra("bid",timeLineIndex.getLocalId());
            intent.putExtra("position", position);
            ((Activity)context).startActivityForResult(intent, 27);
        }
    }

    /**
     * Expects bean to be TimeLineIndex JSON whose content field is itself a JSON string. It is
     * parsed a second time into a HealthReportContentEntity and stored back on the index, and the
     * report title and page URL are read from it to open the web page.
     */
    @Override
    public void jumpToReportDetails(Context context, String bean) {
        TimeLineIndex timeLineIndex= GsonUtils.GsonToBean(bean, TimeLineIndex.class);
        timeLineIndex.setHealthReportContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.HealthReportContentEntity.class));
        TimeLineIndex.HealthReportContentEntity reportContentEntity=timeLineIndex.getHealthReportContentEntity();
        WebViewUtils.healthUrl((Activity) context, reportContentEntity.getTitle(), reportContentEntity.getPageUrl());
    }

    /**
     * Uses the same null and "null" guard as weight details. The whole TimeLineIndex goes into the
     * "timeline" extra, so it must be Serializable or Parcelable for putExtra to accept it.
     */
    @Override
    public void jumpToBloodPressureDetails(Context context, String bean, int position) {
        if(bean!=null&&!bean.equals("null")){
            TimeLineIndex timeLineIndex= GsonUtils.GsonToBean(bean, TimeLineIndex.class);
            TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity = timeLineIndex.getBloodPressureContentEntity();
            Intent intent = new Intent();
            // An average record (timeline type 205, or content isAvg 1) is identified by its local
            // id under "avgId", with server_id set to -1 and isAvg true. A single reading passes
            // its content's server id instead.
            if(timeLineIndex.getType()==205||bloodPressureContentEntity.getIsAvg()==1){
                intent.setClass(context, BloodPressureDetailActivity.class);
                intent.putExtra("current_role_id",timeLineIndex.getRoleId());
                intent.putExtra("timelineId", timeLineIndex.getId());
                intent.putExtra("from", 1);
                intent.putExtra("server_id",-1);
                intent.putExtra("avgId",timeLineIndex.getLocalId());
                intent.putExtra("isAvg",true);
                intent.putExtra("position", position);
                intent.putExtra("timeline",timeLineIndex);
            }else{
                intent.setClass(context, BloodPressureDetailActivity.class);
                intent.putExtra("current_role_id",timeLineIndex.getRoleId());
                intent.putExtra("timelineId", timeLineIndex.getId());
                intent.putExtra("from", 1);
                intent.putExtra("server_id",bloodPressureContentEntity.getServer_id());
                intent.putExtra("position", position);
                intent.putExtra("timeline",timeLineIndex);
            }
            ((Activity)context).startActivityForResult(intent, 27);
        }
    }

    @Override
    public void jumpToUpdateBabyHeight(Context context) {
        Intent intent=new Intent(context, UpdateBabyHeightAcitivity.class);
        intent.putExtra("isFrom",1);
        context.startActivity(intent);
    }

    /**
     * Opens the share screen with an upward slide animation; path is passed through unchanged as
     * the "path" extra.
     */
    @Override
    public void jumpToShareToImageAct(Activity context, String path) {
        Intent intent=new Intent(context, ShareToImageAct.class);
        intent.putExtra("path",path);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
    }

    @Override
    public void jumpToBodyMeasureDetails(Context context) {
        // Builds the initial route for a fresh Flutter engine. It is the route name
        // bodyGirthDetail followed by the user id, the current role id, the API base (service base
        // plus "v1/api/"), the app version, a fixed colour hex, the role's sex, and the weight,
        // body and height units.
        String url = "bodyGirthDetail?&userId="+ BaseApplication.getInstance().getCurrentUser().getUser_id()+
                "&currentRoleId="+BaseApplication.getInstance().getCurrentRole().getRole_id()+
                "&baseUrl="+ ProfileManager.profile().getServiceBase()+"v1/api/"+
                "&appVer="+RequestEntity.getAppver()+
                 "&mainColorStr=" + "ff0056f1"+
                 "&sex=" + BaseApplication.getInstance().getCurrentRole().getSex() +
                 "&weightUnit=" + NumUtils.getWeightUnit(context)+
                 "&heightUnit=" + NumUtils.getBodyUnit(context)+
                 "&unit=" + BaseApplication.getInstance().getCurrentUser().getHeightUnit();
        // The builder produces the launch Intent, and setClass then makes that Intent target
        // BodyMeasureFlutterActivity itself.
        Intent intent = BodyMeasureFlutterActivity.withNewEngine().initialRoute(url).build(context);
        intent.setClass(context, BodyMeasureFlutterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void jumpToUserProfile(Context context, String role) {
        Intent intent = new Intent(context, UserProfileAct.class);
        // role is RoleEntity JSON; it is parsed here and the resulting object is passed as the
        // "selected_role" extra.
        intent.putExtra("selected_role", GsonUtils.GsonToBean(role, RoleEntity.class));
        intent.putExtra("isFrom",1);
        context.startActivity(intent);
    }

    @Override
    public void jumpToAddNewUser(Context context) {
        // fromType 1 marks a plain add-user launch. The match flow below uses 0 or 2.
        Intent intent = new Intent(context, AddUsersNew.class);
        intent.putExtra("fromType",1);
        context.startActivity(intent);
    }

    @Override
    public void jumpFromMatchToAddNewUser(Context context, String timeline, long localId, long timelineId, int allUser,int fromType) {
        Intent intent = new Intent(context, AddUsersNew.class);
        intent.putExtra("timeLine_id", timelineId);
        intent.putExtra("local_id", localId);
        // Any fromType other than 0 is sent as 2. The allUser argument travels under the "type"
        // key, and the timeline JSON is forwarded without parsing.
        if(fromType==0){
            intent.putExtra("fromType", 0);
        }else{
            intent.putExtra("fromType", 2);
        }
        intent.putExtra("type",allUser);
        intent.putExtra("timeline", timeline);
        context.startActivity(intent);
    }

    @Override
    public void jumpToMeasurementReminder(Context context) {
        context.startActivity(new Intent(context, MeasurementReminderAct.class));
    }

    /**
     * The target screen depends on an asynchronous request for the current role's balance records.
     * A non-empty list opens the history screen and an empty list opens the guide. A null result,
     * a failure, a network error or a deletion opens nothing.
     */
    @Override
    public void jumpToBalanceTest(Context context) {
        BalanceAbilityMeasurePresenter presenter = new BalanceAbilityMeasurePresenter(context, new BalanceAbilityMeasureView() {
            @Override
            public void onSuccess(Object baseEntity) {
                if(baseEntity == null){
                    return;
                }
                // Assumes the success payload is a List. Any other type throws ClassCastException
                // inside the callback.
                List list = (List) baseEntity;
                if (list!=null&&list.size()>0) {
                    Intent intent = new Intent(context,
                            BalanceAbilityHistoryActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context,
                            BalanceAbilityGuideActivity.class);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onDeleted(String message) {

            }
        });
        presenter.getBalanceAbilityList(AppUtil.getApp(context).getRole_id(), 0L, 1);
    }

    @Override
    public void jumpToTrendFragment(Context context, boolean isTrendFragment) {
       ((MainTabActivity)context).setCurrentNewFragment(isTrendFragment);
    }

    @Override
    public void jumpToTipsDetails(Context context, String linkType, String openTyp, String title, String url, String mac) {
        // Dispatches on linkType, so linkType must not be null. A value that matches none of the
        // branches does nothing.
        if (linkType.equals("custom_webview")) {
            // Sends a SensorsData event carrying the tip title and URL before navigating. If
            // building the JSON fails, the error is printed and navigation still goes ahead.
            try {
                JSONObject properties = new JSONObject();
                properties.put("adContent", title);
                properties.put("url", url);
                SensorsDataAPI.sharedInstance().track("ScanCustomWebTip", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An openTyp of null or "0" opens the URL in the app's web view with the given title.
            // Any other value goes through the official-website helper, which takes only the URL.
            if (openTyp == null || openTyp.equals("0")) {
                WebViewUtils.jumpUrl((Activity)context, title, url);
            } else {
                WebViewUtils.jumpOfficalWebsite((Activity)context, url);
            }
        }else if(linkType.equals("current_device_bind_more")){
            // Passes the device MAC to the user-management page for a bound device.
            WebViewUtils.jumpUserManagerActivity(context,mac);
        } else if (linkType.equals("1")) {
            WebViewUtils.jumpBindsFatWave(context);
        } else if (linkType.equals("2")) {
            WebViewUtils.jumpBindsSoonerOrLater(context);
        } else if (linkType.equals("3")) {
            context
                    .startActivity(new Intent(
                            context, UpgradeActivity.class));
        }
    }

    @Override
    public void jumpToHelp(Context context) {
        WebViewUtils.jumpHelpCenterActivity(context, true);
    }

    @Override
    public void jumpToWeightGoal(Context context) {
        Intent intent2 = new Intent();
        intent2.setClass(context, BodyGoalSettingActivity.class);
        context.startActivity(intent2);
    }

    @Override
    public void jumpToSetAvgBloodPressure(Context context) {
        Intent intent2 = new Intent(context, AverageValueSettingAct.class);
        context.startActivity(intent2);
    }

    @Override
    public void jumpToSelectRace(Context context) {
        Intent intent = new Intent(context,
                SelectRaceActivityNew.class);
        // Fixed launch values for the race selector: fromKey 2, changeCount 0, key 1, and race -1
        // when no race is preselected.
        intent.putExtra("fromKey", 2);
        intent.putExtra("changeCount", 0);
        intent.putExtra("key", 1);
        intent.putExtra("race", -1);
        context.startActivity(intent);
    }
}
