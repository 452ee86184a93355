/*
 * Drives the add-user screen: it uploads a new role, saves it locally, then, depending on where
 * the screen was opened from, hands pending weight or blood-pressure data to the new role before
 * closing the activity. addRole starts the chain, and paserSuccess branches on typeFrom into the
 * weight assignment and upload services, assignMatchData, updateDataClaim or the closing helpers
 * OverClaim and addRoleSuccess. The saved role is kept in cacheRole, which later asynchronous
 * callbacks read, make current or post on the event bus. Avatar images go to cloud object storage
 * through aliYun, whose success callback hands the image URL back to the view.
 */
package com.elneria.international.presenter.roles;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.orhanobut.logger.Logger;
import com.elneria.baby.home.mvp.model.BloodPressureDynamicModel;
import com.elneria.baby.home.service.service.IMatchDataAssignService;
import com.elneria.baby.home.service.service.MatchDataAssignCallBack;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.BloodPressureDataRecords;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.data.sync.service.service.IUploadBodyWeightService;
import com.elneria.data.sync.service.service.UploadBodyWeightCallback;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.DynamicFragment.DynClaimLabel;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynClaimLabelListener;
import com.elneria.international.db.OperationDB_MatchBloodPressure;
import com.elneria.international.internet.ali.AliYunUploadFiles;
import com.elneria.international.internet.ali.ElneriaAliYunUploadCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.role.AddUserView;
import com.elneria.international.widget.toast.ElneriaToast;
import com.elneria.network.utils.RxUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works against the view passed to the constructor; the flows below end by closing that view's
 * activity with the activity_dwon and dialog_exit animations.
 */
public class AddUsersPresenter extends BasePresenter<AddUserView> {
    /**
     * Filled by ARouter inject in init from this route; it stays null until init has run, and only
     * the weight-claim branch of paserSuccess uses it.
     */
    @Autowired(name = "/babyhome/MatchDataAssignServiceImpl")
    IMatchDataAssignService matchDataAssignService;

    /**
     * Also injected in init; after a successful weight assignment it builds the basic-data string
     * and uploads the weight record for the new role.
     */
    @Autowired(name = "/roleDataSync/WeightDataUploadServiceImpl")
    IUploadBodyWeightService uploadBodyWeightService;
    /**
     * Supplies the observable that carries the blood-pressure assignment request in
     * assignMatchData.
     */
    private BloodPressureDynamicModel bpModel = new BloodPressureDynamicModel();

    /**
     * Values for typeFrom in paserSuccess; besides these, 55 selects the claim-update branch, and
     * any other value, ISFROMROLELIST included, ends through OverClaim.
     */
    public static final int ISFROMS3 = 0;
    public static final int ISFROMROLELIST = 1; //是从角色选择列表中添加的
    public static final int ISFROMBLOODMATCH = 2; //是从血压匹配数据里添加的
    public static final int ISFROMBLOODPRESSURE = 3; //是从血压页面弹出的添加用户
    private AliYunUploadFiles aliYun; //阿里云文件上传服务类
    /**
     * Role saved by the latest paserSuccess call; the weight and blood-pressure callbacks read
     * this field after their requests return.
     */
    private RoleEntity cacheRole;
    /**
     * Replaced on each updateDataClaim call with a new claim label.
     */
    private DynClaimLabel claimLabel;
    /**
     * Passed to the weight assignment and upload services together with each request.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * The view is attached before init runs because init reads the view's application context.
     */
    public AddUsersPresenter(AddUserView view, LifecycleOwner lifecycleOwner) {
        attachView(view);
        this.lifecycleOwner = lifecycleOwner;
        init();
    }

    /**
     * Injects the routed services first, so they are set before any addRole. The storage client
     * receives elneriaCallBack, which is already assigned at this point because field initializers
     * run before the constructor body calls init.
     */
    @Override
    public void init() {
        ARouter.getInstance().inject(this);
        //下面是阿里云
        aliYun = new AliYunUploadFiles(getView().getCommonApplicationContext(), "picoocheadportrait", elneriaCallBack, null);
    }


    /**
     * Only starts the upload; the resulting URL arrives later through elneriaCallBack.onSuccess.
     */
    public void asyncUploadHeadToAliYun(String icoImagePath) {
        aliYun.asyncUploadHeadToAliYun(icoImagePath);
    }

    /**
     * Failures are ignored, so the view gets no call when an avatar upload fails.
     */
    private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {
        @Override
        public void onFailured(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String playTag) {
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result, String playTag,
                              String imgHttpUrl) {
            // The upload may finish after the screen is gone, so the URL is passed on only while
            // the view is attached.
            if (isViewAttached()) {
                getView().aliYunHeadCallBack(imgHttpUrl);
            }
        }


    };


    /**
     * Shows loading, then uploads the role. Only a success response whose method is
     * role/uploadRole is parsed; any other success leaves the loading indicator up. Parse failures
     * and request errors hide loading and show an error toast for 2500 ms, but only while the view
     * is still attached. local_id, timeLine_id and type are handed to paserSuccess unchanged.
     */
    public void addRole(RoleEntity entity, final String timeline, final int typeFrom, final long local_id, final long timeLine_id, final int type) {
        getView().showLoading();
        CommonBodyIndexUtil.addRoleUpload(getView().getCommonApplicationContext(), entity, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity successResponse, int method) {
                if (successResponse.getMethod().equals("role/uploadRole")) {
                    try {
                        // paserSuccess throws JSONException when role_id or server_time is missing
                        // from the response, which lands in the catch below.
                        JSONObject object = successResponse.getResp();
                        paserSuccess(object, timeline, typeFrom, entity, local_id, timeLine_id, type, -1);
                    } catch (Exception e) {
                        if (isViewAttached()) {
                            getView().dissMissLoading();
                            getView().showTopErrorToast(getView().getCommonApplicationContext().getString(R.string.S_toasttype_error), "Parsing exception", 2500);
                        }
                    }


                }
            }

            @Override
            public void callBackError(Call call, ResponseEntity errorResponse, int method) {
                if (isViewAttached()) {
                    getView().dissMissLoading();
                    getView().showTopErrorToast(getView().getCommonApplicationContext().getString(R.string.S_toasttype_error), errorResponse.getMessage(), 2500);
                }
            }
        });

    }


    /**
     * @note 解析
     */
    private void paserSuccess(JSONObject object, final String timeline, int typeFrom, final RoleEntity cacheRole, long local_id, long timeLine_id, int type, int position) throws JSONException {
        // Copies the server-assigned id and time into the role and stores it locally. The local
        // insert must return a positive value for any branch to run; otherwise nothing further
        // happens and loading stays shown.
        cacheRole.setRole_id(object.getLong("role_id"));
        cacheRole.setServer_time(object.getLong("server_time"));
        cacheRole.setMaximum_weighing_time(5);
        // Stored in the field so assignMatchData's callbacks, which run later, reach this same
        // role.
        this.cacheRole = cacheRole;
        final long role_id = OperationDB_Role.insertRoleDB(getView().getCommonApplicationContext(), cacheRole);
        if (role_id > 0) {
            // Weight claim: the claim is looked up by local_id under the app's current role. When
            // it is found, the pending weight is assigned to the new role and then uploaded;
            // otherwise the screen just closes.
            if (typeFrom == ISFROMS3) {
                DataClaimEntitiy claimEntitiy = OperationDB.selectDataClaimByLocalId(getView().getCommonApplicationContext(), AppUtil.getApp(getView().getCommonApplicationContext()).getCurrentRole().getRole_id(), local_id);
                if (claimEntitiy != null) {
                    // The id passed on is the value returned by insertRoleDB above.
                    matchDataAssignService.assignBodyWeight1(lifecycleOwner, "", timeline, role_id, new MatchDataAssignCallBack() {
                        @Override
                        public void onAssignStarted() {

                        }

                        @Override
                        public void onAssignSuccess(long pendingBodyMatchID) {
                            // The timeline JSON is parsed here to read the weight, resistance,
                            // match time and claim id used for the calculation and the upload.
                            TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeline, TimeLineIndex.class);
                            String basicData = uploadBodyWeightService.calculateBasicData(getView().getmActivity(),
                                    GsonUtils.BeanToJson(cacheRole), timeLineIndex.getWeightMatchContentEntity().getWeight(),
                                    timeLineIndex.getWeightMatchContentEntity().getElectric_resistance(),
                                    timeLineIndex.getWeightMatchContentEntity().getMatch_time(),
                                    0, "rerecords.getMac()", false);
                            // Both outcomes hide loading and close the screen. Success posts
                            // event_match_data_assign_to_new with the role, while failure makes
                            // the role current and posts role_create_success instead.
                            uploadBodyWeightService.uploadBodyWeight1(lifecycleOwner, basicData, GsonUtils.BeanToJson(timeLineIndex),
                                    role_id, timeLineIndex.getWeightMatchContentEntity().getClaim_id(),
                                    true, new UploadBodyWeightCallback() {
                                        @Override
                                        public void onUploadStarted() {
                                        }

                                        @Override
                                        public void onUploadSuccess(String response) {
                                            getView().dissMissLoading();
                                            EventBusUtils.postEvent(new Event<>("event_match_data_assign_to_new", cacheRole));
                                            getView().getmActivity().finish();
                                            getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
                                        }

                                        @Override
                                        public void onUploadError(Throwable error) {
                                            getView().dissMissLoading();
                                            getView().setCurrentRole(cacheRole);
                                            EventBusUtils.postEvent(new Event<>("role_create_success", cacheRole));
                                            getView().getmActivity().finish();
                                            getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
                                        }
                                    });
                        }

                        // The role is already saved: as when the upload fails, it becomes current
                        // and the screen closes, here with the reason shown.
                        @Override
                        public void onAssignError(Throwable error) {
                            getView().dissMissLoading();
                            getView().showToast(error.getMessage());
                            getView().setCurrentRole(cacheRole);
                            EventBusUtils.postEvent(new Event<>("role_create_success", cacheRole));
                            getView().getmActivity().finish();
                            getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
                        }
                    });
                } else {
                    // No claim for local_id: the role is saved, but the screen closes without
                    // setting it current or posting any event.
                    getView().getmActivity().finish();
                    getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
                }


            } else if (typeFrom == ISFROMBLOODMATCH) {
                // Blood-pressure match: the claim id comes from the timeline entry, and
                // assignMatchData hides loading and closes the screen.
                TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeline, TimeLineIndex.class);
                assignMatchData(timeLineIndex, role_id, timeLineIndex.getBloodPressureMatchContentEntity().getClaimId());
            } else if (typeFrom == ISFROMBLOODPRESSURE) {
                addRoleSuccess(cacheRole);
            } else if (typeFrom == 55) {
                DataClaimEntitiy claimEntitiy = OperationDB.selectDataClaimByLocalId(getView().getCommonApplicationContext(), AppUtil.getApp(getView().getCommonApplicationContext()).getCurrentRole().getRole_id(), local_id);
                if (claimEntitiy != null) {
                    claimEntitiy.setRole_id(role_id);
                    claimEntitiy.setTimeLineId(timeLine_id);
                    claimEntitiy.setPosition(-3);
                    claimEntitiy.setDynType(type);
                    claimEntitiy.setToOtherRole(true);
                    // claimEntitiy.getRole_id() returns the role_id set just above, so the claim
                    // goes to the new role under that role's user id.
                    updateDataClaim(claimEntitiy, cacheRole.getUser_id(), claimEntitiy.getRole_id(), cacheRole);
                } else {
                    getView().getmActivity().finish();
                    getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
                }

            } else {
                // Any other typeFrom closes the screen right away through OverClaim.
                OverClaim(cacheRole);
            }
        }
    }


    /**
     * @param claimEntitiy
     * @param roleEntity
     * @note 更新认领数据
     */
    public void updateDataClaim(final DataClaimEntitiy claimEntitiy, final long userId, final long roleId, final RoleEntity roleEntity) {
        // Each listener outcome except deletItem ends in OverClaim. deletItem only hides loading
        // and leaves the screen open.
        claimLabel = new DynClaimLabel(getView().getCommonApplicationContext(), getView().getmActivity());
        claimLabel.clickYesButton(claimEntitiy, userId, roleId, new DynClaimLabelListener() {
            @Override
            public void backSDoctorData(BigTagModel doctorData) {
                OverClaim(roleEntity);
            }

            @Override
            public void deletItem(ArrayList<Integer> l_index) {
                getView().dissMissLoading();
            }

            @Override
            public void Error(String error) {
                OverClaim(roleEntity);
            }

            @Override
            public void onDestroyAct() {
                OverClaim(roleEntity);
            }
        });

    }


    /**
     * Sends a postBlood request through the shared thread pool that assigns claimId to roleId with
     * enabled set to true. backResponse parses the reply into a BloodPressure, and duUi then
     * stores it.
     */
    private void pressureAssign(long claimId, final long local_id, final long timeLine_id, long roleId, final RoleEntity roleEntity) {
        getView().showLoading();
        RequestEntity entity = new RequestEntity(HttpUtils.PRESSURE_ASSIGN);
        entity.addParam("claimId", claimId);
        entity.addParam("roleId", roleId);
        entity.addParam("enabled", true);
        entity.setHttpType("postBlood");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getView().getmActivity(), entity, true, new HttpCallable<BloodPressure>() {
            @Override
            public void onError(ElneriaError e) {
                Logger.d("DynamicFragmentPresenter ElneriaError", e.toString());
                getView().dissMissLoading();
                ElneriaToast.showBlackToast(getView().getmActivity(), e.getException().getMessage());
                if (e.getErrorCode() == 50001) {//代表错误码的时候删除item
                    OperationDB.deleteTimeLineIndexDataByLocalId(getView().getCommonApplicationContext(), timeLine_id);
                }
                // Whatever the error code, observers get a delete notice for the timeline entry
                // and the screen closes without a new-role result.
                DeleteEntity dele = new DeleteEntity();
                dele.setTimelineId(timeLine_id);
                DynamicDataChange.getInstance().notifyDataChange(dele);
                getView().getmActivity().finish();
                getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
            }

            @Override
            public BloodPressure backResponse(ResponseEntity response) throws JSONException {
                Logger.d("DynamicFragmentPresenter", response.toString());
                // An empty resp yields null, which duUi treats as no record and only removes the
                // timeline entry.
                if (response.getResp() == null)

                {
                    return null;
                }

                return JSON.parseObject(response.getResp().toString(), BloodPressure.class);
            }

            @Override
            public void duUi(BloodPressure presData) {
                getView().dissMissLoading();
                // The pending match row is deleted by local_id before the result is checked, so it
                // is removed even when presData is null.
                OperationDB_MatchBloodPressure.deleteByID(getView().getmActivity(), local_id);
                if (presData != null) {
                    long timelineId = OperationDB_BloodPressure.insertBloodPressure(getView().getmActivity(), presData);
                    // When the record belongs to the app's current role and the insert returned a
                    // positive id, the existing timeline entry timeLine_id is updated to point at
                    // it. For another role, the old entry is deleted and a new timeline row is
                    // inserted instead.
                    if (presData.getRoleId() == AppUtil.getApp(getView().getmActivity()).getRole_id()) {
                        if (timelineId > 0) {
                            TimeLineEntity entity = new TimeLineEntity();
                            entity.setId(timeLine_id);
                            OperationDB_BloodPressure.updateTimeLine(getView().getmActivity(), timelineId,
                                    presData, entity);
                        }
                    } else {
                        OperationDB.deleteTimeLineIndexDataByLocalId(getView().getCommonApplicationContext(), timeLine_id);
                        OperationDB_BloodPressure.insertTimeline(getView().getmActivity(), timelineId, presData);
                    }

                } else {
                    OperationDB.deleteTimeLineIndexDataByLocalId(getView().getCommonApplicationContext(), timeLine_id);
                }
                // Reached on every duUi outcome, so a successful request always closes the screen
                // with the new role.
                OverClaim(roleEntity);

            }


        });



    }


    /**
     * @note 结束页面并返回新角色
     */
    private void OverClaim(RoleEntity role) {
        // Does nothing once the view is gone. Otherwise it returns the role id to the caller with
        // result code 1010, flags the role as added and makes it the view's current role. It then
        // posts role_create_success, notifies data-change observers with the role and closes the
        // screen.
        if (getView() != null) {
            Intent intent = new Intent();
            AppUtil.getApp(getView().getmActivity()).getCurrentRole();
            intent.putExtra("roleId", role.getRole_id());
            getView().getmActivity().setResult(1010, intent);
            role.isAddUser = true;
            getView().setCurrentRole(role);//role不为空
            getView().dissMissLoading();
            EventBusUtils.postEvent(new Event<>("role_create_success", role));
            DynamicDataChange.getInstance().notifyDataChange(role);
            getView().getmActivity().finish();
            getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }
    }


    /**
     * @note 妇血压界面里添加用户
     */
    private void addRoleSuccess(RoleEntity role) {
        // Gives the same result as OverClaim: roleId with code 1010 and isAddUser set. The view's
        // current role is left as it was, and no event or data-change notice is sent.
        if (getView() != null) {
            Intent intent = new Intent();
            intent.putExtra("roleId", role.getRole_id());
            getView().getmActivity().setResult(1010, intent);
            role.isAddUser = true;
            getView().dissMissLoading();
            getView().getmActivity().finish();
            getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }
    }

    /**
     * All three callbacks are empty, so a caller given this listener ignores every assignment
     * outcome.
     */
    private final MatchDataAssignCallBack mMatchDataAssignCallBack = new MatchDataAssignCallBack() {
        @Override
        public void onAssignStarted() {

        }

        @Override
        public void onAssignSuccess(long pendingBodyMatchID) {

        }

        @Override
        public void onAssignError(Throwable error) {

        }
    };

    /**
     * 血压数据分配
     *
     * @param timeLineIndex
     * @param roleId
     * @param claimId
     */
    public void assignMatchData(TimeLineIndex timeLineIndex, long roleId, int claimId) {
        // Builds the pressure/assign call by hand. The query map and the JSON body carry the same
        // signing and device fields, and only the body adds roleId, claimId and enabled. The
        // callbacks read cacheRole, so they rely on paserSuccess having set it before this call.
        Map<String, Object> paramsMap = new HashMap<>();
        Map<String, Object> jsonMap = new HashMap<>();
        // jsonMap and the JSONObject built from it are not part of the request that is sent; only
        // paramsMap and bodyMap are.
        jsonMap.put("user_id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        jsonMap.put("role_id", roleId);
        jsonMap.put("claim_id", claimId);
        jsonMap.put("enabled", true);
        String json = GsonUtils.BeanToJson(paramsMap);
        JSONObject jsonObject = new JSONObject(jsonMap);
        // Whole seconds; this same value goes into the signature and into both maps, so they
        // match.
        long timeSecound = System.currentTimeMillis() / 1000;
        String signUrl = MD5Util.getMD5String(timeSecound + MD5Util.getMD5String("pressure/assign").toUpperCase() + MD5Util.getMD5String("i4.1.2.1").toUpperCase()).toUpperCase();
        String deviceId = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        String sign = MD5Util.getMD5String(deviceId + signUrl).toUpperCase();
        String lauguage = PhoneUtils.getLanguage();
        String timeZone = PhoneUtils.getTimeZone();
        // The push token is the device id prefixed with android::.
        String push_token = "android::" + deviceId;
        String device_mac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());
        paramsMap.put("method", "pressure/assign");
        paramsMap.put("appver", "i4.1.2.1");
        paramsMap.put("timestamp", timeSecound);
        paramsMap.put("sign", sign);
        paramsMap.put("lang", lauguage);
        paramsMap.put("timezone", timeZone);
        paramsMap.put("push_token", push_token);
        paramsMap.put("device_mac", device_mac);
        paramsMap.put("device_id", deviceId);
        paramsMap.put("version", version);
        paramsMap.put("os", "android");
        // userId and roleId are query-only. This roleId is the app's current role, while the
        // body's roleId is the role receiving the data.
        paramsMap.put("userId", BaseApplication.getInstance().getUser_id());
        paramsMap.put("roleId", BaseApplication.getInstance().getCurrentRole().getRole_id());//我的roleId
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("roleId", roleId);
        bodyMap.put("claimId", claimId);
        bodyMap.put("enabled", true);
        bodyMap.put("method", "pressure/assign");
        bodyMap.put("appver", "i4.1.2.1");
        bodyMap.put("timestamp", timeSecound);
        bodyMap.put("sign", sign);
        bodyMap.put("lang", lauguage);
        bodyMap.put("timezone", timeZone);
        bodyMap.put("push_token", push_token);
        bodyMap.put("device_mac", device_mac);
        bodyMap.put("device_id", deviceId);
        bodyMap.put("version", version);
        bodyMap.put("os", "android");
        String jsonString = GsonUtils.BeanToJson(bodyMap);
        // The body is sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // Results are delivered through the RxUtils scheduler transformer and disposed when the
        // view's lifecycle reaches ON_DESTROY. For that, getView() must also be a LifecycleOwner,
        // or the cast throws.
        bpModel.assignBloodPressureMatchData(paramsMap, requestBody)
                .compose(RxUtils.getSchedulerTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) getView(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // The response body is converted through JSON into a
                        // BloodPressureDataRecords. Its time is copied from the body time, and
                        // local_time_index becomes that time's yyyyMMdd day read as one
                        // eight-digit number.
                        BloodPressureDataRecords bloodPressureDataRecords = GsonUtils.GsonToBean(GsonUtils.BeanToJson(baseModel.getResp()), BloodPressureDataRecords.class);
                        bloodPressureDataRecords.setTime(bloodPressureDataRecords.getBodyTime());
                        bloodPressureDataRecords.setLocal_time_index(Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(bloodPressureDataRecords.getTime() * 1000L, "yyyyMMdd")));
                        // The pending match row is deleted by claim id, the app's current role and
                        // the timeline's local time divided by 1000, then the timeline entry
                        // itself, before the screen closes with event_match_data_assign_to_new.
                        DbFactory.getInstance().getBloodPressureMatchDataDbOperate().deleteBloodPressureMatchData(claimId, BaseApplication.getInstance().getCurrentRole().getRole_id(), timeLineIndex.getLocalTime() / 1000);
                        DbFactory.getInstance().getTimeLineIndexDbOperate().deleteTimeLineIndex(timeLineIndex);
                        getView().dissMissLoading();
                        EventBusUtils.postEvent(new Event<>("event_match_data_assign_to_new", cacheRole));
                        getView().getmActivity().finish();
                        getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the role is still saved locally, so it becomes current and
                        // role_create_success is posted, as in the weight flow.
                        getView().dissMissLoading();
                        getView().setCurrentRole(cacheRole);
                        EventBusUtils.postEvent(new Event<>("role_create_success", cacheRole));
                        getView().getmActivity().finish();
                        getView().getmActivity().overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
