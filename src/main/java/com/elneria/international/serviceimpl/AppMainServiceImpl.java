/*
 * Implements the app-main service behind a routing path: role selection and switching, deletion of
 * roles and timeline records, a milestone share prompt after weighing, and data sync to Google
 * Fit, Samsung Health and third-party blood pressure targets. Most deletions call the server
 * through CommonBodyIndexUtil, then clear local database rows and report through the caller's
 * DeleteCallBack. Three fields carry state between calls: app, cached by some entry points and
 * read by others; listDataModel, built by initGoogleFit and used by each sync method; and
 * sDoctorData, built by initSDoctorData and read when its async request returns. Switching roles
 * clears global caches, stores the new role and posts a role_change event.
 */
package com.elneria.international.serviceimpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elneria.app.service.service.DeleteCallBack;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseCommonActivity;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BloodShowEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.MilestoneEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.base.ElneriaFragmentActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.DynamicFragment.DynClaimLabel;
import com.elneria.international.datamodel.DynamicFragment.DynamicDataSource;
import com.elneria.international.datamodel.DynamicFragment.DynamicListData;
import com.elneria.international.datamodel.DynamicFragment.DynamicSDoctorData;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynClaimLabelListener;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicSDoctorInterface;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.roles.ChangeRoleInfoPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowRoles;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter looks the service up by this path string, so callers must request exactly this value.
 */
@Route(path = "/app/AppMainServiceImpl")
public class AppMainServiceImpl implements IAppMainService {

    /**
     * A fresh popup is built on each roleChooseDialogShow call, and this field holds only the
     * latest one.
     */
    PopupWindowRoles popupWindowUtil = null;
    /**
     * The private switchRole, isFirstMile and synchronousSamsungHealthWeight read this field
     * without assigning it. They rely on an earlier call that set it: roleChooseDialogShow, the
     * public switchRole or synchronousGoogleFitWeight.
     */
    ElneriaApplication app;
    /**
     * Built only in initGoogleFit. The three synchronous* methods that use it need that call to
     * have run first.
     */
    private DynamicListData listDataModel;
    /**
     * Set in initSDoctorData and read again in initSDoctorHasData when the big-tag request
     * answers.
     */
    private DynamicSDoctorData sDoctorData;

    /**
     * Nothing is prepared here; the fields are filled later by the methods that need them.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Builds a role popup whose loading, background and item callbacks act on the host activity,
     * then dims the main screen. Picking a role runs the private switchRole with that activity.
     */
    @Override
    public void roleChooseDialogShow(Activity activity, View view) {

        // Cached before the popup exists, because the private switchRole, reached from
        // onItemClick, reads this field.
        app = AppUtil.getApp(activity);
        // The activity is cast to ElneriaFragmentActivity here and to MainTabActivity below, so
        // callers must pass an activity of both types. Clicks on the same view within 800 ms are
        // dropped.
        if (((ElneriaFragmentActivity) activity).clickUtil.isFastDoubleClick(800, view.getId())) {
            return;
        }
        // 弹出PopUpWindow
        this.popupWindowUtil = new PopupWindowRoles(activity,
                new PopupWindowRoles.RolesLisener() {

                    @Override
                    public void showRolesLoading() {
                        // The instanceof check turns the loading indicator into a no-op for other
                        // activity types.
                        if (activity instanceof ElneriaFragmentActivity) {
                            ((ElneriaFragmentActivity) activity).showLoading();
                        }
                    }

                    @Override
                    public void dissmissRolesLoading() {
                        if (activity instanceof ElneriaFragmentActivity) {
                            ((ElneriaFragmentActivity) activity).dissMissLoading();
                        }
                    }

                    @Override
                    public void onItemClick(RoleEntity entity) {
                        switchRole(activity, entity);
                    }

                    @Override
                    public void dismissMainBg() {
                        ((MainTabActivity) activity).dismissBg();
                    }

                    // Delete outcomes reported by the popup are ignored by this service.
                    @Override
                    public void deleteFaild(String message) {
                    }

                    @Override
                    public void deleteSuccess(String message) {

                    }
                });
        this.popupWindowUtil.initPopWindown();
        ((MainTabActivity) activity).showBg();
        // The listener does nothing, so clearing the background is left to the dismissMainBg
        // callback.
        this.popupWindowUtil.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }


    @Override
    public String getAllCreatedRole(Context context) {
        // Roles are fetched for the app's user id with the current role left out, then serialized
        // to a JSON string by Gson.
        ArrayList<RoleEntity> role_list =
                OperationDB_Role.getRoleListExceptCurrentRole(context, AppUtil.getApp(context).getUser_id());
        return GsonUtils.BeanToJson(role_list);
    }


    /**
     * 角色切换
     *
     * @param context
     * @param entity
     */
    private void switchRole(Context context, RoleEntity entity) {

        // Order matters. Caches are cleared before the new role is set, the role id is stored
        // under user_info/role_id, and only then is role_change posted, so subscribers read the
        // new role. The public switchRole repeats these same steps.
        NumUtils.BABY_BODYTUNIT = null;
        NumUtils.BABY_WEIGHTUNIT = null;
        // 清空应用全局数据缓存
        app.clearAllData();
        app.setCurrentRole(entity);
        SharedPreferenceUtils.putValue(context, "user_info", "role_id",
                entity.getRole_id());
        // The static download flag is cleared so the newly chosen role starts out as not
        // downloaded.
        ElneriaApplication.isDownLoadBodyIndex = false;
        app.registerSuperProperties();
        EventBusUtils.postEvent(new Event<String>("role_change"));
    }

    /**
     * Requires the context to be a BaseCommonActivity for the loading dialog. Both branches hide
     * the dialog and report to callback. On success, deleteSuccess also removes the role row from
     * the local database.
     */
    @Override
    public void deleteRole(Context context, long role_id, long db_role_id, DeleteCallBack callback) {

        ((BaseCommonActivity)context).showLoadingDialog();

        callback.onDeleteStarted();

        // The user id comes from the current user, not from the role being deleted.
        final long user_id = AppUtil.getApp(context).getCurrentUser().getUser_id();

        // When role_id is above 0, the call that also sends role_id is used. When role_id is 0 or
        // below, only db_role_id is sent.
        if (role_id > 0) {
            CommonBodyIndexUtil.deleteRoleByIdHasElneriaAccount(context, user_id, role_id, db_role_id, new UniversalCallBack() {

                @Override
                public void callBackSuccess(ResponseEntity responseEntity, int requestCode) {

                    ((BaseCommonActivity)context).hideLoadingDialog();
                    deleteSuccess(context,responseEntity);
                    callback.onDeleteSuccess();

                }

                @Override
                public void callBackError(Call call,ResponseEntity responseEntity, int requestCode) {
                    ((BaseCommonActivity)context).hideLoadingDialog();
                    // A fixed fallback message is used when no response body came back.
                    callback.onDeleteError(responseEntity!=null ? responseEntity.getMessage(): "删除错误");

                }
            });
        } else {
            CommonBodyIndexUtil.deleteRoleById(context, user_id, db_role_id, new UniversalCallBack() {

                @Override
                public void callBackSuccess(ResponseEntity responseEntity, int requestCode) {


                    // A success counts as finished only when the response method is
                    // role/deleteRole. Any other success response leaves the dialog shown and the
                    // callback uncalled.
                    String method = responseEntity.getMethod();
                    if("role/deleteRole".equals(method)) {

                        ((BaseCommonActivity)context).hideLoadingDialog();
                        deleteSuccess(context,responseEntity);
                        callback.onDeleteSuccess();

                    }
                }

                @Override
                public void callBackError(Call call,ResponseEntity responseEntity, int requestCode) {
                    ((BaseCommonActivity)context).hideLoadingDialog();
                    callback.onDeleteError(responseEntity!=null ? responseEntity.getMessage(): "删除错误");

                }
            });
        }
    }

    /**
     * Runs the same steps as the private switchRole, but the role arrives as JSON and app is
     * fetched here. So this works without a prior roleChooseDialogShow call.
     */
    @Override
    public void switchRole(Context context, String roleEntityStr) {

        app = AppUtil.getApp(context);
        RoleEntity entity = GsonUtils.GsonToBean(roleEntityStr,RoleEntity.class);

        NumUtils.BABY_BODYTUNIT = null;
        NumUtils.BABY_WEIGHTUNIT = null;
        // 清空应用全局数据缓存
        app.clearAllData();
        app.setCurrentRole(entity);
        SharedPreferenceUtils.putValue(context, "user_info", "role_id",
                entity.getRole_id());
        ElneriaApplication.isDownLoadBodyIndex = false;
        app.registerSuperProperties();
        EventBusUtils.postEvent(new Event<String>("role_change"));
    }

    /**
     * Reads role_id from the response body and deletes that role from the local database. If
     * role_id is missing or not numeric, getLong throws JSONException, which is printed and leaves
     * the local row in place. A value of 0 or below, or a null context, also skips the delete.
     */
    private void deleteSuccess(Context context,ResponseEntity responseEntity){
        try {
            JSONObject jsonObject = responseEntity.getResp();
            long role_id = jsonObject.getLong("role_id");

            if(role_id > 0 && context != null){
                OperationDB_Role.deleteRoleByRoleId(context,role_id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getChangeRoleInfoFlag() {
        return "updateRoleAnchorFlag";
    }


    @Override
    public void changeRoleInfoPresenter(Context context, String json) {
        RoleEntity roleEntity = GsonUtils.GsonToBean(json,RoleEntity.class);
        new ChangeRoleInfoPresenter(context).updateRoleAnchorValue(roleEntity);
    }



    /**
     * Only starts the async big-tag request; any share screen opens later from its callback, not
     * during this call.
     */
    @Override
    public void milestoneDialogShow(Context context) {

        initSDoctorData(context);
    }

    /**
     * Scans the current user's saved device records and returns true at the first one whose device
     * type value is 1. An empty list returns false.
     */
    @Override
    public boolean hasBodyFatScale(Context context) {

        List<Latin_mac_record_entity>list_records = OperationDB_Latin_record.selectLatin_mac_record(context,BaseApplication.getInstance().getCurrentUser().getUser_id());
        for (Latin_mac_record_entity record:list_records) {
            if(record.getDeviceTypeValue() == 1){
                return true;
            }
        }

        return false;
    }


    /**
     * Requests big-tag data only when the freshly built DynamicSDoctorData reports it has not been
     * downloaded. Otherwise the method does nothing further.
     */
    public void initSDoctorData(final Context context){

        sDoctorData = new DynamicSDoctorData(context);
        if(!sDoctorData.isDownLoadBigTags()){
            //如果没有请求大标签就去请求
            DynamicDataSource.getInstance().getSDoctorData(sDoctorData, new DynamicSDoctorInterface() {
                @Override
                public void showLoading() {

                }

                @Override
                public void backSDoctorData(BigTagModel bigTagModel) {

                    ElneriaLog.i("elneria89","返回大标签数据bigTagModel="+bigTagModel);
                    sDoctorData.setDownLoadBigTags(false);
                    // A null model stops inside initSDoctorHasData before anything is stored.
                    initSDoctorHasData(context, bigTagModel);
                }
            });
        }
    }



    /**
     * Stores the model on sDoctorData, so initSDoctorData must have run first, then tries to open
     * the share screen.
     */
    public void initSDoctorHasData(Context context, BigTagModel bigTagModel){
        if(bigTagModel == null){
            return;
        }
        sDoctorData.setBigTagModel(bigTagModel);
        startDynShare(context,bigTagModel);
    }


    /**
     * Opens the share screen only if all of these hold: the model says the weighing is current;
     * the context is a non-null Activity; a MainTabActivity host is on tab 1; the model carries a
     * milestone list; the static isShowWindow is false; and shareMilestone returns a positive
     * flag.
     */
    private void startDynShare(Context context,BigTagModel bigTagModel){
        if(!bigTagModel.isWeightNow()){
            return;
        }
        boolean isMile = false;
        MilestoneEntity milestoneEntity = bigTagModel.getMilestoneEntity();
        Activity     activity = (Activity)context;
        if(activity == null){
            return;
        }
        // Hosts other than MainTabActivity skip the tab check entirely.
        if (activity instanceof MainTabActivity){
            int curTab = ((MainTabActivity) activity).getCurrentItem();
            if(curTab!=1){
                return;
            }
        }

        // The intent is filled before the decision because shareMilestone may add the milestone
        // server id to it.
        Intent shareIntent = new Intent(activity, ShareAcivity.class);
        shareIntent.putExtra(ShareAcivity.FROM_WHERE, 1);
        shareIntent.putExtra(ShareAcivity.IS_MILE_AND_PINBAO, true);
        //把数据传到分享界面
        BodyIndexEntity bodyIndexEntity = getBodyIndexEntity(context);
        shareIntent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);

        //是否弹出里程碑
        if(milestoneEntity != null&&milestoneEntity.list != null){
            if(!ElneriaApplication.isShowWindow){
                int flag = shareMilestone(context, shareIntent,bigTagModel);
                if(flag >0){
                    isMile = true;
                }
            }
        }

        // isShowWindow is static. Once set here, later calls skip the milestone check for as long
        // as it stays true.
        if(isMile){
            ElneriaApplication.isShowWindow = true;
            activity.startActivity(shareIntent);
        }

    }




    /**
     * 是否弹出里程碑
     * @param context
     * @param shareIntent
     */
    public int shareMilestone(Context context,Intent shareIntent,BigTagModel bigTagModel){
        // Returns 1 only for a reading whose abnormal flag is not 1, whose local row exists and is
        // not on the first-milestone day, and whose server id is positive. It also needs a saved
        // non-empty share_milestone value not yet marked shared. The server id is then added to
        // the intent and marked shared, so each milestone prompts once.
        if(bigTagModel==null||bigTagModel.getAbnormalFlag()==1){
            return 0 ;
        }
        long localId=bigTagModel.getLoaclID();
        // The server id lookup uses both the local id and the role id, while the row lookup below
        // uses the local id alone.
        long serverId = OperationDB_BodyIndex
                .selectBodyIndexServerIdByLocalId(context, localId, bigTagModel.getRoleID());
        BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.getBodyIndexByID(context, localId);
        if(bodyIndexEntity==null||isFirstMile(context, bodyIndexEntity.getTime())){
            return 0 ;
        }

        if(serverId <= 0){
            return 0;
        }
        ElneriaLog.i("mile","shareMilestone serverId = "+serverId);
        // Both keys carry the server id as a suffix. Example: server id 42 reads share_milestone42
        // and is_share_milestone42.
        String share = (String)SharedPreferenceUtils.getValue(context, "role_share", "share_milestone"+serverId, String.class);
        Boolean isShare = (Boolean)SharedPreferenceUtils.getValue(context, "role_share", "is_share_milestone"+serverId, Boolean.class);
        if(!TextUtils.isEmpty(share)&&!isShare){
            shareIntent.putExtra(ShareAcivity.MILESTONE_SERVERID, serverId);
            SharedPreferenceUtils.putValue(context, "role_share", "is_share_milestone"+serverId, true);
            return 1;
        }

        return 0;
    }

    /**
     * Tells whether a timestamp falls on the role's first weighing day. After a completed
     * download, it uses the day of the earliest normal server record, bounds included; otherwise
     * it uses the static first-day bounds, bounds excluded. Without a cached app or role it
     * returns false.
     */
    private boolean isFirstMile(Context context, long Time){
        if(app == null || app.getCurrentRole() == null){
            return false;
        }
        // Download completion is stored per role, keyed by the role id as a string in the
        // is_download_complete file.
        boolean isDown = (Boolean) SharedPreferenceUtils.getValue(context, "is_download_complete", app.getCurrentRole().getRole_id()+"", Boolean.class);
        if(isDown){
            long serverTime = OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(context, app.getCurrentRole().getRole_id());
            // The earliest server time is widened to the start and end of its day, so any
            // timestamp on that day matches.
            long[] dateTimes = DateFormatUtils.getDayStartTimeAndEndTimeByTimestamp(serverTime);
            if(Time >= dateTimes[0] && Time <= dateTimes[1]){
                return true;
            }else{
                return false;
            }
        }else{
            if(Time > TimeLineEntity.firstday_start && Time < TimeLineEntity.firstday_stop){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Looks up the app's record for today by its id. A missing row yields an empty
     * BodyIndexEntity, so callers never get null.
     */
    public BodyIndexEntity getBodyIndexEntity(Context context){
        BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex
                .getBodyIndexByID(context, ElneriaApplication.getInstance().getTodayBody().getId());
        if (bodyIndexEntity==null){
           return new BodyIndexEntity();
        }
        return bodyIndexEntity;
    }


    @Override
    public void initGoogleFit(Context context) {
        listDataModel = new DynamicListData(context);
        listDataModel.initGoogleFit();
    }

    @Override
    public void synchronousGoogleFitWeight(String json) {
        // Refreshes the cached app, then syncs today's body record taken from it.
        app = AppUtil.getApp(BaseApplication.getInstance());
        BodyIndexEntity bodyIndexEntity = app.getTodayBody();
        listDataModel.synchronousGoogleFitWeight(bodyIndexEntity);
    }

    @Override
    public void synchronousSamsungHealthWeight(Context context) {
        // Unlike the Google Fit sync, this reads the cached app without refreshing it, so an
        // earlier call must have set app.
        BodyIndexEntity bodyIndexEntity = app.getTodayBody();
        listDataModel.syncDataToSamsungHealthPlatform(context,bodyIndexEntity);
    }

    @Override
    public void synchronousToThirdBloodPressure(Context context,String json) {
        // For each parsed index, copies the local time plus pulse, diastolic and systolic values
        // (as strings) into a new TimeLineEntity. An empty list is still passed on.
        List<TimeLineIndex> timeLineIndexList = GsonUtils.jsonToList(json,TimeLineIndex.class);
        List<TimeLineEntity> timeLineEntityList = new ArrayList<>();
        for(TimeLineIndex timeLineIndex:timeLineIndexList){
            TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity = timeLineIndex.getBloodPressureContentEntity();
            TimeLineEntity timeLineEntity = new TimeLineEntity();
            BloodShowEntity bloodShowEntity = new BloodShowEntity();
            timeLineEntity.setLocal_time(timeLineIndex.getLocalTime());
            bloodShowEntity.setPulse(bloodPressureContentEntity.getPulse()+"");
            bloodShowEntity.setDbp(bloodPressureContentEntity.getDbp()+"");
            bloodShowEntity.setSbp(bloodPressureContentEntity.getSbp()+"");
            timeLineEntity.setBloodShowEntity(bloodShowEntity);
            timeLineEntityList.add(timeLineEntity);
        }
        listDataModel.synchronousToThirdBloodPressure(timeLineEntityList);
    }

    /**
     * Deletes on the server only when the row has a positive server id, otherwise only locally.
     * After a server success, the returned server_time is stored under keySynicDeleteId before the
     * local rows go.
     */
    @Override
    public void deleteWeightData(Context context, String timeLine, final DeleteCallBack callBack) {
        final TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeLine,TimeLineIndex.class);
        long serverId = OperationDB_BodyIndex.getBodyIndexServerID(context, timeLineIndex.getLocalId());
        if(serverId > 0){
            CommonBodyIndexUtil.deleteBodyIndex(context, AppUtil.getApp(context).getUser_id(), timeLineIndex.getRoleId(), serverId, new UniversalCallBack() {

                @Override
                public void callBackSuccess(ResponseEntity responseEntity, int requestCode) {

                    Log.e("elneria_deleteWeight","删除成功");
                    SharedPreferenceUtils.putValue(context, "user-Info", "keySynicDeleteId" , responseEntity.getRespByName("server_time",Integer.class));
                    deleteLocalDB(context,1,timeLineIndex,callBack);

                }

                @Override
                public void callBackError(Call call,ResponseEntity responseEntity, int requestCode) {
                    // A result code of 9605 or 9604 from bodyIndex/deleteBodyIndex is handled like
                    // a success and goes on to the local delete. Any other failure reports an
                    // error and leaves local data untouched.
                    if(responseEntity != null &&
                            (responseEntity.getMethod().equals("bodyIndex/deleteBodyIndex")) &&
                            (responseEntity.getResultCode() != null &&
                                    (responseEntity.getResultCode().equals("9605") || responseEntity.getResultCode().equals("9604")))
                            ){
                        Log.e("elneria_deleteWeight","已经删除过了");
                        deleteLocalDB(context,1,timeLineIndex,callBack);
                    }else{

                        Log.e("elneria_deleteWeight","删除错误"+(responseEntity!=null?responseEntity.getMessage():null));
                        callBack.onDeleteError(responseEntity!=null?responseEntity.getMessage():"删除错误");
                    }

                }
            });
        }
        else{
            // Without a positive server id there is nothing to remove remotely, so only local rows
            // are deleted.
            Log.e("elneria_deleteWeight","serverId<0");
            deleteLocalDB(context,1,timeLineIndex,callBack);
        }
    }

    @Override
    public void deleteHealthReportData(Context context, String timeLine, final DeleteCallBack callBack) {
        final TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeLine,TimeLineIndex.class);
        // There is no local-only path here. Local rows (type 2, timeline row only) are removed
        // only after the server confirms.
        CommonBodyIndexUtil.deletReport(context, AppUtil.getApp(context).getUser_id(), timeLineIndex.getRoleId(),
                timeLineIndex.getHealthReportContentEntity().getReportId(), new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity responseEntity, int requestCode) {
                deleteLocalDB(context,2,timeLineIndex,callBack);
            }

            @Override
            public void callBackError(Call call,ResponseEntity responseEntity, int requestCode) {
                callBack.onDeleteError(responseEntity!=null?responseEntity.getMessage():"删除错误");
            }
        });
    }

    @Override
    public void deleteBloodPressureData(Context context, String timeLine, final DeleteCallBack callBack) {
        final TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeLine,TimeLineIndex.class);
        final long serverId = timeLineIndex.getBloodPressureContentEntity().getServer_id();
        // The context is cast to Activity for the request. On success, the local rows are removed
        // by server id before onDeleteSuccess runs.
        CommonBodyIndexUtil.deletePressure((Activity)context, serverId, new HttpCallable<BloodShowEntity>() {
            @Override
            public void duUi(BloodShowEntity result) {
                deleteLocalBloodByServerId(context,serverId);
                callBack.onDeleteSuccess();
            }

            @Override
            public void onError(ElneriaError error) {
                callBack.onDeleteError(error!=null?error.getException().getMessage():"删除错误");
            }
            @Override
            public BloodShowEntity backResponse(ResponseEntity responseEntity) throws JSONException {
                // No value is parsed from the response, and duUi makes no use of its argument.
                return null;
            }

        });

    }


    /**
     * Maps the server id to a local id for the app's role, removes the matching timeline row if
     * one exists, then deletes the blood pressure row itself.
     */
    private void deleteLocalBloodByServerId(Context context,long serverId){
        long loclId =
                OperationDB_BloodPressure.getBloodLocalIdBySeverId(context, AppUtil.getApp(context).getRole_id(), serverId);
        // 53: blood pressure timeline entry
        TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(context, AppUtil.getApp(context).getRole_id(), loclId, 53);
        if(timeLineEntity != null){
            OperationDB.deleteTimeLineIndexDataByLocalId(context, timeLineEntity.getId());
        }
        OperationDB_BloodPressure.deleteBloodPressureBy_serviceId(context,serverId,AppUtil.getApp(context).getCurrentRole().getRole_id());
    }


    /**
     * Runs the deletes on the pool at priority 2 and calls onDeleteSuccess from doUi once they
     * finish. Type 1 also removes the body index row by local id. Every type removes the timeline
     * row by the entity id.
     */
    private void deleteLocalDB(final Context context, final int type, final TimeLineIndex entity, final DeleteCallBack callBack){
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                synchronized (this){
                    if(type == 1){
                        Log.e("elneria_deleteWeight","LocalId()"+ String.valueOf(entity.getLocalId()));
                        OperationDB_BodyIndex.deleteBodyIndeBy_ID(context, entity.getLocalId());
                    }

                    Log.e("elneria_deleteWeight","Id()"+ String.valueOf(entity.getId()));
                    OperationDB.deleteTimeLineIndexDataByLocalId(context, entity.getId());
                    return null;
                }
            }

            @Override
            public void doUi(Object result) {
                callBack.onDeleteSuccess();
            }
        });
    }

    @Override
    public void deleteMatchData(Activity activity, View view, String timeLine, final DeleteCallBack callBack) {
        // The activity is passed as both constructor arguments.
        DynClaimLabel dynClaimLabel = new DynClaimLabel(activity, activity);
        TimeLineEntity entity = GsonUtils.GsonToBean(timeLine,TimeLineEntity.class);
        TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeLine,TimeLineIndex.class);
        // Overwrites local id, type, id and role id on the TimeLineEntity with values from a
        // TimeLineIndex parse of the same JSON string.
        entity.setLocal_id(timeLineIndex.getLocalId());
        entity.setType(timeLineIndex.getType());
        entity.setId(timeLineIndex.getId());
        entity.setRole_id(timeLineIndex.getRoleId());
        // Hands the entity to the bottom-button handler at index 0. Its delete and error outcomes
        // go straight to callBack, and the deleted-index list is not used.
        dynClaimLabel.onClickBootomButton(view, 0, entity, new DynClaimLabelListener() {
            @Override
            public void deletItem(ArrayList<Integer> arrayList) {
                callBack.onDeleteSuccess();
            }

            @Override
            public void Error(String errMsg) {
                callBack.onDeleteError(errMsg);
            }
        });

    }
}
