/*
 * Declares the MVP contract for the combined home screen that drives several per-role feeds. Model
 * holds one-shot dialog flags read and saved through a Context, local queries for baby, weight and
 * blood pressure records, conversion of those records into feed items, and remote calls that
 * return RxJava Observables. Presenter.initData receives the baby, weight, blood pressure and pets
 * presenters. The home presenter therefore works alongside those four rather than replacing them.
 * View exposes the dialogs, feed refresh and list positions that those flows drive.
 */
package com.elneria.baby.home.mvp.contract;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.elneria.baby.home.bean.BPGradeStandard;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.bean.UpdateHeight;
import com.elneria.baby.home.mvp.presenter.BabyDynamicPresenter;
import com.elneria.baby.home.mvp.presenter.BloodPressureDynamicPresenter;
import com.elneria.baby.home.mvp.presenter.PetsDynamicPresenter;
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

public interface BabyHomeContract {
    interface Model extends IBaseModel {
        /**
         * Each flag here comes as an is/save pair that takes a Context, so a caller checks first
         * and then records that the dialog was shown.
         */
        boolean isHadShowMeasureFunctionUpdateDialog(Context context);

        void saveHadShowMeasureFunctionUpdateDialog(Context context);

        boolean isHadShowSetWeightGoalGuideDialog(Context context);

        void saveHadShowSetWeightGoalGuideDialog(Context context);

        /**
         * Stores a timestamp rather than a boolean, so the caller decides how long to wait before
         * the algorithm upgrade dialog shows again.
         */
        long getAlgorithmUpgradeDialogShowTime(Context context);

        void saveAlgorithmUpgradeDialogShowTime(Context context,long time);

        /**
         * Unlike the other flags, the rating flag is saved with an explicit value, so it can be
         * switched back off.
         */
        boolean isSHowRatingDialog(Context context);

        void saveSHowRatingDialog(Context context,boolean isShow);

        void requestMeasureData(IRoleDataSyncService roleDataSyncService, LifecycleOwner lifecycleOwner, long userId, long nTime, String GroupMd5, boolean isRefresh, long currentOffset, RoleDataSyncCallback callback);

        /**
         * Same as the overload above plus an int mode, which is passed on with the request.
         */
        void requestMeasureData(IRoleDataSyncService roleDataSyncService, LifecycleOwner lifecycleOwner, long userId, long nTime, String GroupMd5, boolean isRefresh, long currentOffset, int mode, RoleDataSyncCallback callback);

        List<TimeLineIndex> queryLastMeasureData();

        /**
         * The boolean is named hasWeightGoal here but isModify in the Presenter method of the same
         * shape.
         */
        List<TimeLineIndex> dataConversion(List<TimeLineIndex> timeLineIndexList_source, boolean hasWeightGoal);

        /**
         * Feed items built here are what View.showDynamicFeeds displays.
         */
        List<TimeLineData> packageTimeLineData(List<TimeLineIndex> list);

        List<Integer> getMeasureDays(long monthTimes, int type);

        List<TipsData> getTipsData(long day);

        void deleteTipsData(TipsData tipsData);

        /**
         * Remote calls here return an Observable rather than taking a callback, unlike
         * requestMeasureData.
         */
        Observable<BaseModel<UpdateHeight>> requestBabyHasGrown(Map<String, Object> params);

        RoleEntity getRoleData();

        /**
         * Returns a count for one day, type and role, not the records themselves.
         */
        int getMeasureNumOfDay(long day,int type,int role_id);

        String getStandardWeight(Context context);

        String getWeightUnit(Context context);

        /**
         * The last argument is named mRole_id here, while the matching queries in the other
         * contracts name the same slot type or count.
         */
        List<TimeLineIndex> queryAppointTypeData(int mYear, int mMonth, int day, long nTime, int mRole_id);

        TimeLineIndex getAppointDayData(long day,int type,int role_id);

        List<TimeLineIndex> queryBloodPressureFeedsData(int year,int month,long time,int roleId);

        List<TimeLineIndex> queryBabyFeedsData(int year, int month, long time, int roleId);

        List<TimeLineIndex> queryWeightFeedsData(int year,int month,long time,int roleId);

        /**
         * Takes the same year, month, time and role arguments as the feed queries above, but
         * returns body index entities instead of timeline records.
         */
        List<BodyIndexEntity> getBodyIndexEntity(int year, int month, long time, int roleId);

        Observable<BaseModel> deleteMatchData(Map<String, Object> params);

        /**
         * The only remote call here that also sends a request body alongside the parameter map.
         */
        Observable<BaseModel> assignBloodPressureMatchData(Map<String, Object> params, RequestBody body);

        Observable<BaseModel> updateMatchData(Map<String, Object> params);

        Observable<BaseModel> uploadBodyWeight(Map<String, Object> map);

        /**
         * Returns a typed list inside BaseModel, while the local copy below is kept as a single
         * String.
         */
        Observable<BaseModel<List<BPGradeStandard>>> getBPGradeStandard(Map<String, Object> params);

        /**
         * The get and save pair here stores the grade standard locally as text, keyed by nothing
         * but the Context.
         */
        String getBPGradeStandardFromLocal(Context context);

        void saveBPGradeStandardToLocal(Context context,String bpGradeStandard);
        
        List<DynamicCard> getDynamicCards();

        /**
         * Takes every role at once, so the query covers all roles passed rather than the current
         * one.
         */
        List<TimeLineIndex> queryLastBloodPressureMeasureData(List<RoleEntity> allRoleEntityList);

        /**
         * The two blood pressure packaging methods take and return the same list type, so a caller
         * can apply either one to the output of the query above.
         */
        List<TimeLineIndex> packageBloodPressureDataToLabel(List<TimeLineIndex> timeLineIndexList);

        List<TimeLineIndex> packageBloodPressureDataToGather(List<TimeLineIndex> timeLineIndexList);
    }

    interface View extends IBaseView {
        void showBabyHasGrown();

        //显示个人数据
        void showUserData(RoleEntity roleData);

        void showCardData(List<DynamicCard> dynamicCards);

        void showRecordsTips(boolean isUserShow);

        //显示每个角色默认的打卡、任务
        void showTopView();
        
        void showUserTips(boolean isUserShow,List<TipsData> tipsData);

        void showAddTask();

        void showDynamicFeeds(List<TimeLineData> timeLineDataList);

        //加载完成闭合刷新动画
        void finishLoadMore();

        //没有更多数据
        void finishLoadMoreWithNoMoreData();
        
        void refreshData();

        /**
         * Receives both the position in the feed and the record, so the dialog can act on the item
         * without looking it up again.
         */
        void deleteFeedDataDialogShow(int deletePosition,TimeLineIndex timeLineIndexData);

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
         * Together with getFeedPosition, the only View methods here that return a value, so the
         * presenter reads both positions back from the screen.
         */
        int getCardPosition();

        int getFeedPosition();

        void deleteDataRefresh();

        void bodyMeasureFunctionUpdateDialogShow();

        void setWeightGoalGuideDialogShow(String title, String content);

        void intelligentMatchTipsShow();

        void ratingGuideDialogShow();

        /**
         * Refresh and dismiss are separate calls from switchRoleDialogShow, so the open dialog can
         * be updated or closed without being shown again.
         */
        void refreshSwitchRoleDialog();

        void dismissSwitchRoleDialog();

        void setMoreFunctionBtnVisibility(boolean show);

        void intelligentMatchDialogDismiss();

        /**
         * Moves the card list to a position chosen by the presenter, the reverse direction of
         * getCardPosition.
         */
        void scrollCardPosition(int position);

    }

    /**
     * Unlike Model and View, Presenter extends no base interface.
     */
    interface Presenter {
        void onResume();

        void getTipsData(long day);

        void deleteTipsData(TipsData tipsData);

        void getRoleData();

        void getMeasureDataByInterval();

        void getIntelligentMatchData();

        void getAdultMeasureData(boolean loadMoreData);

        void getMeasureData(boolean isFirstIn);

        /**
         * The only data query here that takes a flag, telling the implementation whether to
         * rebuild the cards.
         */
        List<DynamicCard> getDynamicCards(boolean isRefreshCard);

        /**
         * Takes the four concrete dynamic presenters, so they must exist before this call and the
         * home presenter depends on those classes directly.
         */
        void initData(BabyDynamicPresenter babyDynamicPresenter, WeightDynamicPresenter weightDynamicPresenter, BloodPressureDynamicPresenter bloodPressureDynamicPresenter, PetsDynamicPresenter petsDynamicPresenter);

        void queryFeedsData(boolean loadMoreData);

        TimeLineIndex getAppointDayData(long time, int type, int count);

        List<TimeLineData> packageTimeLineData(List<TimeLineIndex> list);

        List<TimeLineIndex> queryLastMeasureData();

        List<TimeLineIndex> queryLastBloodPressureMeasureData(List<RoleEntity> allRoleEntityList);

        List<TimeLineIndex> dataConversion(List<TimeLineIndex> timeLineIndexList, boolean isModify);

        String getStandardWeight(Context context);

        String getWeightUnit(Context context);

        void getBloodPressureData();

        void getBPGradeStandard();

        void bodyMeasureFunctionUpdateDialogShow();

        void setWeightGoalGuideDialogShow();

        void getBabyHasGrown();

        /**
         * These names say BodyMeasure while the Model pair says Measure; the shown signatures
         * alone do not say whether the two are linked.
         */
        boolean isHadShowBodyMeasureFunctionUpdateDialog(Context context);

        void saveHadShowBodyMeasureFunctionUpdateDialog(Context context);

        boolean isHadShowSetWeightGoalGuideDialog(Context context);

        void saveHadShowSetWeightGoalGuideDialog(Context context);

        void algorithmUpgradeDialogShow();

        boolean isSHowRatingDialog(Context context);

        /**
         * The role is passed as a String here, while the query methods identify roles by int.
         */
        void switchRole(Context context,String role);

        void onStop();

        /**
         * Listed next to getMeasureDataByInterval and onStop; the contract itself fixes no order
         * between them.
         */
        void cancelInterval();
    }
}
