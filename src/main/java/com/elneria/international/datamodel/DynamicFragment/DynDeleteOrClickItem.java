/*
 * Deletes timeline items on a health-record screen: weight/body-index records, single
 * blood-pressure readings, average blood-pressure groups, report tips and home tips. Most public
 * entry points show a confirm popup through PopupWindowUtil, call showDeleteLoading on the
 * supplied callback, ask the server through CommonBodyIndexUtil to delete, and then remove the
 * matching rows through OperationDB, OperationDB_BloodPressure and OperationDB_BodyIndex. Outcomes
 * go back to the screen through DynDeleteOrClickItemCallBack, or are broadcast to other observers
 * as DeleteEntity objects or plain codes through DynamicDataChange. Deleted tips are also recorded
 * per role in SharedPreferences.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.BloodShowEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.RefreshTimeline;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * As a UniversalCallBack, an instance can itself receive server replies; its own callBackSuccess
 * stores the delete server time. Most paths call the stored callback directly, so it must be
 * non-null; only the two deleteBlood overloads check it first.
 */
public class DynDeleteOrClickItem extends UniversalCallBack {
    /**
     * Used for string resources, database calls and preference writes.
     */
    protected Context mContext;
    /**
     * Built once in the constructor from the activity; deleteAvg rebuilds it if it is null.
     */
    protected PopupWindowUtil popupWindowUtil;
    /**
     * Anchors the popups and is passed to the blood-pressure and average-group server calls.
     */
    protected Activity activity;
    private DynDeleteOrClickItemCallBack callBack;

    /**
     * Public holder for a body-index record, read and written only through the getter and setter
     * below.
     */
    public BodyIndexEntity deletBodyIndex;

    public BodyIndexEntity getDeletBodyIndex() {
        return deletBodyIndex;
    }

    public void setDeletBodyIndex(BodyIndexEntity deletBodyIndex) {
        this.deletBodyIndex = deletBodyIndex;
    }

    /**
     * Because the popup helper is built from the activity here, every dialog shown by this
     * instance belongs to that activity.
     */
    public DynDeleteOrClickItem(Context mContext, Activity activity, DynDeleteOrClickItemCallBack callBack) {
        this.mContext = mContext;
        this.activity = activity;
        this.callBack = callBack;
        this.popupWindowUtil = new PopupWindowUtil(activity);
    }

    /**
     * Shows the body-index confirm popup using the "New" popup style and the Report_body strings.
     * Only confirm is handled: it shows loading and hands the record to startDeleteWeight with the
     * instance callback.
     */
    public void DeleteWeight(
            final int position,
            final TimeLineEntity entity) {
        int type = entity.getType();

        String title = activity.getResources().getString(R.string.Report_body_delpoptitle);
        popupWindowUtil.showDeletePopNew(title,
                activity.getResources().getString(R.string.Report_body_delpopyes),
                activity.getResources()
                        .getString(R.string.Report_body_delpopcancel),
                Color.parseColor("#Ffffffff"),
                Color.parseColor("#020820"),
                new PopupWindowUtil.SelectListener() {

                    @Override
                    public void confirm() {
                        // Loading is shown before startDeleteWeight runs its checks, so even a
                        // refused delete reports back through deletefailed while the spinner is
                        // up.
                        callBack.showDeleteLoading();
                        startDeleteWeight(position, entity, callBack);

                    }
                });

    }


    /**
     * Despite its name, confirming here goes to deleteBlood(int, TimeLineEntity), which deletes a
     * blood-pressure reading keyed by the entity's BloodShowEntity server id. That method also
     * calls showDeleteLoading, so the call is made twice.
     */
    public void deleteWeightDialog(
            final int position,
            final TimeLineEntity entity) {
        String title = mContext.getResources().getString(R.string.home_21);
        popupWindowUtil.showDeletePop(
                title,
                mContext.getResources().getString(R.string.S_action_delete),
                mContext.getResources().getString(R.string.S_action_cancel),
                Color.parseColor("#FA785A"),
                Color.parseColor("#A3A3A3"),
                new PopupWindowUtil.SelectListener() {

                    @Override
                    public void confirm() {
                        callBack.showDeleteLoading();
                        deleteBlood(position, entity);
                    }
                });
    }

    /**
     * Same flow as deleteWeightDialog, but for TimeLineIndex rows: it uses the "New" popup and the
     * bpm strings, and confirming goes to the TimeLineIndex overload of deleteBlood.
     */
    public void deleteBloodPressureDialog(
            final int position,
            final TimeLineIndex entity) {
        String title = mContext.getResources().getString(R.string.Report_bpm_single_delpoptitle);
        popupWindowUtil.showDeletePopNew(title,
                mContext.getResources().getString(R.string.Report_bpm_single_delpopyes),
                mContext.getResources()
                        .getString(R.string.Report_bpm_single_delpopcancel),
                Color.parseColor("#Ffffffff"),
                Color.parseColor("#020820"),
                new PopupWindowUtil.SelectListener() {

                    @Override
                    public void confirm() {
                        callBack.showDeleteLoading();
                        deleteBlood(position, entity);

                    }
                });

    }

    /**
     * Deletes one blood-pressure reading by its server id. The server's reply can describe the
     * average group (BloodShowEntity) the reading belonged to, and duUi uses it to update or
     * remove that group's timeline row. The reading's own local rows are removed in every success
     * case.
     */
    public void deleteBloodData(
            final long id) {
        String title = mContext.getResources().getString(R.string.home_21);
        popupWindowUtil.showDeletePop(
                title,
                mContext.getResources().getString(R.string.S_action_delete),
                mContext.getResources().getString(R.string.S_action_cancel),
                Color.parseColor("#FA785A"),
                Color.parseColor("#A3A3A3"),
                new PopupWindowUtil.SelectListener() {

                    @Override
                    public void confirm() {
                        callBack.showDeleteLoading();
                        CommonBodyIndexUtil.deletePressure(
                                activity,
                                id,
                                new HttpCallable<BloodShowEntity>() {

                                    @Override
                                    public BloodShowEntity backResponse(
                                            ResponseEntity entity)
                                            throws JSONException {
                                        // Both a missing body and a JSON null whose text is "null"
                                        // produce a null result. In that case duUi only runs the
                                        // local reading delete and then dismisses loading.
                                        if (entity.getResp() != null
                                                && !entity.getResp()
                                                .toString()
                                                .equals("null")) {
                                            BloodShowEntity bloodShowEntity = JSON
                                                    .parseObject(
                                                            entity.getResp()
                                                                    .toString(),
                                                            new TypeReference<BloodShowEntity>() {
                                                            });
                                            return bloodShowEntity;
                                        }

                                        return null;
                                    }

                                    @Override
                                    public void onError(ElneriaError e) {
                                        // On failure the loading is dismissed and the exception
                                        // message is shown as a toast. No local row is touched, so
                                        // the reading stays in the list.
                                        callBack.dissmissDeleteLoading();
                                        ElneriaToast
                                                .showBlackToast(
                                                        mContext,
                                                        e.getException()
                                                                .getMessage());
                                    }

                                    @Override
                                    public void duUi(
                                            BloodShowEntity data) {
                                        // Runs before any group handling, so the reading's own
                                        // rows go away even when data is null or carries no id
                                        // list.
                                        deleteLocalBloodByServerId(id);
                                        if (data != null
                                                && data.getPressureIdList() != null) {
                                            // More than one id left means the group still exists.
                                            // A RefreshTimeline is built from the group id, the
                                            // serialised group and a type chosen by the main
                                            // role's display mode (1 gives 205, anything else
                                            // 206). Its time is serverTime scaled by 1000 plus 2;
                                            // for example, serverTime 1000 gives 1000002.
                                            if (data.getPressureIdList().size() > 1) {
                                                RefreshTimeline refreshTimeline = new RefreshTimeline();
                                                refreshTimeline
                                                        .setLocal_id(data
                                                                .getId());
                                                refreshTimeline
                                                        .setType(AppUtil
                                                                .getApp(
                                                                        mContext)
                                                                .getMainRole()
                                                                .getDisplayMode() == 1 ? 205
                                                                : 206);
                                                refreshTimeline
                                                        .setTimeLineContent(JSON
                                                                .toJSON(data)
                                                                .toString());
                                                refreshTimeline
                                                        .setTime(data
                                                                .getServerTime()
                                                                * 1000L
                                                                + 2L);
                                                // The group's stored row of type 204 for the current
                                                // role is found by group id. Its content and time
                                                // are overwritten with the same values sent to
                                                // refreshTimeLine, so the database matches what the
                                                // screen is told. If no row is found, only the
                                                // callback is notified.
                                                TimeLineEntity timeLineEntity = OperationDB
                                                        .queryTimeLineDataByIDAndType(
                                                                mContext,
                                                                AppUtil.getApp(
                                                                        mContext)
                                                                        .getRole_id(),
                                                                data.getId(),
                                                                204);
                                                if (timeLineEntity != null) {
                                                    OperationDB
                                                            .updateTimeLineIndexContent(
                                                                    mContext,
                                                                    timeLineEntity
                                                                            .getId(),
                                                                    JSON
                                                                            .toJSON(data)
                                                                            .toString(),
                                                                    refreshTimeline
                                                                            .getTime());
                                                }
                                                callBack.refreshTimeLine(refreshTimeline);
                                            } else if (data
                                                    .getPressureIdList().size() == 1) {
                                                TimeLineEntity timeLineEntity = OperationDB
                                                        .queryTimeLineDataByIDAndType(
                                                                mContext,
                                                                AppUtil.getApp(
                                                                        mContext)
                                                                        .getRole_id(),
                                                                data.getId(),
                                                                204);
                                                if (timeLineEntity != null) {
                                                    OperationDB
                                                            .deleteTimeLineIndexDataByLocalIdAndType(
                                                                    mContext,
                                                                    data.getId(),
                                                                    204);
                                                    DeleteEntity deleteEntity = new DeleteEntity();
                                                    deleteEntity
                                                            .setDynType(AppUtil
                                                                    .getApp(
                                                                            mContext)
                                                                    .getMainRole()
                                                                    .getDisplayMode() == 1 ? 205
                                                                    : 206);
                                                    deleteEntity
                                                            .setLocalTimeIndex(timeLineEntity
                                                                    .getLocal_time());
                                                    deleteEntity
                                                            .setTimelineId(timeLineEntity
                                                                    .getId());
                                                    DynamicDataChange
                                                            .getInstance()
                                                            .notifyDataChange(
                                                                    deleteEntity);
                                                }
                                                // The surviving reading's server id is mapped to its
                                                // local id, which keys that reading's own timeline
                                                // row of type 53.
                                                long local_id = OperationDB_BloodPressure
                                                        .getBloodLocalIdBySeverId(
                                                                mContext,
                                                                AppUtil.getApp(
                                                                        mContext)
                                                                        .getRole_id(),
                                                                data.getPressureIdList()
                                                                        .get(0));
                                                TimeLineEntity avgTimeLineIndex = OperationDB
                                                        .queryTimeLineDataByIDAndType(
                                                                mContext,
                                                                AppUtil.getApp(
                                                                        mContext)
                                                                        .getRole_id(),
                                                                local_id,
                                                                53);
                                                // Sets the surviving reading's extend field to 0 on
                                                // its timeline row and calls updateAvg with 0 for
                                                // its server id. Both writes happen only if that row
                                                // exists.
                                                if (avgTimeLineIndex != null) {
                                                    avgTimeLineIndex.setExtend(0);
                                                    OperationDB
                                                            .updateTimeLineIndex(
                                                                    mContext,
                                                                    avgTimeLineIndex);
                                                    OperationDB_BloodPressure
                                                            .updateAvg(
                                                                    mContext,
                                                                    AppUtil.getApp(
                                                                            mContext)
                                                                            .getRole_id(),
                                                                    data.getPressureIdList()
                                                                            .get(0),
                                                                    0);
                                                }
                                                // Code 14 is broadcast only in the single-survivor
                                                // branch, after its rewrites; the multi-id branch
                                                // reports through refreshTimeLine instead.
                                                DynamicDataChange.getInstance()
                                                        .notifyDataChange(
                                                                14);
                                            }
                                        }
                                        // Reached on every success path, including null data and
                                        // an empty id list; a size of 0 matches neither branch
                                        // above.
                                        callBack.dissmissDeleteLoading();
                                    }
                                });
                    }
                });

    }


    /**
     * Removes one reading locally by its server id. The local id must be looked up first because
     * it is read from the blood table that the next delete clears. The reading's type-53 row is
     * fetched before deletion so its id, type and local time can still be broadcast afterward. The
     * lookups use getRole_id(), while the blood delete uses the current role's id.
     */
    private void deleteLocalBloodByServerId(long serverId) {
        long local_id = OperationDB_BloodPressure.getBloodLocalIdBySeverId(
                mContext, AppUtil.getApp(mContext).getRole_id(), serverId);
        TimeLineEntity avgTimeLineIndex = OperationDB
                .queryTimeLineDataByIDAndType(mContext, AppUtil.getApp(mContext)
                        .getRole_id(), local_id, 53);
        if (avgTimeLineIndex != null) {
            // Passes the timeline row's own id, not the reading's local id.
            OperationDB.deleteTimeLineIndexDataByLocalId(mContext,
                    avgTimeLineIndex.getId());
        }
        OperationDB_BloodPressure.deleteBloodPressureBy_serviceId(mContext,
                serverId, AppUtil.getApp(mContext).getCurrentRole()
                .getRole_id());
        if (avgTimeLineIndex != null) {
            DeleteEntity deleteEntity = new DeleteEntity();
            deleteEntity.setTimelineId(avgTimeLineIndex.getId());
            deleteEntity.setDynType(avgTimeLineIndex.getType());
            deleteEntity.setLocalTimeIndex(avgTimeLineIndex.getLocal_time());
            DynamicDataChange.getInstance().notifyDataChange(
                    deleteEntity);
        }
    }

    /**
     * Home tips are removed locally only, without a server call. The tip's deleted flag is written
     * right away on the calling thread, while the row deletes in delteLocalDB finish later on the
     * pool.
     */
    public void deletOtherTips(final int position, final TimeLineEntity entity) {
        popupWindowUtil.showDeletePop(mContext.getResources().getString(R.string.home_21),
                mContext.getResources().getString(R.string.S_action_delete),
                mContext.getResources().getString(R.string.S_action_cancel), Color.parseColor("#FA785A"), Color.parseColor("#A3A3A3"),
                new PopupWindowUtil.SelectListener() {
                    @Override
                    public void confirm() {
                        // 首页tips删除逻辑
                        callBack.showDeleteLoading();
                        delteLocalDB(entity, position, callBack);
                        deleteLocalTipsSaveState(entity.getType());
                    }
                });
    }

    /**
     * Report tips are deleted on the server by report id, for the entity's role and the current
     * user. Local rows and the tip flag change only after the server confirms; an error goes to
     * deletefailed with the server's message and result code.
     */
    public void deletReportTips(final int position, final TimeLineEntity entity) {
        popupWindowUtil.showDeletePop(mContext.getResources().getString(R.string.home_21),
                mContext.getResources().getString(R.string.S_action_delete),
                mContext.getResources().getString(R.string.S_action_cancel), Color.parseColor("#FA785A"), Color.parseColor("#A3A3A3"),
                new PopupWindowUtil.SelectListener() {
                    @Override
                    public void confirm() {
                        callBack.showDeleteLoading();
                        CommonBodyIndexUtil.deletReport(mContext, AppUtil.getApp(mContext).getUser_id(),
                                entity.getRole_id(), entity.getReportId(), new UniversalCallBack() {
                                    @Override
                                    public void callBackError(Call call, ResponseEntity responseEntity, int statusCode) {
                                        callBack.deletefailed(mContext.getResources().getString(R.string.S_toasttype_error), responseEntity.getMessage(), responseEntity.getResultCode());
                                    }

                                    @Override
                                    public void callBackSuccess(ResponseEntity responseEntity, int statusCode) {
                                        delteLocalDB(entity, position, callBack);
                                        deleteLocalTipsSaveState(entity.getType());
                                    }
                                });
                    }
                });
    }

    /**
     * With dialogType true the user is asked first. With false (swipe delete of a tip) the record
     * is deleted at once and the tip's deleted flag is written immediately, before the outcome of
     * startDeleteWeight is known.
     */
    public void DeleteWeight(final int position, final TimeLineEntity entity,
                             boolean dialogType) {
        // 弹窗
        if (dialogType) {
            DeleteWeight(position, entity);
        }// tips 支持侧滑删除
        else {
            callBack.showDeleteLoading();
            startDeleteWeight(position, entity, callBack);
            deleteLocalTipsSaveState(entity.getType());

        }
    }

    /**
     * Deletes an average group on the server by avg_id for the given role. On success, each member
     * reading listed in the entity's BloodShowEntity has its type-53 row and blood record removed,
     * with one DeleteEntity broadcast per row found. The group's own type-204 row is then removed
     * and broadcast along with the entity's list position.
     */
    public void deleteAvg(final long avg_id, final TimeLineEntity timeLineEntity, final RoleEntity roleEntity) {
        // Guards against a null helper by building one from the activity before the popup is
        // shown.
        if (popupWindowUtil == null) {
            popupWindowUtil = new PopupWindowUtil(activity);
        }
        popupWindowUtil.showDeletePop(
                activity.getString(R.string.blood_ave_10),
                activity.getString(R.string.S_action_delete),
                activity.getString(R.string.S_action_cancel),
                Color.parseColor("#FA785A"),
                Color.parseColor("#A3A3A3"),
                new PopupWindowUtil.SelectListener() {

                    @Override
                    public void confirm() {
                        callBack.showDeleteLoading();

                        CommonBodyIndexUtil.deleteAvgPressure(activity, avg_id, roleEntity.getRole_id(), new HttpCallable<Object>() {

                            @Override
                            public void onError(final ElneriaError e) {
                                // On failure the loading is dismissed and a toast is shown; no
                                // local data is removed.
                                callBack.dissmissDeleteLoading();
                                ElneriaToast.showBlackToast(activity, e.getException().getMessage());
                            }

                            @Override
                            public void duUi(Object result) {
                                // Member readings are taken from the entity's cached
                                // BloodShowEntity, not from the server reply, which backResponse
                                // discards.
                                if (timeLineEntity != null && timeLineEntity.getBloodShowEntity() != null) {

                                    if (timeLineEntity.getBloodShowEntity().getPressureIdList() != null) {
                                        List<Integer> pressureIdList = timeLineEntity.getBloodShowEntity().getPressureIdList();
                                        for (int i = 0; i < pressureIdList.size(); i++) {
                                            int pressureId = pressureIdList.get(i);
                                            // Within each pass, the local id lookup must come
                                            // before the blood delete that clears the table it
                                            // reads. The row is queried before its deletion so its
                                            // local time and id can go into the broadcast.
                                            long local_id = OperationDB_BloodPressure.getBloodLocalIdBySeverId(activity, roleEntity.getRole_id(), pressureId);
                                            TimeLineEntity  bloodTimeLineEntity = OperationDB.queryTimeLineDataByIDAndType(activity, roleEntity.getRole_id(), local_id, 53);
                                            OperationDB.deleteTimeLineIndexDataByLocalIdAndType(activity, local_id, 53);
                                            OperationDB_BloodPressure.deleteBloodPressureBy_serviceId(activity, pressureId, roleEntity.getRole_id());
                                            if (bloodTimeLineEntity != null) {
                                                DeleteEntity deleteEntity = new DeleteEntity();
                                                deleteEntity.setDynType(53);
                                                deleteEntity.setLocalTimeIndex(bloodTimeLineEntity.getLocal_time());
                                                deleteEntity.setTimelineId(bloodTimeLineEntity.getId());
                                                DynamicDataChange.getInstance().notifyDataChange(
                                                        deleteEntity);
                                                // A second delete by row id follows the broadcast;
                                                // the delete above was keyed by local id and type
                                                // 53.
                                                OperationDB.deleteTimeLineIndexDataById(activity, bloodTimeLineEntity.getId());
                                            }
                                        }

                                    }
                                }
                                // The group row is keyed by avg_id and type 204. timeLineEntity is
                                // dereferenced here without the null check used above, so callers
                                // must pass a non-null entity.
                                OperationDB.deleteTimeLineIndexDataByLocalIdAndType(activity, avg_id, 204);
                                DeleteEntity deleteEntity = new DeleteEntity();
                                deleteEntity.setDynType(204);
                                deleteEntity.setLocalTimeIndex(timeLineEntity.getLocal_time());
                                deleteEntity.setTimelineId(timeLineEntity.getId());
                                deleteEntity.setPosition(timeLineEntity.getPosition());
                                DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                                callBack.dissmissDeleteLoading();
                            }

                            @Override
                            public Object backResponse(ResponseEntity entity) throws JSONException {
                                // The reply body is ignored; duUi gets null and relies only on the
                                // captured arguments.
                                return null;
                            }
                        });


                    }
                });

    }


    /**
     * Records per role that a tip of the given type was deleted, storing true under a key built
     * from a prefix and a role id. Types 21, 20 and 10 use the current role, 40 and 51 use the
     * main role, and any other type writes nothing. For example, type 20 with current role 7
     * writes key "is_delete_prompt_to_register7" in file "main_fragment". Type 51 uses the bare
     * role id as its key in "delete_virtual_tips".
     */
    public void deleteLocalTipsSaveState(int type) {
        switch (type) {
            case 21:
                SharedPreferenceUtils.putValue(mContext, "main_fragment", "is_delete_yindao_s3" + AppUtil.getApp(mContext).getCurrentRole().getRole_id(), true); // 点击目标按钮的删除
                break;
            case 20:
                SharedPreferenceUtils.putValue(mContext, "main_fragment", "is_delete_prompt_to_register" + AppUtil.getApp(mContext).getCurrentRole().getRole_id(), true); // 点击目标按钮的删除

                break;
            case 10:
                SharedPreferenceUtils.putValue(mContext, "user_info", "is_loseweight_clicked" + AppUtil.getApp(mContext).getCurrentRole().getRole_id(), true); // 点击目标按钮的删除
                break;
            case 40:
                SharedPreferenceUtils.putValue(mContext, "main_fragment", "is_delete_more_use_wififlow" + AppUtil.getApp(mContext).getMainRole().getRole_id(), true);
                // 删除首页tips的同时相应的就把引导的状态改掉
                break;
            case 51:
                SharedPreferenceUtils.putValue(mContext, "delete_virtual_tips", "" + AppUtil.getApp(mContext).getMainRole()
                        .getRole_id(), true);
                // 删除首页tips的同时相应的就把引导的状态改掉
                break;

        }
    }

    /**
     * Refuses the delete when the role has at most one record counted by the abnormal-flag query
     * and this weight record's abnormal flag is 0 or 100. In that case it reports home_toast_01
     * with result code "-2" and returns. Otherwise a record with a server id above 0 is deleted on
     * the server first; an id of 0 or below is deleted only locally.
     */
    private void startDeleteWeight(
            final int position,
            final TimeLineEntity entity,
            DynDeleteOrClickItemCallBack delectCallBack) {

        if (OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(
                mContext, entity.getRole_id(), true) <= 1) {
            if (entity.getWeightEntity() != null
                    && (entity.getWeightEntity().getAbnormalFlag() == 0 || entity
                    .getWeightEntity().getAbnormalFlag() == 100)) {
                delectCallBack.deletefailed(
                        this.mContext.getResources().getString(R.string.S_toasttype_error),
                        mContext.getString(R.string.home_toast_01), "-2");
                return;
            }
        }

        // The server id comes from the body-index table via the entity's local id; a value of 0,
        // for example, takes the local-only branch below.
        long body_index_server_id = OperationDB_BodyIndex.getBodyIndexServerID(
                mContext, entity.getLocal_id());
        if (body_index_server_id > 0) {
            CommonBodyIndexUtil.deleteBodyIndex(mContext,
                    AppUtil.getApp(mContext).getUser_id(), entity.getRole_id(),
                    body_index_server_id, new UniversalCallBack() {

                        @Override
                        public void callBackError(Call call,
                                                  ResponseEntity responseEntity, int statusCode) {
                            // 服务器返回 9605/9604 时直接本地删除
                            if (responseEntity != null
                                    && responseEntity.getMethod()
                                    .equals("bodyIndex/deleteBodyIndex")
                                    && responseEntity.getResultCode() != null
                                    && (responseEntity.getResultCode().equals("9605") || responseEntity
                                    .getResultCode().equals("9604"))) {
                                delteLocalDB(entity, position, delectCallBack);
                            } else {
                                delectCallBack.deletefailed(
                                        mContext.getResources().getString(R.string.S_toasttype_error),
                                        responseEntity != null ? responseEntity.getMessage() : "",
                                        responseEntity != null ? responseEntity.getResultCode() : "");

                            }

                        }

                        @Override
                        public void callBackSuccess(ResponseEntity responseEntity,
                                                    int statusCode) {
                            // Stores the server_time from the reply under keySynicDeleteId in
                            // "user-Info" before the local delete, the same write the class-level
                            // callBackSuccess makes.
                            SharedPreferenceUtils.putValue(mContext,
                                    "user-Info",
                                    "keySynicDeleteId", responseEntity.getRespByName(
                                            "server_time", Integer.class));
                            delteLocalDB(entity, position, delectCallBack);

                        }
                    });
        } else {
            // 直接本地删除
            delteLocalDB(entity, position, delectCallBack);

        }
    }

    /**
     * Errors delivered to this instance are ignored.
     */
    @Override
    public void callBackError(Call call, ResponseEntity entity, int statusCode) {

    }

    @Override
    public void callBackSuccess(ResponseEntity entity, int statusCode) {
        // Dereferenced without a check, so entity and its method must be non-null. Only replies to
        // bodyIndex/deleteBodyIndex store their server_time.
        String method = entity.getMethod();
        Logger.t("elneria22").w("DynDeleteOrClickItemcallcallBackError");
        if (method.equals("bodyIndex/deleteBodyIndex")) {
            SharedPreferenceUtils.putValue(mContext,
                    "user-Info", "keySynicDeleteId",
                    entity.getRespByName("server_time", Integer.class));
        }
    }

    /**
     * Runs both deletes on the PicThreadPoolExecutor pool with priority 2, then reports
     * deleteSuccess from doUi. The body-index row is keyed by the entity's local id and the
     * timeline row by its id. The caller's position is passed through unchanged.
     */
    private void delteLocalDB(
            final TimeLineEntity entity,
            final int position,
            final DynDeleteOrClickItemCallBack delectCallBack) {
        PicThreadPoolExecutor.getThreadPooll().sumitTask(
                new PriorityRunnable(2) {

                    @Override
                    public Object doSth() {
                        synchronized (this) {
                            OperationDB_BodyIndex.deleteBodyIndeBy_ID(mContext,
                                    entity.getLocal_id());
                            OperationDB.deleteTimeLineIndexDataByLocalId(mContext,
                                    entity.getId());
                        }

                        // The position is returned as the task result, but doUi reads the captured
                        // position rather than result.
                        return position;
                    }

                    @Override
                    public void doUi(Object result) {
                        delectCallBack.deleteSuccess(position);
                    }

                });
    }

    /**
     * The screen's side of every delete. deleteSuccess receives the list position to remove.
     * deletefailed receives a localized title, a message and a result code: "-2" for the refused
     * weight delete, the server's code for server errors, or the error code as text for blood
     * deletes.
     */
    public interface DynDeleteOrClickItemCallBack {
        void deletefailed(String tips, String message, String resultCode);

        void deleteSuccess(int postion);

        void refreshTimeLine(RefreshTimeline timeline);

        void showDeleteLoading();

        void dissmissDeleteLoading();

    }


    /**
     * Deletes a reading keyed by the entity's BloodShowEntity server id, so the entity must carry
     * one. Local rows are removed in backResponse, whose result duUi then receives, so success is
     * reported only after the local delete.
     */
    public void deleteBlood(final int position,
                            final TimeLineEntity entity) {
        if (callBack != null) {
            callBack.showDeleteLoading();
        }
        CommonBodyIndexUtil.deletePressure(activity, entity
                        .getBloodShowEntity().getServer_id(),
                new HttpCallable<Object>() {

                    @Override
                    public Object backResponse(ResponseEntity en)
                            throws JSONException {
                        // Removal is tied to a reply that reached backResponse. When the request
                        // goes to onError instead, the local rows remain and deletefailed carries
                        // the error code as text.
                        deleteLocalBlood(entity);
                        return null;
                    }

                    @Override
                    public void onError(ElneriaError e) {
                        if (callBack != null) {
                            callBack.showDeleteLoading();
                            callBack.deletefailed(
                                    mContext.getResources().getString(R.string.S_toasttype_error),
                                    e.getException().getMessage(),
                                    e.getErrorCode() + "");
                        }
                    }

                    @Override
                    public void duUi(Object data) {
                        if (callBack != null) {
                            callBack.showDeleteLoading();
                            callBack.deleteSuccess(position);
                        }
                    }
                });

    }


    /**
     * Mirrors the TimeLineEntity overload for TimeLineIndex rows, using the
     * BloodPressureContentEntity server id and, locally, getLocalId.
     */
    public void deleteBlood(final int position,
                            final TimeLineIndex entity) {
        if (callBack != null) {
            callBack.showDeleteLoading();
        }
        CommonBodyIndexUtil.deletePressure(activity, entity
                        .getBloodPressureContentEntity().getServer_id(),
                new HttpCallable<Object>() {

                    @Override
                    public Object backResponse(ResponseEntity en)
                            throws JSONException {
                        deleteLocalBlood(entity);
                        return null;
                    }

                    @Override
                    public void onError(ElneriaError e) {
                        if (callBack != null) {
                            callBack.showDeleteLoading();
                            callBack.deletefailed(
                                    mContext.getResources().getString(R.string.S_toasttype_error),
                                    e.getException().getMessage(),
                                    e.getErrorCode() + "");
                        }
                    }

                    @Override
                    public void duUi(Object data) {
                        if (callBack != null) {
                            callBack.showDeleteLoading();
                            callBack.deleteSuccess(position);
                        }
                    }
                });

    }

    /**
     * Removes the blood row by the entity's local id and the timeline row by the entity's id; the
     * two keys differ.
     */
    private void deleteLocalBlood(TimeLineEntity entity) {
        OperationDB_BloodPressure.deleteBloodPressureBy_ID(mContext,
                entity.getLocal_id());
        OperationDB.deleteTimeLineIndexDataByLocalId(mContext, entity.getId());
    }

    /**
     * Same two deletes for a TimeLineIndex, whose local id accessor is getLocalId.
     */
    private void deleteLocalBlood(TimeLineIndex entity) {
        OperationDB_BloodPressure.deleteBloodPressureBy_ID(mContext,
                entity.getLocalId());
        OperationDB.deleteTimeLineIndexDataByLocalId(mContext, entity.getId());
    }
}
