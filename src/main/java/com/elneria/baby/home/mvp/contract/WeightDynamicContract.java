/*
 * Declares the MVP contract for the weight feed. Model queries local weight records and body index
 * entities, packages them into TimeLineData and chart LineData, and keeps per-day fluctuation
 * flags that are read and saved through a Context. It also manages tip records and remote match
 * deletion. Presenter.initData receives the home and blood pressure presenters, and Presenter adds
 * entry points for deleting records and triggering tips.
 */
package com.elneria.baby.home.mvp.contract;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.github.mikephil.charting.data.LineData;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.mvp.presenter.BloodPressureDynamicPresenter;
import com.elneria.baby.home.mvp.presenter.HomePresenter;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.IBaseModel;
import com.elneria.common.base.IBaseView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public interface WeightDynamicContract {
    interface Model extends IBaseModel {
        /**
         * Takes a role and start time and returns nothing, so the added tip is read back later
         * through getTipsData.
         */
        void addTipsData(Context context, int role_id, long startTime);

        /**
         * Takes gender as well as role and time, unlike the other queries here.
         */
        TimeLineIndex getLastNormalData(long nTime, int gender, long role_id);

        List<TimeLineIndex> queryWeightFeedsData(int mYear, int mMonth, long nTime, int mRole_id);

        List<TimeLineIndex> queryAppointTypeData(int year, int month, int day, long nTime, int role_id);

        /**
         * Returns a single record for one time, type and role.
         */
        TimeLineIndex getAppointDayData(long time, int type, int role_id);

        void deleteTipsData(TipsData tipsData);

        List<TimeLineData> packageTimeLineData(List<TimeLineIndex> allTimeLineIndexList);

        LineData getLineData(Context context, List<TimeLineIndex> timeLineIndexList);

        Observable<BaseModel> deleteMatchData(Map<String, Object> params);

        /**
         * Returns nothing, so results come only through roleDataSyncCallback.
         */
        void requestMeasureData(IRoleDataSyncService roleDataSyncService, LifecycleOwner lifecycleOwner, long roleId, long endTime, String measureMd5, boolean isRefresh, long currentOffset, RoleDataSyncCallback roleDataSyncCallback);

        /**
         * Despite the get prefix these return a boolean for a given time, and each pairs with a
         * save method that records the time.
         */
        boolean getWeightFluctuateTipsTime(Context context, long time);

        boolean getFatFluctuateTipsTime(Context context, long time);

        void saveWeightFluctuateTipsTime(Context context, long time);

        void saveFatFluctuateTipsTime(Context context, long time);

        /**
         * Takes the same year, month, time and role arguments as queryWeightFeedsData, but returns
         * body index entities.
         */
        List<BodyIndexEntity> getBodyIndexEntity(int year, int month, long time, int role_id);

        List<TipsData> getTipsData(long day);
    }

    interface View extends IBaseView {
        /**
         * The only View method here that takes no data and is not a dialog, load or refresh call.
         */
        void notifyItemMoved();

        void showDynamicFeeds(List<TimeLineData> datas);

        void showBabyHasGrown();

        //显示个人数据
        void showUserData(RoleEntity roleData);

        void showCardData(List<DynamicCard> dynamicCards);

        void showRecordsTips(boolean isUserShow);

        //显示每个角色默认的打卡、任务
        void showTopView();

        void showUserTips(boolean isUserShow, List<TipsData> tipsData);

        void showAddTask();

        //加载完成闭合刷新动画
        void finishLoadMore();

        //没有更多数据
        void finishLoadMoreWithNoMoreData();

        void characterCreatedTipDialogShow();

        void intelligentMatchDialogShow(TimeLineIndex timeLineIndex);

        void bloodPressureMeanDialogShow();

        void algorithmUpgradeDialogShow();

        void firmwareUpgradeDialogShow();

        void averageTipDialogShow();

        void gadgetDialogShow(boolean isShow);

        void milestoneDialogShow();

        void switchRoleDialogShow();

        /**
         * The only View method here that returns a value, letting the presenter read the card
         * position back from the screen.
         */
        int getCardPosition();

        void deleteDataRefresh();

        void intelligentMatchTipsShow();

        void ratingGuideDialogShow();
    }

    /**
     * Unlike Model and View, Presenter extends no base interface.
     */
    interface Presenter {
        void onResume();

        void setRoleData(RoleEntity roleData);

        /**
         * Takes the concrete home and blood pressure presenters, so both must exist before this
         * call.
         */
        void initData(HomePresenter presenter, BloodPressureDynamicPresenter bloodPressureDynamicPresenter);

        void queryAdultCardData();

        /**
         * Takes two flags, one more than the other presenters' feed queries, so first entry and
         * paging are passed separately.
         */
        void queryWeightFeedsData(boolean isFirstIn, boolean loadMoreData);

        /**
         * This overload also takes a start and end time and a JSONArray; assignMatchData1 below
         * takes only the tag, record and time.
         */
        void assignMatchData(String tagID, TimeLineIndex timeLineIndex, long time, long startTime, long endTime, JSONArray jsonArray);

        void assignMatchData1(String tagID, TimeLineIndex timeLineIndex, long time);

        boolean hasBodyFatScale();

        /**
         * Takes no arguments, unlike the Model version, so the presenter supplies its own Context
         * and record list.
         */
        LineData getLineData();

        TimeLineIndex getAppointDayData(long time, int type, int role_id);

        void dataChangeRefresh();

        void deleteWeightData(TimeLineIndex timeLineIndexData);

        /**
         * Health report records have a separate delete entry from deleteWeightData.
         */
        void deleteHealthReportData(TimeLineIndex timeLineIndex);

        void deleteMatchData(TimeLineIndex timeLineIndex, int modifyValue);

        void deleteTipsData(TipsData timeLineIndexData);

        void getTipsData(long day);

        /**
         * Each trigger takes one time value and returns nothing, so any tip it produces is read
         * later through getTipsData.
         */
        void triggerTipsDataOfWeightFluctuate(long time);

        void triggerTipsDataOfFatFluctuate(long time);

        void triggerTipsDataOfSubRoleUpgrade(long startTime);
    }
}
