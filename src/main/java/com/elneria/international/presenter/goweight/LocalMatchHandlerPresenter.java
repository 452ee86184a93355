/*
 * Deletes or claims weigh-in records through DynClaimLabel, and uploads locally matched scale
 * readings to the server. Each DynClaimLabel call takes an anonymous listener whose callbacks
 * dismiss the loading indicator, show toasts or report success to the LocaMatchView. Those
 * callbacks also broadcast ClaimOrDeleteData or LocalMatchNotfy objects through the shared
 * DynamicDataChange singleton so other screens can refresh. The upload path posts the reading,
 * then writes the returned claim id into the claim table and the timeline index and posts an
 * EventBus event. The constructor attaches the view, runs init and only then lets ARouter inject
 * the sync service.
 */
package com.elneria.international.presenter.goweight;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.WeightMatchDataRecords;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.DynClaimLabel;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynClaimLabelListener;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.dynamic.ClaimOrDeleteData;
import com.elneria.international.model.dynamic.S3DataEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.goweight.LocaMatchView;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class LocalMatchHandlerPresenter extends BasePresenter<LocaMatchView> {
    /**
     * Set in init from the view's context; its getUser_id and getCurrentRole supply the ids sent
     * with claim and delete requests.
     */
    ElneriaApplication app;
    /**
     * Created in init with the view's context and activity; it performs the claim and delete
     * requests and reports back through DynClaimLabelListener callbacks.
     */
    DynClaimLabel claimLabel;

    /**
     * Stays null until the constructor's ARouter inject call runs, so it cannot be used inside
     * init.
     */
    @Autowired(name = "/roleDataSync/RoleDataSyncServiceImpl")
    IRoleDataSyncService mRoleDataSyncService;

    public LocalMatchHandlerPresenter(LocaMatchView view) {
        // The view must be attached first, because init reads the context and activity from
        // getView().
        attachView(view);
        init();
        //******************** arouter ******************
        ARouter.getInstance().inject(this);
    }

    @Override
    public void init() {
        app = AppUtil.getApp(getView().getCommonApplicationContext());
        claimLabel = new DynClaimLabel(getView().getCommonApplicationContext(), getView().getmActivity());
    }
    /**
     * 认领删除数据
     * 本地匹配和服务端匹配
     */
    //删除数据
    public void deleteDataClaim(DataClaimEntitiy info, int position, long timeLineId, int type) {
        // A null record returns before the loading indicator appears, so the view is left
        // untouched.
        if (info == null)
            return;
        //显示加载效果
        if (getView() != null)
            getView().showLoading();
        // Deletes under the record's own role id, not the current role; among the callbacks
        // overridden here, only backToastMsg never dismisses the loading shown above, and
        // claimSuccess dismisses it only when isGetBigTags is false.
        claimLabel.deleteDataClaim(info, app.getUser_id(), info.getRole_id(), new DynClaimLabelListener() {
            @Override
            public void Error(String errStr) {
                //---------------------------此处报错-----------------------------数据请求错误
                if (getView() != null) {
                    getView().dissMissLoading();
                    getView().showTopErrorToast(getView().getmActivity().getString(R.string.S_toasttype_error),
                            errStr, 2500);
                }
            }

            @Override
            public void deletItem(ArrayList<Integer> integers) {
                //---------------------------此处删除-----------------------------
                /**
                 * 先删除，后刷新界面
                 */
                if (position >= 0) {
                    // A negative position skips the list update and only the view's success hook
                    // runs; with position 3 and timeline id 42, the DeleteEntity carries 3 and 42
                    // to DynamicDataChange listeners.
                    DeleteEntity deleteEntity = new DeleteEntity();
                    deleteEntity.setPosition(position);//position
                    deleteEntity.setTimelineId(timeLineId);//timeLineId
                    ClaimOrDeleteData notify = new ClaimOrDeleteData();
                    notify.setDeleteEntity(deleteEntity);
                    // 发送消息，更新dynamicFragment
                    DynamicDataChange.getInstance().notifyDataChange(notify);
                }
                if (getView() != null) {
                    getView().dissMissLoading();
                    getView().deleteCliamDataSuccess();
                }

            }

            @Override
            public void claimSuccess(long timeLineId, S3DataEntity item_position) {
                //---------------------------此处认领成功-----------------------------
                ClaimOrDeleteData notify = new ClaimOrDeleteData();
                notify.setS3DataEntity(item_position);
                DynamicDataChange.getInstance().notifyDataChange(notify);
                // When big tags are expected, loading stays up here and backSDoctorData is the
                // callback that dismisses it and reports success.
                if (!item_position.isGetBigTags()) {
                    if (getView() != null) {
                        getView().dissMissLoading();
                        getView().deleteCliamDataSuccess();
                    }
                }
            }

            @Override
            public void backToastMsg(String string) {
                //---------------------------此处返回数据-----------------------------
                if (getView() != null) {
                    // Only shows the message; the loading indicator is not dismissed on this path.
                    getView().showTopCorrectToast(string, 2500);
                }
            }

            @Override
            public void backSDoctorData(BigTagModel bigTagModel) {
                //---------------------------此处返回问医生数据-----------------------------
                ClaimOrDeleteData notify = new ClaimOrDeleteData();
                notify.setBigTagModel(bigTagModel);
                DynamicDataChange.getInstance().notifyDataChange(notify);
                if (getView() != null) {
                    getView().dissMissLoading();
                    getView().deleteCliamDataSuccess();
                }
            }
        });
    }

    /**
     * bodyIndexEntity must be non-null, since its fields are read while the request is built; on
     * success the server's claim id is stored locally.
     */
    public void uploadLocateMatchInfoByJava(final Context context, BodyIndexEntity bodyIndexEntity, long user_id, int type, String localMatchInfo) {
        RequestEntity requestEntity = new RequestEntity("match/uploadLocateMatchInfo");
        requestEntity.addParam("userId", user_id);
        requestEntity.addParam("roleId", bodyIndexEntity.getRole_id());
        requestEntity.addParam("mac", bodyIndexEntity.getMac());
        requestEntity.addParam("weight", bodyIndexEntity.getWeight());
        requestEntity.addParam("electricResistance", bodyIndexEntity.getElectric_resistance());
        // 少于13位按秒处理，否则由毫秒转为秒
        if (("" + bodyIndexEntity.getTime()).length() < 13) {
            // Example: a 10-digit value such as 1234567890 is sent unchanged, while 1234567890123
            // has 13 digits and is sent as 1234567890 after integer division.
            requestEntity.addParam("matchTime", bodyIndexEntity.getTime());
        } else {
            requestEntity.addParam("matchTime", bodyIndexEntity.getTime() / 1000L);
        }
        requestEntity.addParam("type", type);
        requestEntity.addParam("localMatchInfo", localMatchInfo);
        // The post is asynchronous, so this method returns before the response arrives and the
        // local updates below happen later.
        OkHttpUtilsElneria.OkPost(context, requestEntity, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity entity, int flag) {
                JSONObject resJson = entity.getResp();
                try {
                    // getString and getLong throw JSONException when a key is missing; the catch
                    // below absorbs it, so no local update or event follows.
                    String claimId = resJson.getString("claimId");
                    long userId = resJson.getLong("userId");
                    long roleId = resJson.getLong("roleId");
                    // The server returns seconds; multiplying gives milliseconds, e.g. 1234567890
                    // becomes 1234567890000 for the timeline index, while the claim-table update
                    // divides back to seconds.
                    long matchTime = resJson.getLong("matchTime") * 1000;
                    // optString yields an empty string when matchInfo is absent instead of
                    // throwing.
                    String matchInfo = resJson.optString("matchInfo");
                    WeightMatchDataRecords weightMatchDataRecords = GsonUtils.GsonToBean(matchInfo, WeightMatchDataRecords.class);
                    String matchResultContent = GsonUtils.BeanToJson(weightMatchDataRecords.getMatchResult());
                    // The nested match result is re-serialised to JSON and kept on the record so
                    // it travels inside the timeline entry built below.
                    weightMatchDataRecords.setMatchResultContent(matchResultContent);
                    // A claimId that is not an integer makes parseInt throw NumberFormatException,
                    // which ends the update here.
                    weightMatchDataRecords.setClaim_id(Integer.parseInt(claimId));
                    /**
                     * 修改一个user_id和match_time对应的 数据
                     */
                    OperationDB.updateWeightClaimClaimId(context, userId, roleId, matchTime / 1000, claimId);
                    DbFactory.getInstance().getWifiScaleMatchDataDbOperate().getMatchData(roleId, Integer.parseInt(claimId));
                    // Copies the parsed record field by field into the timeline entry; the
                    // argument order must match the WeightMatchContentEntity constructor.
                    TimeLineIndex.WeightMatchContentEntity weightMatchContent = new TimeLineIndex.WeightMatchContentEntity(
                            weightMatchDataRecords.getAssign_role_id(),
                            weightMatchDataRecords.getAssign_role_name(),
                            weightMatchDataRecords.getAssign_time(),
                            weightMatchDataRecords.getClaim_id(),
                            weightMatchDataRecords.getElectric_resistance(),
                            weightMatchDataRecords.getFirmwareVersion(),
                            weightMatchDataRecords.getMac(),
                            weightMatchDataRecords.getMatch_time(),
                            weightMatchDataRecords.getName(),
                            weightMatchDataRecords.getRole_id(),
                            weightMatchDataRecords.getUser_id(),
                            weightMatchDataRecords.getSex(),
                            weightMatchDataRecords.getType(),
                            weightMatchDataRecords.getWeight(),
                            weightMatchDataRecords.getHeartRateNumber(),
                            weightMatchDataRecords.getHeartRateAbnormalFlag(),
                            weightMatchDataRecords.getFiveKHZImpedance(),
                            weightMatchDataRecords.getFiveKHZPhaseAngle(),
                            weightMatchDataRecords.getFiftyKHZPhaseAngle(),
                            weightMatchDataRecords.getTwoHundredFiftyKHZImpedance(),
                            weightMatchDataRecords.getTwoHundredFiftyKHZPhaseAngle(),
                            weightMatchDataRecords.getPhaseAngleAbnormalFlag(),
                            weightMatchDataRecords.getMatchResultContent()
                    );
                    // Passes the role id, the millisecond match time and the entry serialised to
                    // JSON to the timeline index store.
                    DbFactory.getInstance().getTimeLineIndexDbOperate().updateTimeLineIndex(roleId, matchTime, GsonUtils.BeanToJson(weightMatchContent));
                    DbFactory.getInstance().getWifiScaleMatchDataDbOperate().getMatchData(roleId, Integer.parseInt(claimId));
                    // Posted only after both stores are updated; an exception anywhere above skips
                    // it.
                    EventBusUtils.postEvent(new Event("event_bluetooth_match_data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callBackError(Call request, ResponseEntity entity, int flag) {

            }
        });
    }

    /**
     * 显示加载效果并开始认领
     */
    public void claimData(final RoleEntity role_id, final DataClaimEntitiy claimEntitiy, final TimeLineEntity timeLineEntity) {
        // getView() is dereferenced without a check, so the view must be attached when this is
        // called.
        getView().showLoading();
        startClaimData(role_id, claimEntitiy, timeLineEntity);
    }

    //----------------------认领部分---------------------------
    // 1.时间轴数据认领
    public void startClaimData(final RoleEntity toRole, DataClaimEntitiy claimEntitiy, final TimeLineEntity timeLineEntity) {
        // The request uses the current role's id from app, while toRole is only forwarded to
        // listeners in deletItem.
        claimLabel.clickYesButton(claimEntitiy, app.getUser_id(), app.getCurrentRole().getRole_id(), new DynClaimLabelListener() {
            @Override
            public void Error(String errStr) {
                //---------------------------此处报错-----------------------------
                if (getView() != null) {
                    getView().showTopErrorToast(getView().getmActivity().getString(R.string.S_toasttype_error),
                            errStr, 2500);
                    getView().dissMissLoading();
                }

            }

            @Override
            public void onDestroyAct() {
                // Ends the flow as a success without posting any data change.
                if (getView() != null) {
                    getView().dissMissLoading();
                    getView().deleteCliamDataSuccess();
                }
            }

            @Override
            public void deletItem(ArrayList<Integer> integers) {
                //---------------------------此处删除-----------------------------
                /**
                 * 先删除，后刷新界面
                 */
                if (timeLineEntity.getPosition() >= 0) {
                    // Deletion is broadcast only for a non-negative position, and only that branch
                    // dismisses loading here.
                    DeleteEntity deleteEntity = new DeleteEntity();
                    deleteEntity.setPosition(timeLineEntity.getPosition());//position
                    deleteEntity.setTimelineId(timeLineEntity.getId());//timeLineId
                    ClaimOrDeleteData notify = new ClaimOrDeleteData();
                    notify.setDeleteEntity(deleteEntity);
                    // 发送消息，更新dynamicFragment
                    DynamicDataChange.getInstance().notifyDataChange(notify);
                    if (getView() != null)
                        getView().dissMissLoading();
                }
                if (getView() != null) {
                    // Whenever the view is attached, a LocalMatchNotfy carrying the target role
                    // goes out on the same DynamicDataChange channel as ClaimOrDeleteData, even
                    // when no deletion was posted.
                    LocalMatchHandlerPresenter.LocalMatchNotfy localMatchNotfy = new LocalMatchHandlerPresenter.LocalMatchNotfy();
                    localMatchNotfy.toOhterRole = toRole;
                    DynamicDataChange.getInstance().notifyDataChange(localMatchNotfy);
                }
                if (getView() != null) {
                    getView().deleteCliamDataSuccess();

                }
            }

            @Override
            public void claimSuccess(long timeLineId, S3DataEntity item_position) {
                //---------------------------此处认领成功-----------------------------
                ClaimOrDeleteData notify = new ClaimOrDeleteData();
                notify.setS3DataEntity(item_position);
                // The timeline id, narrowed to int, is stored in the position field rather than a
                // list index.
                notify.setPosition((int) timeLineId);
                DynamicDataChange.getInstance().notifyDataChange(notify);
                // As in deleteDataClaim, big-tag results leave loading up for backSDoctorData to
                // close.
                if (!item_position.isGetBigTags()) {
                    if (getView() != null) {
                        getView().dissMissLoading();
                        getView().deleteCliamDataSuccess();
                    }
                }

            }

            @Override
            public void backToastMsg(String string) {
                //---------------------------此处返回数据-----------------------------
                if (getView() != null) {
                    // Unlike deleteDataClaim, the message is not shown; this path only dismisses
                    // loading.
                    getView().dissMissLoading();
                }
            }

            @Override
            public void insertItem(S3DataEntity s3DataEntity) {
                // Posts the inserted entry without changing the loading state or calling the
                // view's success hook.
                ClaimOrDeleteData notify = new ClaimOrDeleteData();
                notify.setS3DataEntity(s3DataEntity);
                DynamicDataChange.getInstance().notifyDataChange(notify);
            }

            @Override
            public void backSDoctorData(BigTagModel bigTagModel) {
                //---------------------------此处返回问医生数据-----------------------------
                if (getView() != null) {
                    // Loading is dismissed before the data change is posted, and success is
                    // reported after it.
                    getView().dissMissLoading();
                }
                ClaimOrDeleteData notify = new ClaimOrDeleteData();
                notify.setBigTagModel(bigTagModel);
                DynamicDataChange.getInstance().notifyDataChange(notify);
                if (getView() != null)
                    getView().deleteCliamDataSuccess();
            }
        });
    }

    /**
     * Non-static inner class, so each instance holds a reference to its presenter; deletItem
     * creates it with a qualified new to carry the target role to listeners.
     */
    public class LocalMatchNotfy {
        public RoleEntity toOhterRole;
    }
}
