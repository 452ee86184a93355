/*
 * Drives the blood-pressure card of the home screen. It reads the current role's timeline entries
 * from the model, reshapes them by the main role's display mode, and pushes feed rows and summary
 * card data to the view. queryAdultFeedsData is the central path: it also rebuilds the card,
 * checks whether to offer the average-reading dialog, and on its first complete run requests
 * measurement data for every role. mTimeLineIndex is shared state that paging appends to and a
 * first-page query clears. initData must run before the other calls, because it injects the
 * services and sets the home presenter and role that they use.
 */
package com.elneria.baby.home.mvp.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.elneria.app.service.service.DeleteCallBack;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.BPGradeStandard;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.bean.TrendVule;
import com.elneria.baby.home.mvp.contract.BloodPressureDynamicContract;
import com.elneria.baby.home.mvp.model.BloodPressureDynamicModel;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.BasePresenter;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.BloodPressureDataRecords;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.DbFactory;
import com.elneria.common.network.response.ApiCallBack;
import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BloodPressureDynamicPresenter extends BasePresenter<BloodPressureDynamicContract.Model, BloodPressureDynamicContract.View> implements BloodPressureDynamicContract.Presenter {


    /**
     * Both services are null until initData runs ARouter injection.
     */
    IAppMainService appMainService;
    IRoleDataSyncService mRoleDataSyncService;

    /**
     * Makes getAllRoleBloodPressureData run only from the first queryAdultFeedsData call that
     * reaches the end; nothing resets it.
     */
    private boolean allRoleLoad;
    private RoleEntity mRoleEntity;
    /**
     * Set by an event_home_refresh event while the view shows card position 1; onResume clears it
     * and reloads, so the refresh waits for the next resume.
     */
    private boolean isNeedUpdate;
    /**
     * Raw entries loaded so far for mRoleEntity; its size is the offset used for the next page.
     */
    private List<TimeLineIndex> mTimeLineIndex = new ArrayList<>();
    /**
     * What the feed shows: either the very same list object as mTimeLineIndex, or the list
     * returned by the model's label or gather packaging.
     */
    private List<TimeLineIndex> mBloodPressureTimeLinePackage = new ArrayList<>();
    private HomePresenter mHomePresenter;
    private WeightDynamicPresenter mWeightDynamicPresenter;


    /**
     * queryAdultCardData reads mHomePresenter, and the query paths use the injected services, so
     * this has to be called first.
     */
    @Override
    public void initData(HomePresenter mainPresenter, WeightDynamicPresenter weightDynamicPresenter) {
        ARouter.getInstance().inject(this);
        mHomePresenter = mainPresenter;
        mWeightDynamicPresenter = weightDynamicPresenter;
        mRoleEntity = BaseApplication.getInstance().getCurrentRole();
    }

    @Override
    public void onResume() {
        if (isNeedUpdate) {
            isNeedUpdate = false;
            dataChangeRefresh();
        }
    }

    @Override
    public void setRoleData(RoleEntity roleEntity) {
        mRoleEntity = roleEntity;
    }


    @Override
    protected BloodPressureDynamicContract.Model createModule() {
        return new BloodPressureDynamicModel();
    }

    /**
     * 血压动态页 血压平均弹窗提示展示弹窗
     */
    @Override
    public void bloodPressureMeanDialogShow() {
        if (BaseApplication.getInstance().getCurrentRole().getRole_id() == BaseApplication.getInstance().getMainRole().getRole_id()) { //当前角色为主角色
            // With fewer than two entries there is no pair to compare, so no dialog is offered.
            if (mTimeLineIndex.size() >= 2 ) {
                if (BaseApplication.getInstance().getMainRole().getDisplayMode() == 0) {
                    // Only the upper bound is tested. For example, entries at 1,000,000 and
                    // 800,000 ms differ by 200,000 and pass, and a negative difference also
                    // passes.
                    if (mTimeLineIndex.get(0).getLocalTime() - mTimeLineIndex.get(1).getLocalTime() <= 300000) {//相差五分钟内
                        if (!mModel.isHadShowBPAvgDialog(getView().geContext())) {//之前没有弹出过
                            getView().bloodPressureMeanDialogShow();
                            // The model stores a flag once the dialog is shown, so the check above
                            // blocks any later showing.
                            mModel.saveHadShowBPAvgDialog(getView().geContext());
                        }
                    }
                }
            }
        }

    }


    @Override
    public void queryAdultFeedsData(boolean isFirst,int tabPosition) {
        // isFirst true clears the list and restarts at offset 0; false appends the next page.
        // tabPosition is not read here.
        if (isFirst) {
            mTimeLineIndex.clear();
            getView().restoreVaryView();
        }
        // Example: with 500 entries already held, the offset is 500, so the model returns at most
        // the next 500.
        List<TimeLineIndex> moreList = mModel.queryBloodPressureFeedsData(mTimeLineIndex.size(), 500, mRoleEntity.getRole_id(),-1);

        mTimeLineIndex.addAll(moreList);

        // This assigns the same list object, so in display mode 0, or with a single entry, the
        // feed shows mTimeLineIndex itself.
        mBloodPressureTimeLinePackage = mTimeLineIndex;
        if (mBloodPressureTimeLinePackage.size() > 0) {
            if (BaseApplication.getInstance().getMainRole().getDisplayMode() == 1) {
                // Label packaging (mode 1) and gather packaging (mode 2) run only with two or more
                // entries.
                if (mTimeLineIndex.size() > 1) {
                    mBloodPressureTimeLinePackage = mModel.packageBloodPressureDataToLabel(getView().geContext(), mBloodPressureTimeLinePackage);
                }
            } else if (BaseApplication.getInstance().getMainRole().getDisplayMode() == 2) {
                if (mTimeLineIndex.size() > 1) {
                    mBloodPressureTimeLinePackage = mModel.packageBloodPressureDataToGather(getView().geContext(), mBloodPressureTimeLinePackage);
                }
            }
            getView().showDynamicFeeds(mModel.packageTimeLineData(mBloodPressureTimeLinePackage));
            // The whole accumulated raw list, not the packaged one, goes to the third-party
            // blood-pressure sync on every page load.
            appMainService.synchronousToThirdBloodPressure(getView().geContext(), GsonUtils.BeanToJson(mTimeLineIndex));
            // An empty page after earlier entries tells the view there is nothing more to load.
            if (moreList.size() > 0) {
                getView().finishLoadMore();
            } else {
                getView().finishLoadMoreWithNoMoreData();
            }
        } else {
            // The empty list is still passed to the view before the empty-state image and text are
            // shown.
            getView().showDynamicFeeds(mModel.packageTimeLineData(mBloodPressureTimeLinePackage));
            getView().showRecordsTips(false);
            getView().showEmptyView(R.drawable.home_icon_no_scale, getView().geContext().getResources().getString(R.string.Babyhome_home_home_nodata));
        }
        // The card and the dialog check run after every page, including when the list is empty.
        queryAdultCardData();
        bloodPressureMeanDialogShow();
        if (!allRoleLoad) {
            allRoleLoad = true;
            getAllRoleBloodPressureData();
        }
    }



    @Override
    public void getAllRoleBloodPressureData() {
        // Filters the already-loaded feed, so this only acts after queryAdultFeedsData has filled
        // mTimeLineIndex with at least one entry of type 200, 201 or 202.
        List<TimeLineIndex> timeLineIndices = mTimeLineIndex.stream().filter(timeLineIndex ->
                (timeLineIndex.getType() == 200 || timeLineIndex.getType() == 201 || timeLineIndex.getType() == 202)
        ).collect(Collectors.toList());
        if(timeLineIndices.size()>0){
            // One request goes out per role known to the application, each sent under the current
            // role's user id with the flag true and the number 10 passed to the model unchanged.
            for(int i = 0;i<BaseApplication.getInstance().getAllRole().size();i++){
                // Joining a one-element array yields just "2"; more codes in the array would yield
                // a comma-separated string such as "2,3".
                String measureStr[] = {"2"};
                mModel.requestMeasureData(mRoleDataSyncService,BloodPressureDynamicPresenter.this.getView().getLifecycleOwner(),mRoleEntity.getUser_id(),BaseApplication.getInstance().getAllRole().get(i).getRole_id(),StringUtils.join(measureStr,","),true, 10, new RoleDataSyncCallback() {
                    @Override
                    public void onSyncSuccess() {

                    }

                    @Override
                    public void onAutomaticMatch(String roleId) {

                    }

                    @Override
                    public void onAutomaticMatchSuccess() {

                    }

                    @Override
                    public void onSyncError(Throwable e) {

                    }

                    @Override
                    public void onSyncStarted() {

                    }
                });
            }
        }

    }


    /**
     * 处理成人卡片数据显示
     */
    @Override
    public void queryAdultCardData() {
        // Only the card at index 1 is filled, so the home presenter's list must hold at least two
        // cards or get(1) throws IndexOutOfBoundsException.
        List<DynamicCard> dynamicCards = mHomePresenter.getDynamicCards(false);
        // This blank entry becomes the last reading when the query returns nothing, so the card is
        // never given null.
        TimeLineIndex aaa = new TimeLineIndex();
        // Reads up to 100 entries from offset 0 through the model's normal-feed query, separately
        // from the paged feed list.
        List<TimeLineIndex> moreWeightList = mModel.queryNormalBloodPressureFeedsData(0, 100, mRoleEntity.getRole_id(),-1);
        if (BaseApplication.getInstance().getMainRole().getDisplayMode() == 1) {
            if (moreWeightList.size() > 1) {
                moreWeightList = mModel.packageBloodPressureDataToLabel(getView().geContext(), moreWeightList);
            }
        } else if (BaseApplication.getInstance().getMainRole().getDisplayMode() == 2) {
            if (moreWeightList.size() > 1) {
                moreWeightList = mModel.packageBloodPressureDataToGather(getView().geContext(), moreWeightList);
            }
        }
        // After packaging, element 0 of the possibly regrouped list is shown as the last reading.
        TimeLineIndex timeLineIndex = moreWeightList.size() > 0 ? moreWeightList.get(0) : aaa;
        long timeAll = System.currentTimeMillis();

        // Asks the database for averaged readings of the current role, keyed by today's date as
        // formatted by getFormatDateL and a count of 7. Reversing flips their order before they
        // feed both the average series and the candle data.
        List<TimeLineIndex> timeLineAll =DbFactory.getInstance().getBloodPressureDataDbOperate().getBloodPressureAvgData(mRoleEntity.getRole_id(),(int)DateFormatUtils.getFormatDateL(timeAll),7);
        Collections.reverse(timeLineAll);

        // The trend series handed to the card is an empty list.
        ArrayList<TrendVule> trendVules = new ArrayList<>();

        //趋势线数据
        dynamicCards.get(1).setTrendVule(trendVules);

        //血压平均数据
        dynamicCards.get(1).setTimeLineIndex(timeLineAll);

        //血压数据
        dynamicCards.get(1).setLastTimeLineIndex(timeLineIndex);

        //血压蜡烛数据
        dynamicCards.get(1).setCandleData(mModel.getCandleData(timeLineAll));

        // The normal maximum and minimum of the current user's country standard become the card's
        // upper and lower reference lines.
        BPGradeStandard bpGradeStandard = mModel.getBPStandardAppointCountry(getView().geContext(), BaseApplication.getInstance().getCurrentUser().getCountryCode());
        dynamicCards.get(1).setHighValueLine(bpGradeStandard.getNormalMax());
        dynamicCards.get(1).setLowValuedLine(bpGradeStandard.getNormalMin());
        getView().showCardData(dynamicCards);
    }


    /**
     * 分配到真正的角色
     */
    @Override
    public void assignMatchData(TimeLineIndex timeLineIndex, long roleId, int type, boolean isAssign) {
        // Claims or releases a matched reading for roleId, with type as the claim id, through the
        // pressure/assign request. bpData holds the common fields and current ids for the query
        // map. bpBodyData repeats those fields with roleId, claimId and enabled and becomes the
        // JSON body.
        Map<String, Object> bpData = new HashMap<>();
        Map<String, Object> bpAssignData = new HashMap<>();
        bpAssignData.put("user_id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        bpAssignData.put("role_id", roleId);
        bpAssignData.put("claim_id", type);
        bpAssignData.put("enabled", isAssign);
        String bodyParams = GsonUtils.BeanToJson(bpData);
        JSONObject body = new JSONObject(bpAssignData);
        // The timestamp is in seconds, not milliseconds (12,345,678 ms becomes 12,345). The same
        // value goes into both maps and the signature.
        long time = System.currentTimeMillis() / 1000;
        String method = MD5Util.getMD5String("pressure/assign").toUpperCase();
        String appver = MD5Util.getMD5String("i4.1.2.1").toUpperCase();
        // The signature chains hashes: the timestamp text plus the upper-case MD5 of the method
        // and of the app version is hashed; the device id is prefixed to that result and it is
        // hashed again, each step upper-cased. Any change of input, including the timestamp,
        // changes sign.
        String str = time + method + appver;
        String md5str = MD5Util.getMD5String(str).toUpperCase();
        String token = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        String string = MD5Util.getMD5String(token + md5str).toUpperCase();
        String lang = PhoneUtils.getLanguage();
        String timezone = PhoneUtils.getTimeZone();
        String push_token = "android::" + token;
        String device_mac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());
        bpData.put("method", "pressure/assign");
        bpData.put("appver", "i4.1.2.1");
        bpData.put("timestamp", time);
        bpData.put("sign", string);
        bpData.put("lang", lang);
        bpData.put("timezone", timezone);
        bpData.put("push_token", push_token);
        bpData.put("device_mac", device_mac);
        bpData.put("device_id", token);
        bpData.put("version", version);
        bpData.put("os", "android");
        bpData.put("userId", BaseApplication.getInstance().getUser_id());
        bpData.put("roleId", BaseApplication.getInstance().getCurrentRole().getRole_id());

        Map<String, Object> bpBodyData = new HashMap<>();
        bpBodyData.put("roleId", roleId);
        bpBodyData.put("claimId", type);
        bpBodyData.put("enabled", isAssign);
        bpBodyData.put("method", "pressure/assign");
        bpBodyData.put("appver", "i4.1.2.1");
        bpBodyData.put("timestamp", time);
        bpBodyData.put("sign", string);
        bpBodyData.put("lang", lang);
        bpBodyData.put("timezone", timezone);
        bpBodyData.put("push_token", push_token);
        bpBodyData.put("device_mac", device_mac);
        bpBodyData.put("device_id", token);
        bpBodyData.put("version", version);
        bpBodyData.put("os", "android");
        String bodyParams2 = GsonUtils.BeanToJson(bpBodyData);
        RequestBody requestBadyParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyParams2);
        final int claimId = type;
        addSubscribe(mModel.assignBloodPressureMatchData(bpData, requestBadyParams), new ApiCallBack(getView(), 2, true) {
            @Override
            public void onSuccess(BaseModel model) {
                String json = GsonUtils.BeanToJson(model.getResp());
                // Only a claim writes data. The reply becomes a record whose time is its body
                // time, and its day index is that time in seconds, times 1000, formatted as
                // yyyyMMdd and parsed to an eight-digit long.
                if (isAssign) {
                    BloodPressureDataRecords bloodPressureDataRecords = GsonUtils.GsonToBean(json, BloodPressureDataRecords.class);
                    bloodPressureDataRecords.setTime(bloodPressureDataRecords.getBodyTime());
                    bloodPressureDataRecords.setLocal_time_index(Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(bloodPressureDataRecords.getTime() * 1000L, "yyyyMMdd")));
                    saveBloodPressureDataToLocal(bloodPressureDataRecords, roleId);
                }
                // The match row is looked up by claim id, the current role's id rather than
                // roleId, and the entry's local time divided by 1000 into seconds.
                DbFactory.getInstance().getBloodPressureMatchDataDbOperate().deleteBloodPressureMatchData(claimId, BaseApplication.getInstance().getCurrentRole().getRole_id(), timeLineIndex.getLocalTime() / 1000);

                DbFactory.getInstance().getTimeLineIndexDbOperate().deleteTimeLineIndex(timeLineIndex);
                // Both the claim and the release path reload from the first page, and that reload
                // also rebuilds the card.
                queryAdultFeedsData(true,1);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the reply is only logged under the bloodPressure tag; the match row and
                // timeline entry stay in place.
                Logger.t("bloodPressure").e(errorMsg);

            }
        });
    }


    /**
     * 保存血压数据到本地
     */
    private void saveBloodPressureDataToLocal(BloodPressureDataRecords data, long roleId) {
        // Writes the record and then a timeline entry for it under roleId.
        DbFactory.getInstance().getBloodPressureDataDbOperate().saveBloodPressureData(data);
        saveBloodPressureDataToTimeline(data, roleId);
    }


    /**
     * 保存血压测量数据到时间线
     */
    private void saveBloodPressureDataToTimeline(BloodPressureDataRecords data, long roleId) {
        // Builds a type 53 timeline entry for the record. Its time is in seconds, so it is
        // multiplied by 1000 for localTime and for the yyyyMMdd date. The content is stored both
        // as JSON text and as the object, and then only this new entry is sent to the third-party
        // sync.
        TimeLineIndex timeLineIndex = new TimeLineIndex();
        TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity = new TimeLineIndex.BloodPressureContentEntity(data.getServer_id(), data.getLevel(), data.getLevelColor(), data.getSbp(), data.getDbp(), data.getPulse(), data.getArrhythmia());
        timeLineIndex.setType(53);
        timeLineIndex.setRoleId(roleId);
        timeLineIndex.setLocalTime(data.getTime() * 1000L);
        timeLineIndex.setLocalId(data.getDbId());
        timeLineIndex.setDate(Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(data.getTime() * 1000L, "yyyyMMdd")));
        timeLineIndex.setContent(GsonUtils.BeanToJson(bloodPressureContentEntity));
        timeLineIndex.setBloodPressureContentEntity(bloodPressureContentEntity);
        DbFactory.getInstance().getTimeLineIndexDbOperate().saveTimeLineIndexData(timeLineIndex);
        List<TimeLineIndex> timeLineIndices = new ArrayList<>();
        timeLineIndices.add(timeLineIndex);
        appMainService.synchronousToThirdBloodPressure(getView().geContext(), GsonUtils.BeanToJson(timeLineIndices));
    }

    /**
     * 删除血压数据
     */
    @Override
    public void deleteBloodPressureData(TimeLineIndex timeLineIndex) {
        // Only success triggers a refresh; errors are shown to the user.
        appMainService.deleteBloodPressureData(getView().geContext(), GsonUtils.BeanToJson(timeLineIndex), new DeleteCallBack() {
            @Override
            public void onDeleteSuccess() {
                dataChangeRefresh();
            }

            @Override
            public void onDeleteError(String message) {
                // If no view is attached, the toast is skipped.
                if (getView() != null) {
                    getView().showToast(message);
                }
            }

            @Override
            public void onDeleteStarted() {

            }
        });
    }

    /**
     * 数据变化后更新数据
     */
    public void dataChangeRefresh() {
        // Calls detachAll on the timeline store before requerying, then reloads from offset 0,
        // dropping every paged entry.
        DbFactory.getInstance().getTimeLineIndexDbOperate().detachAll();
        queryAdultFeedsData(true,1);
        // queryAdultFeedsData has already rebuilt the card once, so this builds it a second time.
        queryAdultCardData();
    }


    /**
     * Receives events on the main thread; actions other than the two handled below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        String action = event.getAction();
        switch (action) {
            case "event_home_refresh":
                if (getView().getCardPosition() == 1) {
                    isNeedUpdate = true;
                }
                break;
            case "event_bp_avg_mode_switch":
                // The current role is reread before the reload, and the reload happens at once
                // only while card position 1 is showing.
                mRoleEntity = BaseApplication.getInstance().getCurrentRole();
                int position = getView().getCardPosition();
                if (position == 1) {
                    queryAdultFeedsData(true,position);
                }
                break;

        }

    }

    @Override
    public TimeLineIndex getAppointDayData(long dateMillions, int startHours, int daysCount) {
        return null;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void deleteMatchData(TimeLineIndex timeLineIndex, int claimId) {

    }
}
