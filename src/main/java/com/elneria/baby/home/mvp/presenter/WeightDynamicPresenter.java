/*
 * Drives the weight tab of the home feed. It pages time-line records for a role out of the model
 * into mTimeLineIndex, builds the weight summary card, raises local tips from patterns in the
 * newest records, and uploads or assigns scale measurements to a chosen role through routed
 * services. initData must run first, because it injects the services and sets the role and the two
 * partner presenters that every query uses. mTimeLineIndex is the shared state: its size is the
 * paging offset, the tip triggers read its first entries, and deletes and reloads rewrite it.
 * Uploads and assignments end in callbacks that reload through queryWeightFeedsData or
 * dataChangeRefresh, and event-bus messages trigger the same reloads.
 */
package com.elneria.baby.home.mvp.presenter;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mikephil.charting.data.LineData;
import com.elneria.app.service.service.DeleteCallBack;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.bean.TrendVule;
import com.elneria.baby.home.mvp.contract.WeightDynamicContract;
import com.elneria.baby.home.mvp.model.WeightDynamicModel;
import com.elneria.baby.home.service.service.IMatchDataAssignService;
import com.elneria.baby.home.service.service.MatchDataAssignCallBack;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.BasePresenter;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.network.response.ApiCallBack;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.IUploadBodyWeightService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;
import com.elneria.data.sync.service.service.UploadBodyWeightCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works over the WeightDynamicModel returned by createModule and reaches the view through
 * getView(), which can return null; only some entry points check it before use.
 */
public class WeightDynamicPresenter extends BasePresenter<WeightDynamicContract.Model, WeightDynamicContract.View>
        implements WeightDynamicContract.Presenter {
    /** 角色 Entity */
    private RoleEntity mRoleEntity;
    @Autowired
    IAppMainService appMainService;
    @Autowired
    IRoleDataSyncService mRoleDataSyncService;

    /**
     * Loaded feed records in display order. Its size is the offset for the next page, entries 0
     * and 1 are what the tip triggers compare, and a reload with isRefresh clears it.
     */
    private List<TimeLineIndex> mTimeLineIndex = new ArrayList<>();
    /**
     * Source of the dynamic card list; the weight card is element 0 of that list.
     */
    private HomePresenter mHomePresenter;
    /** 是否有更新数据 */
    private boolean isNeedUpdate;
    /**
     * Asked to rebuild its own card whenever the card list holds more than one card.
     */
    private BloodPressureDynamicPresenter mBloodPressureDynamicPresenter;
    @Autowired
    IMatchDataAssignService matchDataAssignService;

    /**
     * Set by a successful deleteWeightData. deleteRefresh removes this same object from
     * mTimeLineIndex, so it has an effect only after that callback has run.
     */
    private TimeLineIndex deleteTimeLineIndex;
    /**
     * Last list loaded by getTipsData. deleteTipsData removes from it in place and shows it again
     * without reloading, so getTipsData must have run first.
     */
    private List<TipsData> mTipsData;
    @Autowired
    IUploadBodyWeightService uploadBodyWeightService;

    @Override
    public void initData(HomePresenter presenter, BloodPressureDynamicPresenter bloodPressureDynamicPresenter) {
        ARouter.getInstance().inject(this);
        mRoleEntity = BaseApplication.getInstance().getCurrentRole();
        mHomePresenter = presenter;
        mBloodPressureDynamicPresenter = bloodPressureDynamicPresenter;
    }

    /**
     * Runs a refresh that was put off while the tab was not visible. The flag is cleared first, so
     * one event_home_refresh leads to one reload.
     */
    @Override
    public void onResume() {
        if (isNeedUpdate) {
            isNeedUpdate = false;
            dataChangeRefresh();
        }
    }

    /**
     * Both contains and remove use TimeLineIndex.equals. A null or already-removed record leaves
     * the list as it is, and the size check skips the search on an empty list.
     */
    public void deleteRefresh() {
        if (mTimeLineIndex.size() > 0 && mTimeLineIndex.contains(deleteTimeLineIndex)) {
            mTimeLineIndex.remove(deleteTimeLineIndex);
        }
    }

    /**
     * Loads feed records and updates the list, the cards and the tips. isRefresh restarts from the
     * top. newDataCheck only looks for a single newer record at the head. Plain paging appends the
     * next page.
     */
    @Override
    public void queryWeightFeedsData(boolean isRefresh, boolean newDataCheck) {
        // 如果 getView() 为 null，直接返回，防止出现空指针
        if (getView() == null) {
            return;
        }
        List<TimeLineIndex> timeLineIndexList = null;
        if (isRefresh) {
            // Clearing the list also resets the paging offset to 0, so the query below reads the
            // first page.
            mTimeLineIndex.clear();
            getView().restoreVaryView();
        }
        // Paging path: the offset equals the records already loaded, so with 50 loaded the next
        // call asks for records 50 to 99.
        if (!newDataCheck) {
            // 从已加载条数开始分页查询当前 roleId 下的数据，每次最多50条
            timeLineIndexList =
                    mModel.queryWeightFeedsData(mTimeLineIndex.size(), 50,
                            mRoleEntity.getRole_id(), -1);
            mTimeLineIndex.addAll(timeLineIndexList);
        } else {
            // New-data probe: it reads only the newest record (offset 0, limit 1) and returns
            // early, leaving the view untouched, when there is nothing or the record is already
            // listed.
            timeLineIndexList =
                    mModel.queryWeightFeedsData(0, 1, mRoleEntity.getRole_id(), -1);
            if (timeLineIndexList == null || timeLineIndexList.size() == 0) {
                return;
            } else {
                List<TimeLineIndex> timeLineIndexList1 = new ArrayList<>();
                boolean update = false;

                // Membership uses TimeLineIndex.equals, so a record equal to one already loaded
                // counts as old and ends the call here.
                if (!mTimeLineIndex.contains(timeLineIndexList.get(0))) {
                    timeLineIndexList1.addAll(timeLineIndexList);
                    update = true;
                }
                if (!update) {
                    return;
                }
                // The new record goes first and the existing list follows. For example, 50 loaded
                // plus one new gives 51, with the new record at index 0, which also moves the next
                // paging offset to 51.
                timeLineIndexList1.addAll(mTimeLineIndex);
                mTimeLineIndex.clear();
                mTimeLineIndex.addAll(timeLineIndexList1);
            }
        }
        // The feed is shown in both branches. Only the non-empty branch sets the load-more state,
        // and only the empty branch hides the record tips and shows the empty view.
        if (mTimeLineIndex.size() > 0){
            // 更新列表
            getView().showDynamicFeeds(mModel.packageTimeLineData (mTimeLineIndex));
            // timeLineIndexList is the batch just fetched, so an empty page means paging has
            // reached the end. In the new-data path it holds one record and counts as more.
            if (timeLineIndexList.size() > 0) {
                getView().finishLoadMore();
            } else {
                // 已经到最后了
                getView().finishLoadMoreWithNoMoreData();
            }
        } else {
            getView().showDynamicFeeds(mModel.packageTimeLineData (mTimeLineIndex));
            getView().showRecordsTips(false);
            getView().showEmptyView(R.drawable.home_icon_no_scale,
                    getView().geContext().getResources().getString(R.string.Babyhome_home_home_nodata));
        }
        // Each successful pass also rebuilds the summary card and re-evaluates the tips. The two
        // triggers run before getTipsData, so the tip list is read after they may have added
        // entries.
        queryAdultCardData();
        triggerTipsDataOfFatFluctuate(mRoleEntity.getRole_id());
        triggerTipsDataOfWeightFluctuate(mRoleEntity.getRole_id());
        getTipsData(mRoleEntity.getRole_id());
        // Only paging loads, not refreshes, start the remote measurement sync.
        if (!isRefresh)
            getAllRoleWeightData();
    }

    /**
     * 列表中存在体重类数据时，同步第一个角色的测量数据
     */
    private void getAllRoleWeightData(){
        // Keeps records whose type is one of the listed codes; the sync below runs only if at
        // least one such record is loaded.
        List<TimeLineIndex> timeLineIndices = mTimeLineIndex.stream()
                .filter(o -> o.getType() == 7
                        || o.getType() == 15
                        || o.getType() == 16
                        ||o.getType()==23||o.getType()==29||o.getType()==30
                        ||o.getType()==36||o.getType()==37||
                        o.getType()==31||o.getType()==32||o.getType()==33
                        ||o.getType()==34||o.getType()==106).collect(Collectors.toList());
        boolean hasDataUpload = timeLineIndices.size() > 0;
        if (hasDataUpload) {
            // Runs once, for index 0 only, so only the first role from getAllRole is synced, under
            // mRoleEntity's user id. Type codes "1" and "4" are joined into "1,4".
            for (int i = 0;i<1;i++) {
                String[] typeData = {"1", "4"};
                // Every callback is empty, so the result of this sync never reaches the view from
                // here.
                mModel.requestMeasureData(mRoleDataSyncService, getView().getLifecycleOwner(),
                        mRoleEntity.getUser_id(),
                        BaseApplication.getInstance().getAllRole().get(i).getRole_id(),
                        StringUtils.join(typeData, ","), true, 10L, new RoleDataSyncCallback() {
                            @Override
                            public void onSyncStarted() {

                            }

                            @Override
                            public void onSyncSuccess() {

                            }

                            @Override
                            public void onSyncError(Throwable error) {

                            }

                            @Override
                            public void onAutomaticMatch(String roleId) {

                            }

                            @Override
                            public void onAutomaticMatchSuccess() {
                            }
                        });
            }
        }
    }

    @Override
    public void queryAdultCardData() {
        // Fills card 0 of the home presenter's list. The trend line and goal come from the
        // application's current role, while the body-index and appointed-type queries use
        // mRoleEntity, which setRoleData can change.
        List<DynamicCard> dynamicCards = mHomePresenter.getDynamicCards(true);
        List<BodyIndexEntity> bodyIndexEntities = mModel.getBodyIndexEntity(0,7, mRoleEntity.getRole_id(), -1);
        List<TimeLineIndex> appointTypeData = mModel.queryAppointTypeData(0, 0,1,mRoleEntity.getRole_id(),-1);
        // Reverses the model's order in place. The element used later as the last one is the
        // model's first entry.
        Collections.reverse(bodyIndexEntities);
        List<TrendVule> trendVules = new ArrayList<>();
        // Weight averages for the current role, with today's date as an int and the fixed
        // arguments 7 and 0. Each row becomes one TrendVule of weight and date.
        List<TimeLineIndex> weightData = DbFactory.getInstance().getWeightDataDbOperate().getWeightAvgData(BaseApplication.getInstance().getCurrentRole().getRole_id(), (int) DateFormatUtils.getFormatDateL(System.currentTimeMillis()), 7,0);
        for (TimeLineIndex index : weightData) {
            trendVules.add(new TrendVule(index.getWeightContentEntity().getWeight(), index.getDate()));
        }
        dynamicCards.get(0).setHasBodyFatScale(hasBodyFatScale());
        dynamicCards.get(0).setTrendVule(trendVules);
        dynamicCards.get(0).setBodyIndexEntity(bodyIndexEntities);
        dynamicCards.get(0).setTimeLineIndex(appointTypeData);
        dynamicCards.get(0).setLineData(mModel.getLineData(getView().geContext(),weightData));
        Float goalWeight = BaseApplication.getInstance().getCurrentRole().getGoal_weight();
        // Converts the role's goal weight into the weight unit chosen in the app before the card
        // draws it as a line.
        dynamicCards.get(0).setGoalValuedLine(NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getView().geContext()),goalWeight));

        if(bodyIndexEntities.size()>0){
            // Uses the id of the final body-index entry after reversal to look up the previous
            // normal record for the role. This is skipped when there are no entries.
            TimeLineIndex entityTemp=mModel.getLastNormalData(mRoleEntity.getRole_id(),0,bodyIndexEntities.get(bodyIndexEntities.size()-1).getId());
            dynamicCards.get(0).setLastTimeLineIndex(entityTemp);
        }

        // With a second card present, the blood pressure presenter refreshes its card before the
        // whole list is shown.
        if (dynamicCards.size() > 1) {
            mBloodPressureDynamicPresenter.queryAdultCardData();
        }

        getView().showCardData(dynamicCards);
    }

    @Override
    public TimeLineIndex getAppointDayData(long role_id,int date,int type){
        return mModel.getAppointDayData(role_id,date,type);
    }

    /**
     * Keeps the loaded tips in mTipsData so that deleteTipsData can edit the same list. Note that
     * roleId is passed straight to the model.
     */
    @Override
    public void getTipsData(long roleId) {
        mTipsData = mModel.getTipsData(roleId);
        getView().showUserTips(true, mTipsData);
    }

    /**
     * Adds tip 1 when the two first records are close in weight but differ in body fat. element
     * 0's localTime minus element 1's must be at most 10 minutes (600000 ms), weights within 0.3,
     * and fat differing by 0.3 to 3.0. The tip must also not yet be recorded for element 0's date.
     * Example: 60.0 and 60.2 kg, 20.0 and 21.5 fat, 5 minutes apart gives diffs of 0.2 and 1.5, so
     * the tip is added.
     */
    @Override
    public void triggerTipsDataOfFatFluctuate(long roleId) {
        if (mTimeLineIndex.size() >= 2
                && mTimeLineIndex.get(0).getLocalTime() - mTimeLineIndex.get(1).getLocalTime() <= (10 * 60L * 1000L)
                && Math.abs(mTimeLineIndex.get(0).getWeightContentEntity().getWeight() - mTimeLineIndex.get(1).getWeightContentEntity().getWeight()) <= 0.3
                && Math.abs(mTimeLineIndex.get(0).getWeightContentEntity().getBodyFat() - mTimeLineIndex.get(1).getWeightContentEntity().getBodyFat()) >= 0.3
                && Math.abs(mTimeLineIndex.get(0).getWeightContentEntity().getBodyFat() - mTimeLineIndex.get(1).getWeightContentEntity().getBodyFat()) <= 3.0f
                && !mModel.getFatFluctuateTipsTime(getView().geContext(), mTimeLineIndex.get(0).getDate())) {
            // The tip time is stored in seconds. Saving element 0's date afterwards makes later
            // calls for that date fail the last check, so the tip is added once per date.
            mModel.addTipsData(getView().geContext(), 1, System.currentTimeMillis() / 1000L);
            mModel.saveFatFluctuateTipsTime(getView().geContext(), mTimeLineIndex.get(0).getDate());
        }
    }

    /**
     * Compares a morning record (hour 4 to 9 for element 0) with an evening one (hour 20 to 24)
     * from a different date. It adds tip 2 once per date when weight differs by at least 0.5 and
     * body fat by at least 1.0.
     */
    @Override
    public void triggerTipsDataOfWeightFluctuate(long roleId) {
        if (mTimeLineIndex.size() >= 2
                && Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(mTimeLineIndex.get(0).getLocalTime(), "HH")) >= 4
                && Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(mTimeLineIndex.get(0).getLocalTime(), "HH")) <= 9) {
            // Entries keep list order, so lineIndices.get(0) is the earliest-listed evening record
            // on another date.
            List<TimeLineIndex> lineIndices = mTimeLineIndex.stream()
                    .filter(o -> o.getDate() != mTimeLineIndex.get(0).getDate()
                            && Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(o.getLocalTime(), "HH")) >= 20
                            && Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(o.getLocalTime(), "HH")) <= 24).collect(Collectors.toList());
            if (lineIndices.size() == 0) {
                return;
            }
            // Example: a 07:00 record of 60.0 kg and 20.0 fat against a 22:00 record of 60.8 kg
            // and 21.2 fat gives diffs of 0.8 and 1.2. Both thresholds pass, so the tip is added
            // if the date has no tip yet.
            if (Math.abs(mTimeLineIndex.get(0).getWeightContentEntity().getWeight() - lineIndices.get(0).getWeightContentEntity().getWeight()) >= 0.5
                    && Math.abs(mTimeLineIndex.get(0).getWeightContentEntity().getBodyFat() - lineIndices.get(0).getWeightContentEntity().getBodyFat()) >= 1.0f
                    && !mModel.getWeightFluctuateTipsTime(getView().geContext(), mTimeLineIndex.get(0).getDate())) {
                mModel.addTipsData(getView().geContext(), 2, System.currentTimeMillis() / 1000L);
                mModel.saveWeightFluctuateTipsTime(getView().geContext(), mTimeLineIndex.get(0).getDate());
            }
        }
    }

    /**
     * Adds tip 3 with no condition and no per-date record, so each call adds another.
     */
    @Override
    public void triggerTipsDataOfSubRoleUpgrade(long roleId) {
        mModel.addTipsData(getView().geContext(), 3, System.currentTimeMillis() / 1000L);
    }

    /**
     * Deletes in the model first, then removes the tip from the cached list and shows it again.
     */
    @Override
    public void deleteTipsData(TipsData tipsData) {
        mModel.deleteTipsData(tipsData);
        mTipsData.remove(tipsData);
        getView().showUserTips(true, mTipsData);
    }

    /**
     * Asks the server to drop a claimed match for the current user and role. Local rows change
     * only after the server confirms, so a failed request leaves the local data as it was.
     */
    @Override
    public void deleteMatchData(TimeLineIndex timeLineIndex, int claimId) {
        Map<String, Object> token = new HashMap<>();
        token.put("user_id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        token.put("role_id", BaseApplication.getInstance().getCurrentRole().getRole_id());
        token.put("claim_id", claimId);
        addSubscribe(mModel.deleteMatchData(token), new ApiCallBack(getView(), 2, true) {
            @Override
            public void onSuccess(BaseModel model) {
                DbFactory.getInstance().getWifiScaleMatchDataDbOperate().getWifiScaleMatchData(257290403L);
                // Deletes the local scale match row by claim id, role and the record's localTime
                // in seconds, then deletes the time-line record itself before the view updates.
                DbFactory.getInstance().getWifiScaleMatchDataDbOperate().deleteWifiScaleMatchData(claimId,
                        BaseApplication.getInstance().getCurrentRole().getRole_id(),timeLineIndex.getLocalTime()/1000L);
                DbFactory.getInstance().getTimeLineIndexDbOperate().deleteTimeLineIndex(timeLineIndex);
                getView().notifyItemMoved();
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.e("elneria__deleteMatchData", message);
            }
        });
    }

    /**
     * Copies each map entry into a JSONObject. If put throws part way, the exception is printed
     * and the entries copied so far are returned. An empty map gives an empty object.
     */
    public static JSONObject toJson(Map<String, Object> map){
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet())
                json.put(entry.getKey(), entry.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 上传体重数据至服务器
     */
    public void uploadWeightData(String bodyJson,
                                 TimeLineIndex selectMatchData,
                                 long assignRoleId,
                                 boolean isNewBorn) {
        // Uploads a measurement for assignRoleId, using bodyJson when it is non-empty and
        // otherwise computing it from the selected match. Adult roles go through uploadBodyWeight,
        // then assignMatchData when there is a match. Baby roles go through uploadBabyWeight, then
        // assignMatchDataBaby.
        TimeLineIndex.WeightMatchContentEntity weightMatchContentEntity = null;
        int claim_id = 0;
        if (selectMatchData != null){
            weightMatchContentEntity = selectMatchData.getWeightMatchContentEntity();
            claim_id = weightMatchContentEntity.getClaim_id();
        }
        List<RoleEntity> allRole = BaseApplication.getInstance().getAllRole();
        RoleEntity roleEntity = null;
        // The role lookup uses streams, so it runs only on API 24 and above; below that roleEntity
        // stays null. If no role has assignRoleId, an empty new RoleEntity is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            roleEntity = allRole.stream().filter(o -> o.getRole_id() == assignRoleId).findFirst().orElse(new RoleEntity());
        }
        String json = bodyJson;
        // An empty bodyJson means the body data is computed from the match's weight, resistance
        // and match time.
        if (json.length() == 0) {
            json = uploadBodyWeightService.calculateBasicData(getView().geContext(), GsonUtils.BeanToJson(roleEntity),
                    weightMatchContentEntity.getWeight(),
                    weightMatchContentEntity.getElectric_resistance(),
                    weightMatchContentEntity.getMatch_time(),
                    0L, "rerecords.getMac()", false);

        }
        // Effectively final copy of json so the callbacks below can capture it.
        String finalJson = json;

        // Because && binds tighter than ||, this reads as: a match for a non-baby role whose age
        // at match time is at least 24 months, or no match and a non-baby role. Example: a
        // non-baby role with a match at 18 months fails both parts and takes the baby branch.
        if (weightMatchContentEntity != null && !roleEntity.isBaby()
                && DateFormatUtils.getBabyMonth(weightMatchContentEntity.getMatch_time() * 1000L, roleEntity.getBirthday()) >= 24
                || (!roleEntity.isBaby() && weightMatchContentEntity == null)) {

            uploadBodyWeightService.uploadBodyWeight(getView().getLifecycleOwner(), json, GsonUtils.BeanToJson(selectMatchData),
                    assignRoleId, claim_id, isNewBorn,  new UploadBodyWeightCallback() {
                @Override
                public void onUploadStarted() {
                    getView().showLoadingDialog();
                }

                @Override
                public void onUploadSuccess(String responseBody) {
                    // Fields stay 0 and bodyIndexs stays null if the response lacks body_indexs or
                    // its first element's keys. The exception is only printed.
                    long id = 0;
                    long serverTime = 0;
                    long localId = 0;
                    long roleId = 0;
                    JSONArray bodyIndexs = null;
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        bodyIndexs = jsonObject.getJSONArray("body_indexs");
                        id= bodyIndexs.getJSONObject(0).getLong("id");
                        localId = bodyIndexs.getJSONObject(0).getLong("local_id");
                        serverTime = bodyIndexs.getJSONObject(0).getLong("server_time");
                        roleId = bodyIndexs.getJSONObject(0).getLong("role_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With a match, both type branches pass the same arguments to assignMatchData,
                    // which hides the loading dialog itself when it finishes.
                    if (selectMatchData != null){
                        if (selectMatchData.getType() == 1) {
                            assignMatchData(finalJson, selectMatchData, assignRoleId, id, serverTime, bodyIndexs);
                        }else {
                            assignMatchData(finalJson, selectMatchData, assignRoleId, id, serverTime, bodyIndexs);
                        }
                    } else {
                        getView().hideLoadingDialog();
                        try {
                            // Without a match, a non-empty landmarkIcon on the first body index
                            // stores the milestone, updates the local record with the server ids,
                            // reloads, and shows the milestone dialog. Otherwise only the local
                            // record is updated.
                            if (bodyIndexs != null && bodyIndexs.optJSONObject(0) != null && bodyIndexs.optJSONObject(0).has("landmarkIcon")) {
                                String landmarkIcon = bodyIndexs.getJSONObject(0).getString("landmarkIcon");
                                if (!TextUtils.isEmpty(landmarkIcon)) {
                                    OperationDB_BodyIndex.updateBodyIndexMilestone(getView().geContext(),localId,roleId,landmarkIcon);
                                    OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(getView().geContext(),id, localId, serverTime, roleId);
                                    dataChangeRefresh();
                                    getView().milestoneDialogShow();
                                } else {
                                    OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(getView().geContext(), id, localId, serverTime, roleId);
                                }
                            } else {
                                OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(getView().geContext(), id, localId, serverTime, roleId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onUploadError(Throwable throwable) {
                    getView().hideLoadingDialog();
                }
            });
        } else {
            // The ternary takes in the whole subtraction, so with no match diffTime is 0 and the
            // upload goes ahead. A match time before the birthday gives a negative value, shows
            // the toast, and uploads nothing.
            long diffTime = weightMatchContentEntity == null ? 0L : weightMatchContentEntity.getMatch_time() * 1000L
                    - DateFormatUtils.getDateStringToLong("yyyyMMdd", roleEntity.getBirthday());
            if (diffTime < 0) {
                getView().showToast(getView().geContext().getResources().getString(R.string.Home_feed_body_smart_assignfailbirth));
                return;
            } else {
                // Computed from the match age, not from the isNewBorn parameter passed to the
                // upload. It decides only the flag later given to assignMatchDataBaby.
                final boolean matchIsNewBorn = weightMatchContentEntity != null
                        && DateFormatUtils.getBabyMonth(weightMatchContentEntity.getMatch_time() * 1000L, roleEntity.getBirthday()) < 24;
                uploadBodyWeightService.uploadBabyWeight(getView().getLifecycleOwner(), json,
                        assignRoleId, claim_id, isNewBorn, new UploadBodyWeightCallback() {
                            @Override
                            public void onUploadStarted() {
                                getView().showLoadingDialog();
                            }

                            @Override
                            public void onUploadSuccess(String responseBody) {
                                long bodyIndexId = 0;
                                long localId = 0;
                                long serverTime = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    // Baby uploads answer with flat babyInfoId, localId and
                                    // serverTime keys. On a parse failure the values stay 0.
                                    // localId is read but not used below.
                                    bodyIndexId = jsonObject.getLong("babyInfoId");
                                    localId = jsonObject.getLong("localId");
                                    serverTime = jsonObject.getLong("serverTime");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (selectMatchData != null){
                                    if (!matchIsNewBorn) {
                                        assignMatchDataBaby(finalJson, selectMatchData, assignRoleId, bodyIndexId, serverTime,false);
                                    }else {
                                        assignMatchDataBaby(finalJson, selectMatchData, assignRoleId, bodyIndexId, serverTime,true);
                                    }
                                }else {
                                    getView().hideLoadingDialog();
                                }
                            }

                            @Override
                            public void onUploadError(Throwable throwable) {
                                getView().hideLoadingDialog();
                            }
                        });
            }
        }
    }


    /**
     * 数据认领，将数据分配到指定成员
     */
    @Override
    public void assignMatchData(String jsonData,
                                TimeLineIndex selectMatch,
                                long assignRoleId,
                                long id,
                                long serverTime,
                                JSONArray bodyIndexs) {
        // Assigns an uploaded adult measurement to assignRoleId, always passing true as the flag.
        // On success it re-reads the ids from bodyIndexs, stores any milestone, reloads the feed,
        // and pushes the weight to the two external health syncs.
        matchDataAssignService.assignBodyWeight(getView().getLifecycleOwner(), jsonData, GsonUtils.BeanToJson(selectMatch),
                assignRoleId,id, serverTime, true, new MatchDataAssignCallBack() {
                    @Override
                    public void onAssignStarted() {


                    }

                    @Override
                    public void onAssignSuccess(long localId) {
                        // The inner try lets a missing server_time or role_id keep the id already
                        // read. If the id itself cannot be read, localId is set to 0 instead of
                        // the value from the callback.
                        long id = 0;
                        long serverTime = 0;
                        long roleId = 0;
                        try {
                            id = bodyIndexs.getJSONObject(0).getLong("id");
                            try {
                                serverTime = bodyIndexs.getJSONObject(0).getLong("server_time");
                                roleId = bodyIndexs.getJSONObject(0).getLong("role_id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // 解析不到服务端 id 时不再使用本地 id
                            localId = 0;
                            e.printStackTrace();
                        }
                        // Updates the local record only when a non-empty landmarkIcon is present.
                        // A null bodyIndexs throws inside this try and is printed, and the steps
                        // below still run.
                        try {
                            if (bodyIndexs.getJSONObject(0).has("landmarkIcon")) {
                                String landmarkIcon = bodyIndexs.getJSONObject(0).getString("landmarkIcon");
                                if (!TextUtils.isEmpty(landmarkIcon)) {
                                    OperationDB_BodyIndex.updateBodyIndexMilestone(getView().geContext(),localId,roleId,landmarkIcon);
                                    OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(getView().geContext(), id, localId, serverTime, roleId);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Same detach-then-reload order as dataChangeRefresh, using isRefresh so
                        // the list starts over from the first page.
                        DbFactory.getInstance().getTimeLineIndexDbOperate().detachAll();
                        queryWeightFeedsData(true, false);
                        getView().milestoneDialogShow();
                        getView().hideLoadingDialog();
                        mHomePresenter.setWeightGoalGuideDialogShow();
                        appMainService.synchronousGoogleFitWeight("");
                        appMainService.synchronousSamsungHealthWeight(getView().geContext());
                    }

                    @Override
                    public void onAssignError(Throwable throwable) {
                        // Only an error whose message is exactly "8392" shows the assign-failure
                        // toast. Every error hides the loading dialog.
                        if (throwable.getMessage() != null && throwable.getMessage().equals("8392")) {
                            getView().showToast(getView().geContext().getResources().getString(R.string.Home_feed_body_smart_wifi_W4_feed_assignfail));
                        }
                        getView().hideLoadingDialog();
                    }
                });
    }

    /**
     * Reverse order of uploadWeightData: the match is assigned first, and only on success is it
     * uploaded by uploadWeightData1. An assign failure uploads nothing.
     */
    @Override
    public void assignMatchData1(String jsonData, TimeLineIndex selectMatch, long assignRoleId) {
        matchDataAssignService.assignBodyWeight1(getView().getLifecycleOwner(), jsonData, GsonUtils.BeanToJson(selectMatch),
                assignRoleId, new MatchDataAssignCallBack() {
                    @Override
                    public void onAssignStarted() {


                    }

                    @Override
                    public void onAssignSuccess(long id) {
                        uploadWeightData1(selectMatch, assignRoleId);
                    }

                    @Override
                    public void onAssignError(Throwable throwable) {
                        if (throwable.getMessage() != null && throwable.getMessage().equals("8392")) {
                            getView().showToast(getView().geContext().getResources().getString(R.string.Home_feed_body_smart_wifi_W4_feed_assignfail));
                        }
                        getView().hideLoadingDialog();
                    }
                });
    }

    /**
     * Always computes the body data from the match, with no bodyJson to use instead. It takes the
     * same adult or baby branch as uploadWeightData, but through the "1" service methods, passing
     * true as the new-born flag for adults.
     */
    public void uploadWeightData1(TimeLineIndex selectMatchData, long assignRoleId) {
        TimeLineIndex.WeightMatchContentEntity weightMatchContentEntity = null;
        int claim_id = 0;
        if (selectMatchData != null){
            weightMatchContentEntity = selectMatchData.getWeightMatchContentEntity();
            claim_id = weightMatchContentEntity.getClaim_id();
        }
        List<RoleEntity> allRole = BaseApplication.getInstance().getAllRole();
        RoleEntity roleEntity = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            roleEntity = allRole.stream().filter(o -> o.getRole_id() == assignRoleId).findFirst().orElse(new RoleEntity());
        }
        String json = uploadBodyWeightService.calculateBasicData(getView().geContext(), GsonUtils.BeanToJson(roleEntity),
                weightMatchContentEntity.getWeight(),
                weightMatchContentEntity.getElectric_resistance(),
                weightMatchContentEntity.getMatch_time(),
                0L, "rerecords.getMac()", false);

        // Same grouping as in uploadWeightData: the adult branch needs a non-baby role with a
        // match at 24 months or more, or no match.
        if (weightMatchContentEntity != null && !roleEntity.isBaby()
                && DateFormatUtils.getBabyMonth(weightMatchContentEntity.getMatch_time() * 1000L, roleEntity.getBirthday()) >= 24
                || (!roleEntity.isBaby() && weightMatchContentEntity == null)) {

            uploadBodyWeightService.uploadBodyWeight1(getView().getLifecycleOwner(), json, GsonUtils.BeanToJson(selectMatchData),
                    assignRoleId, claim_id, true, new UploadBodyWeightCallback() {
                        @Override
                        public void onUploadStarted() {
                            getView().showLoadingDialog();
                        }

                        // The two sync calls run both before and after the refresh and milestone
                        // dialog, so each external sync is requested twice per success.
                        @Override
                        public void onUploadSuccess(String responseBody) {
                            appMainService.synchronousGoogleFitWeight("");
                            appMainService.synchronousSamsungHealthWeight(getView().geContext());
                            getView().hideLoadingDialog();
                            dataChangeRefresh();
                            getView().milestoneDialogShow();
                            appMainService.synchronousGoogleFitWeight("");
                            appMainService.synchronousSamsungHealthWeight(getView().geContext());
                        }

                        @Override
                        public void onUploadError(Throwable throwable) {
                            getView().hideLoadingDialog();
                        }
                    });
        } else {
            // Negative when the match time is before the birthday; then a toast is shown and
            // nothing is uploaded.
            long diffTime = weightMatchContentEntity.getMatch_time() * 1000L
                    - DateFormatUtils.getDateStringToLong("yyyyMMdd", roleEntity.getBirthday());
            if (diffTime < 0) {
                getView().showToast(getView().geContext().getResources().getString(R.string.Home_feed_body_smart_assignfailbirth));
                return;
            } else {
                // Example: a match at 10 months gives true, while 30 months gives false, though a
                // non-baby role that old takes the adult branch above.
                boolean isNewBorn = false;
                if (DateFormatUtils.getBabyMonth(weightMatchContentEntity.getMatch_time() * 1000L, roleEntity.getBirthday()) < 24) {
                    isNewBorn = true;
                }

                uploadBodyWeightService.uploadBabyWeight1(getView().getLifecycleOwner(), json,
                        GsonUtils.BeanToJson(selectMatchData), assignRoleId, claim_id, isNewBorn, new UploadBodyWeightCallback() {
                            @Override
                            public void onUploadStarted() {
                                getView().showLoadingDialog();
                            }

                            @Override
                            public void onUploadSuccess(String responseBody) {
                                DbFactory.getInstance().getTimeLineIndexDbOperate().detachAll();
                                queryWeightFeedsData(true, false);
                                getView().hideLoadingDialog();
                            }

                            @Override
                            public void onUploadError(Throwable throwable) {
                                getView().hideLoadingDialog();
                            }
                        });
            }
        }
    }


    /**
     * Assigns a baby upload to assignRoleId, passing isNew as the flag. Success reloads the feed
     * from the top, and both success and error hide the loading dialog.
     */
    public void assignMatchDataBaby(String jsonData,
                                    TimeLineIndex selectMatch,
                                    long assignRoleId,
                                    long id,
                                    long serverTime,
                                    boolean isNew) {
        matchDataAssignService.assignBodyWeight(getView().getLifecycleOwner(), jsonData, GsonUtils.BeanToJson(selectMatch),
                assignRoleId,id, serverTime, isNew,  new MatchDataAssignCallBack() {
                    @Override
                    public void onAssignStarted() {
                    }

                    @Override
                    public void onAssignSuccess(long localId) {
                        DbFactory.getInstance().getTimeLineIndexDbOperate().detachAll();
                        queryWeightFeedsData(true, false);
                        getView().hideLoadingDialog();
                    }

                    @Override
                    public void onAssignError(Throwable throwable) {
                        getView().hideLoadingDialog();
                    }
                });
    }


    /**
     * 删除体重数据
     */
    @Override
    public void deleteWeightData(TimeLineIndex timeLineIndex) {
        // The delete runs in appMainService. Only on success is the deleted record remembered for
        // deleteRefresh, the view told, and the card rebuilt.
        appMainService.deleteWeightData(getView().geContext(), GsonUtils.BeanToJson(timeLineIndex), new DeleteCallBack() {
            @Override
            public void onDeleteStarted() {

            }

            @Override
            public void onDeleteSuccess() {
                // Checks the view before use, since the callback may run when getView() returns
                // null.
                if (getView() != null) {
                    deleteTimeLineIndex = timeLineIndex;
                    getView().notifyItemMoved();
                    queryAdultCardData();
                }
            }

            @Override
            public void onDeleteError(String msg) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }
        });
    }

    @Override
    public void deleteHealthReportData(TimeLineIndex timeLineIndex) {
        // Unlike deleteWeightData, success only notifies the view, and errors are ignored.
        appMainService.deleteHealthReportData(getView().geContext(), GsonUtils.BeanToJson(timeLineIndex), new DeleteCallBack() {
            @Override
            public void onDeleteStarted() {

            }

            @Override
            public void onDeleteSuccess() {
                getView().notifyItemMoved();
            }

            @Override
            public void onDeleteError(String msg) {

            }
        });
    }

    /**
     * Replaces the role used by later feed, card and tip queries. The list already loaded is kept
     * until a refresh.
     */
    @Override
    public void setRoleData(RoleEntity roleEntity) {
        mRoleEntity = roleEntity;
    }

    /**
     * Returns chart data built from an empty list, or null when there is no view.
     */
    @Override
    public LineData getLineData() {
        if (getView() == null) {
            return null;
        }
        return mModel.getLineData(getView().geContext(), new ArrayList<>());
    }

    /**
     * Detaches cached time-line records, then reloads from the first page and rebuilds the card.
     */
    @Override
    public void dataChangeRefresh() {
        DbFactory.getInstance().getTimeLineIndexDbOperate().detachAll();
        queryWeightFeedsData(true, false);
        queryAdultCardData();
    }

    /**
     * Reports false when there is no view; otherwise the answer comes from appMainService.
     */
    @Override
    public boolean hasBodyFatScale() {
        if (getView() == null) {
            return false;
        }
        return appMainService.hasBodyFatScale(getView().geContext());
    }

    @Override
    protected WeightDynamicContract.Model createModule() {
        return new WeightDynamicModel();
    }

    /**
     * Delivered on the main thread. Each action maps to a reload, a card rebuild, or a deferred
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        switch (event.getAction()) {
            case "event_home_refresh":
                // The refresh is put off until onResume, and only for a role that is neither baby
                // nor pet while the view is on card position 0.
                if (!mRoleEntity.isBaby() && !mRoleEntity.isPet() && getView().getCardPosition() == 0) {
                    isNeedUpdate = true;
                }
                break;
            case "event_bluetooth_match_data":
                // 刷新动态列表
                dataChangeRefresh();
                break;
            case "event_set_weight_goal_success":
                queryAdultCardData();
                break;
            case "event_bluetooth_match_assign_success":
                appMainService.synchronousGoogleFitWeight("");
                appMainService.synchronousSamsungHealthWeight(getView().geContext());
                dataChangeRefresh();
                // After syncing and refreshing, the application's today-body value is cleared
                // before the milestone dialog is shown.
                BaseApplication.getInstance().setTodyBody(null);
                getView().milestoneDialogShow();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
