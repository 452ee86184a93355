/*
 * Declares the MVP roles for the baby trend screen. The model starts a role data sync through the
 * injected sync service. It also reads stored weight, length and head circumference averages for
 * the current role as chart points. The presenter passes those lists on, sets up lines on a
 * PKLineChart for each measure, and handles zoom. The view switches tab styling between the three
 * measures and sets up sharing.
 */
package com.elneria.baby.trend.mvp.contract;

import android.content.Context;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.elneria.baby.trend.bean.DataSourceBean;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.common.base.IBaseModel;
import com.elneria.common.base.IBaseView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.widget.FontTextView;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import java.util.List;

public interface BabyTrendContract {

    interface Model extends IBaseModel {

        /**
         * BabyTrendModel passes every argument unchanged to syncRoleData and names the maxDay slot
         * lastSyncTime. Results come back only through the callback, not as a return value.
         */
        void requestBabyData(IRoleDataSyncService mRoleDataSyncService, LifecycleOwner lifecycleOwner,
                             long startTime, long endTime,
                             String strDateFormat, boolean isShowLoading, long maxDay, RoleDataSyncCallback roleDataSyncCallback);

        RoleEntity getRoleData();

        /**
         * Each list holds one DataSourceBean per stored reading, with the time in seconds and the
         * value clamped by unit. The Context is needed for the unit lookups.
         */
        List<DataSourceBean> getBabyWeightDatas(Context context);

        List<DataSourceBean> getBabyLengthDatas(Context context);

        List<DataSourceBean> getBabyHeadCircDatas(Context context);
    }

    interface View extends IBaseView {

        void selectTab(FontTextView tv, android.view.View iv, ImageView topIconIv, int from);

        void unSelectTab(FontTextView tv, android.view.View iv, ImageView topIconIv, int from);

        void selectHead();

        void selectLength();

        void selectWeight(boolean isFirst);

        void initShare();
    }

    interface Presenter {
        void initData();
        RoleEntity getRoleData();
        List<DataSourceBean> getBabyWeightDatas();

        List<DataSourceBean> getBabyLengthDatas();

        List<DataSourceBean> getBabyHeadCircDatas();

        boolean initHeadCircLines(PKLineChart chart);

        boolean initLengthLines(PKLineChart chart);

        /**
         * isLbUnit lets the caller pick between the two weight unit layouts; the other two line
         * setups take no unit flag.
         */
        boolean initWeightLines(PKLineChart chart, boolean isLbUnit);

        boolean zoomIn(int time, int second);

        boolean zoomOut(int time, boolean animated);

        void initShare();

    }

}
