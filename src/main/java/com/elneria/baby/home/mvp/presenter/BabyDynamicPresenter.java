/*
 * Drives the baby or pet home screen: it syncs measurement data through the routed sync service,
 * then loads timeline entries from the model into a paged feed and builds a trend card from the
 * first seven entries the model returns. initData must run before any query, since it injects
 * mRoleDataSyncService and loads mRoleEntity, which every request reads. mTimeLineIndex keeps all
 * pages loaded so far, and its size is the offset of the next page. EventBus events only set
 * flags, and onResume acts on them once each.
 */
package com.elneria.baby.home.mvp.presenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.bean.TrendVule;
import com.elneria.baby.home.bean.UpdateHeight;
import com.elneria.baby.home.mvp.contract.BabyDynamicContract;
import com.elneria.baby.home.mvp.model.BabyDynamicModel;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.BasePresenter;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.DbFactory;
import com.elneria.common.network.response.ApiCallBack;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyDynamicPresenter
        extends BasePresenter<BabyDynamicContract.Model, BabyDynamicContract.View> implements BabyDynamicContract.Presenter {


    /**
     * 是否需要刷新数据
     */
    private boolean isNeedUpdate;
    /**
     * Role whose data is queried. It is set by initData or setRoleData and read by every query and
     * sync call.
     */
    private RoleEntity mRoleEntity;
    /**
     * Pages loaded so far. Each call to queryBabyFeedsData appends to it, and a user change clears
     * it.
     */
    private List<TimeLineIndex> mTimeLineIndex = new ArrayList<>();
    @Autowired(name = "/roleDataSync/RoleDataSyncServiceImpl")
    IRoleDataSyncService mRoleDataSyncService;

    /**
     * 是否展示均值弹窗
     */
    private boolean isShowBabyAvgDialog;

    @Override
    protected BabyDynamicContract.Model createModule() {
        return new BabyDynamicModel();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData() {
        // Injection has to come before any sync, because getBabyMeasureData hands
        // mRoleDataSyncService to the model.
        ARouter.getInstance().inject(this);
        mRoleEntity =
                BaseApplication.getInstance().getCurrentRole();
    }

    @Override
    public void onResume() {
        // Each flag is cleared before it is acted on, so one event causes at most one dialog or
        // one refresh, however many times the screen resumes.
        if (isShowBabyAvgDialog) {
            isShowBabyAvgDialog = false;
            getView().averageTipDialogShow();
        }
        if (isNeedUpdate) {
            isNeedUpdate = false;
            dataChangeRefresh();
        }
    }


    @Override
    public void getBabyMeasureData( final boolean isDataChange) {
        // Success and error take the same path: both close the dialog and reload feed and card
        // from local data, so the screen shows stored entries even when the sync fails.
        mModel.requestMeasureData(mRoleDataSyncService, getView().getLifecycleOwner(),
                mRoleEntity.getUser_id(), mRoleEntity.getRole_id(), "4", true, 10L, new RoleDataSyncCallback() {
                    @Override
                    public void onSyncStarted() {
                        // The inline loading state is swapped for the blocking dialog while the
                        // sync runs.
                        getView().hideLoading();
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onSyncSuccess() {
                        getView().hideLoadingDialog();
                        queryBabyFeedsData(isDataChange);
                        queryBabyCardData();
                    }

                    @Override
                    public void onSyncError(Throwable error) {
                        getView().hideLoadingDialog();
                        queryBabyFeedsData(isDataChange);
                        queryBabyCardData();
                    }

                    @Override
                    public void onAutomaticMatch(String message) {

                    }

                    @Override
                    public void onAutomaticMatchSuccess() {

                    }
                });
    }

    /**
     * 获取宝宝数据
     */
    @Override
    public void queryBabyFeedsData(boolean isChangeUser) {
        // On a user change the loaded pages are dropped, so the fetch below starts again at offset
        // 0.
        if (isChangeUser) {
            mTimeLineIndex.clear();
            getView().restoreVaryView();
        }

        // Example: after two full pages mTimeLineIndex holds 100 entries, so this asks for up to
        // 50 entries starting at offset 100.
        List<TimeLineIndex> result =
                mModel.queryBabyFeedsData(mTimeLineIndex.size(), 50,
                        mRoleEntity.getRole_id(), -1);
        mTimeLineIndex.addAll(result);
        // The whole loaded list is repackaged each time. An empty new page ends paging with no
        // more data, while a non-empty page leaves more loading possible.
        if (mTimeLineIndex.size() > 0) {
            getView().showDynamicFeeds(mModel.packageTimeLineData(mTimeLineIndex));
            if (result.size() > 0) {
                getView().finishLoadMore();
            } else {
                getView().finishLoadMoreWithNoMoreData();
            }
        } else {
            // When nothing is loaded, the feed is still given the empty list. The empty view's
            // icon depends on whether the role is a baby.
            getView().showDynamicFeeds(mModel.packageTimeLineData(mTimeLineIndex));
            getView().showRecordsTips(false);
            if (mRoleEntity.isBaby()) {
                getView().showEmptyView(R.drawable.home_icon_no_scale, getView().geContext().getResources().getString(R.string.Babyhome_home_home_nodata));
            } else {
                getView().showEmptyView(R.drawable.home_icon_no_pet_data, getView().geContext().getResources().getString(R.string.Babyhome_home_home_nodata));
            }
        }
    }

    /**
     * 获取卡片需要的数据
     */
    @Override
    public void queryBabyCardData() {

        List<DynamicCard> handle = new ArrayList<>();
        // Always reads from offset 0, independent of the feed's paging. Reversing gives the trend
        // points and chart the opposite order from the one the model returned.
        List<TimeLineIndex> result = mModel.queryBabyFeedsData(0, 7,
                        mRoleEntity.getRole_id(), -1);
        Collections.reverse(result);

        List<TrendVule> trendVules = new ArrayList<>();
        for(TimeLineIndex element : result) {
            // Each trend point pairs the entry's average weight with its date.
            TrendVule trendVule = new TrendVule(element.getBabyContentEntity().getAverageWeight(), element.getDate());
            trendVules.add(trendVule);
        }

        DynamicCard dynamicCard;

        // The card type is chosen by role: 0 for a baby and 3 for any other role.
        if (mRoleEntity.isBaby()) {
            dynamicCard = new DynamicCard(0);
        } else {
            dynamicCard = new DynamicCard(3);
        }

        dynamicCard.setTrendVule(trendVules);
        dynamicCard.setTimeLineIndex(result);
        dynamicCard.setLineData(mModel.getLineData(getView().geContext(), result));
        // Only one card is built, so the view always receives a one-element list.
        handle.add(dynamicCard);

        getView().showCardData(handle);
    }

    @Override
    public TimeLineIndex getAppointDayData(long uid, int type, int babyId) {
        return mModel.getAppointDayData(uid, type, babyId);
    }

    @Override
    public void getBabyHasGrown() {

        // The request body carries the current role's user and role ids plus this device's id.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", mRoleEntity.getUser_id());
        params.put("roleId", mRoleEntity.getRole_id());
        params.put("deviceId", PhoneUtils.getDeviceId(BaseApplication.getInstance()));

        addSubscribe(mModel.requestBabyHasGrown(params), new ApiCallBack<UpdateHeight>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(BaseModel<UpdateHeight> baseModel) {

            }
        });
    }

    @Override
    public void dataChangeRefresh() {
        // Cached timeline entities are detached before the reload. The feed then restarts from
        // offset 0 and the card is rebuilt.
        DbFactory.getInstance().getTimeLineIndexDbOperate().detachAll();
        queryBabyFeedsData(true);
        queryBabyCardData();
    }

    @Override
    public void trackItem(String location) {
        // Sends the click-location analytics event. A JSON error is only printed, and no event is
        // tracked.
        try {
            JSONObject data = new JSONObject();
            data.put("location_of_click", location);
            SensorsDataAPI.sharedInstance().track("BabyHomeAddRecordClick", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRoleData(RoleEntity mRoleEntity) {
        // Only replaces the role and reloads nothing; the next query or sync uses the new one.
        this.mRoleEntity = mRoleEntity;
    }


    /**
     * Runs on the main thread. The home refresh is only flagged here and happens on the next
     * onResume, and only for baby or pet roles; unmatched actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        String action = event.getAction();
        switch (action) {
            case "event_home_refresh":
                if (mRoleEntity.isBaby() || mRoleEntity.isPet()) {
                    isNeedUpdate = true;
                }
                break;
            case "event_avg_window":
                isShowBabyAvgDialog = true;
                break;
        }
    }

}
