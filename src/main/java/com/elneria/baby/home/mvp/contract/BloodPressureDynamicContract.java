/*
 * Declares the MVP contract for the blood pressure feed. Model reads local blood pressure records
 * and one-shot average dialog flags, then packages records into labelled or gathered lists,
 * TimeLineData feed items and CandleData for a chart. It also loads country grade standards and
 * sends or removes match data remotely. Presenter.initData receives the home and weight
 * presenters, so this presenter works alongside them.
 */
package com.elneria.baby.home.mvp.contract;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.github.mikephil.charting.data.CandleData;
import com.elneria.baby.home.bean.BPGradeStandard;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.mvp.presenter.HomePresenter;
import com.elneria.baby.home.mvp.presenter.WeightDynamicPresenter;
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

import okhttp3.RequestBody;

public interface BloodPressureDynamicContract {
    interface Model extends IBaseModel {
        /**
         * A Context-based check and save pair, so a caller checks first and saves once the dialog
         * has been shown.
         */
        boolean isHadShowBPAvgDialog(Context context);

        void saveHadShowBPAvgDialog(Context context);

        TimeLineIndex getAppointDayData(long time, int type, int count);

        List<TimeLineIndex> queryBloodPressureFeedsData(int year, int month, long time, int count);

        /**
         * Takes the same arguments as queryBloodPressureFeedsData and returns the same list type,
         * so a caller can choose either query.
         */
        List<TimeLineIndex> queryNormalBloodPressureFeedsData(int year, int month, long time, int count);

        List<BodyIndexEntity> getBodyIndexEntity(int year, int month, long time, int count);

        List<TimeLineIndex> queryAppointTypeData(int year, int month, int day, long time, int type);

        /**
         * Returns nothing, so results come only through roleDataSyncCallback.
         */
        void requestMeasureData(IRoleDataSyncService roleDataSyncService, LifecycleOwner lifecycleOwner,
                                long roleId, long endTime, String measureMd5, boolean isRefresh, long currentOffset,
                                RoleDataSyncCallback roleDataSyncCallback);

        /**
         * Unlike the versions in BabyHomeContract, both packaging methods here take a Context as
         * well as the list.
         */
        List<TimeLineIndex> packageBloodPressureDataToLabel(Context context, List<TimeLineIndex> timeLineIndexList);

        List<TimeLineIndex> packageBloodPressureDataToGather(Context context, List<TimeLineIndex> timeLineIndexList);

        List<TimeLineData> packageTimeLineData(List<TimeLineIndex> allTimeLineIndexList);

        /**
         * Builds candlestick chart data, unlike the LineData built by the baby and weight models.
         */
        CandleData getCandleData(List<TimeLineIndex> timeLineIndexList);

        /**
         * Selects one standard by a country String and returns it directly, not as an Observable.
         */
        BPGradeStandard getBPStandardAppointCountry(Context context, String country);

        String getBPGradeStandardFromLocal(Context context);

        /**
         * Sends both a parameter map and a request body, and the reply arrives through the
         * Observable.
         */
        Observable<BaseModel> assignBloodPressureMatchData(Map<String, Object> params, RequestBody body);

        Observable<BaseModel> deleteMatchData(Map<String, Object> params);
    }

    /**
     * Unlike Model and View, Presenter extends no base interface.
     */
    interface Presenter {
        void onResume();

        void setRoleData(RoleEntity roleData);

        /**
         * Takes the concrete home and weight presenters, so both must exist before this call.
         */
        void initData(HomePresenter presenter, WeightDynamicPresenter weightDynamicPresenter);

        void queryAdultCardData();

        void getAllRoleBloodPressureData();

        /**
         * Takes a role id, unlike queryAdultCardData, so the caller chooses which role the feed
         * loads.
         */
        void queryAdultFeedsData(boolean isRefresh, int roleId);

        void bloodPressureMeanDialogShow();

        TimeLineIndex getAppointDayData(long time, int type, int count);

        /**
         * The int and boolean travel with the record and time, so one call carries the full
         * change.
         */
        void assignMatchData(TimeLineIndex timeLineIndex, long time, int assignValue, boolean hasModifyValue);

        /**
         * Takes the same record plus an int value, mirroring the pair of arguments used in
         * assignMatchData.
         */
        void deleteMatchData(TimeLineIndex timeLineIndex, int modifyValue);

        void deleteBloodPressureData(TimeLineIndex timeLineIndex);
    }

    interface View extends IBaseView {
        void showBabyHasGrown();

        //显示用户数据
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

        void showDynamicFeeds(List<TimeLineData> datas);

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
}
