/*
 * Declares the MVP contract for one dynamic feed screen. Model answers local queries with lists of
 * TimeLineIndex records, turns those records into TimeLineData feed items and chart LineData, and
 * fetches remote data. View receives the prepared lists and the dialog triggers, and Presenter
 * exposes the entry points the screen calls. Model and View never reference each other here, so
 * the presenter that implements Presenter is the only link between them.
 */
package com.elneria.baby.home.mvp.contract;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.github.mikephil.charting.data.LineData;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.bean.UpdateHeight;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.IBaseModel;
import com.elneria.common.base.IBaseView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface BabyDynamicContract {
    interface Model extends IBaseModel {
        /**
         * Returns a single record rather than a list, for the given time and type.
         */
        TimeLineIndex getAppointDayData(long time, int type, int count);

        List<TimeLineIndex> queryBabyFeedsData(int year, int month, long time, int count);

        /**
         * Converts raw index rows into the item type that View.showDynamicFeeds accepts, so query
         * results pass through here before they reach the View.
         */
        List<TimeLineData> packageTimeLineData(List<TimeLineIndex> list);

        /**
         * Builds chart data from a list of the same index type the feed uses, and needs a Context,
         * unlike the plain query methods.
         */
        LineData getLineData(Context context, List<TimeLineIndex> list);

        /**
         * Returns nothing, so the outcome arrives only through the callback; the service and
         * LifecycleOwner are passed in rather than held by the Model.
         */
        void requestMeasureData(IRoleDataSyncService roleDataSyncService, LifecycleOwner lifecycleOwner, long userId, long nTime, String GroupMd5, boolean isRefresh, long currentOffset, RoleDataSyncCallback callback);

        List<TimeLineIndex> queryAppointTypeData(int year, int month, int day, long time, int type);

        /**
         * The response comes back wrapped in BaseModel inside an RxJava Observable, so the
         * caller's subscriber handles both the result and any error.
         */
        Observable<BaseModel<UpdateHeight>> requestBabyHasGrown(Map<String, Object> params);
    }

    interface View extends IBaseView {
        void showBabyHasGrown();

        void showCardData(List<DynamicCard> cardList);

        void showRecordsTips(boolean isUserShow);

        void showTopView();

        void showUserData(RoleEntity roleEntity);

        void showUserTips(boolean isUserShow,List<TipsData> tipsData);

        void showAddTask();

        void showDynamicFeeds(List<TimeLineData> timeLineDataList);

        void finishLoadMore();

        void finishLoadMoreWithNoMoreData();

        void characterCreatedTipDialogShow();

        void intelligentMatchDialogShow(TimeLineIndex timeLineIndex);

        void bloodPressureMeanDialogShow();

        void algorithmUpgradeDialogShow();

        void firmwareUpgradeDialogShow();

        void averageTipDialogShow();

        void gadgetDialogShow(boolean isShow);

        void milestoneDialogShow();

        /**
         * The only View method here that returns a value, letting the presenter read the current
         * card position back from the screen.
         */
        int getCardPosition();

        void deleteDataRefresh();

        void intelligentMatchTipsShow();

        void ratingGuideDialogShow();

        void switchRoleDialogShow();
    }

    /**
     * Unlike Model and View, Presenter extends no base interface.
     */
    interface Presenter {
        TimeLineIndex getAppointDayData(long time, int type, int count);

        void initData();

        void onResume();

        void queryBabyCardData();

        void queryBabyFeedsData(boolean loadMoreData);

        void getBabyMeasureData(boolean isFirstIn);

        void dataChangeRefresh();

        void getBabyHasGrown();

        void setRoleData(RoleEntity roleData);

        void trackItem(String menuItem_baby_assignmentElements);
    }
}
