/*
 * Backs the trend charts. requestBabyData hands a sync request straight to the role data sync
 * service. The three getBaby*Datas methods read per-role average rows from the timeline index
 * database and convert each value to the user's chosen unit. They pin out-of-range values to fixed
 * edge values and wrap each reading as a DataSourceBean whose time is in seconds. All three need a
 * current role, because they read its role id through getRoleData, which returns the application's
 * current role. An empty database result gives an empty list.
 */
package com.elneria.baby.trend.mvp.model;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.elneria.baby.trend.bean.DataSourceBean;
import com.elneria.baby.trend.mvp.contract.BabyTrendContract;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.DbFactory;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import java.util.ArrayList;
import java.util.List;

public class BabyTrendModel implements BabyTrendContract.Model {
    /**
     * Pure delegation with the same argument order. Loading display and lifecycle binding depend
     * on the sync service, not on this class.
     */
    @Override
    public void requestBabyData(IRoleDataSyncService iRoleDataSyncService, LifecycleOwner lifecycleOwner,
                                long dateFrom, long dateTo, String strDate, boolean isShowLoading, long lastSyncTime, RoleDataSyncCallback roleDataSyncCallback) {
        iRoleDataSyncService.syncRoleData(lifecycleOwner,dateFrom,dateTo,strDate,isShowLoading,lastSyncTime,roleDataSyncCallback);
    }

    @Override
    public RoleEntity getRoleData() {
        return BaseApplication.getInstance().getCurrentRole();
    }

    @Override
    public List<DataSourceBean> getBabyWeightDatas(Context context) {
        List<DataSourceBean> datas = new ArrayList<>();
        // Rows come from the database helper for the current role; the order of the returned list
        // is the order of the rows.
        List<TimeLineIndex> list = DbFactory.getInstance().getTimeLineIndexDbOperate().getBabyAverageWeightDatas(getRoleData().getRole_id());
        for (TimeLineIndex entity : list) {
            DataSourceBean bean = new DataSourceBean();
            // Integer division drops the milliseconds, so a local time of 1712345678901 becomes
            // the string "1712345678".
            bean.setDataTime(entity.getLocalTime() / 1000l + "");
            // The stored average is converted first, so the bounds below apply to the value in the
            // displayed unit.
            float averageWeight = NumUtils.changeBabyWeightUnit(context, entity.getBabyContentEntity().getAverageWeight());
            String weightUnit = SharedPreferenceUtils.getBabyWeightUnit(context);
            // The unit preference is read again for each row. Any value other than
            // NumUtils.UNIT_LB takes the second set of bounds.
            if (NumUtils.UNIT_LB.equals(weightUnit)) {
                // Values past a bound are replaced with a fixed value, not clamped to the bound.
                // For example, 40 lb becomes 37, while 36 stays 36. At the low end, 3.5 lb becomes
                // 3.
                if (averageWeight > 36) {
                    averageWeight = 37;
                } else if (averageWeight < 4) {
                    averageWeight = 3;
                }
            } else {
                // Second unit: 17 becomes 16.5 and 1 becomes 1.5. Values from 2 to 16 inclusive
                // pass through unchanged.
                if (averageWeight > 16) {
                    averageWeight = 16.5f;
                } else if (averageWeight < 2) {
                    averageWeight = 1.5f;
                }
            }
            bean.setDataSource(averageWeight);
            datas.add(bean);
            // Logs every weight point at info level. The length and head circumference loops do
            // not log.
            Log.i("------data---weight", " "+bean.toString());
        }
        return datas;
    }

    @Override
    public List<DataSourceBean> getBabyLengthDatas(Context context) {
        List<DataSourceBean> datas = new ArrayList<>();
        // Same flow as the weight list, but it reads average height and converts it with the
        // length unit helper.
        List<TimeLineIndex> list = DbFactory.getInstance().getTimeLineIndexDbOperate().getBabyAverageLengthDatas(getRoleData().getRole_id());
        for (TimeLineIndex entity : list) {
            DataSourceBean bean = new DataSourceBean();
            bean.setDataTime(entity.getLocalTime() / 1000l + "");
            float averageHeight = NumUtils.changeBabyLengthUnit(context, entity.getBabyContentEntity().getAverageHeight());
            String lengthUnit = SharedPreferenceUtils.getBabyLengthUnit(context);
            // For NumUtils.UNIT_IN, anything above 38 becomes 39 and anything below 16 becomes 15.
            // Otherwise, above 100 becomes 102.5 and below 40 becomes 37.5. For example, 120
            // becomes 102.5.
            if (NumUtils.UNIT_IN.equals(lengthUnit)) {
                if (averageHeight > 38) {
                    averageHeight = 39.0f;
                } else if (averageHeight < 16) {
                    averageHeight = 15.0f;
                }
            } else {
                if (averageHeight > 100) {
                    averageHeight = 102.5f;
                } else if (averageHeight < 40) {
                    averageHeight = 37.5f;
                }
            }

            bean.setDataSource(averageHeight);
            datas.add(bean);
        }
        return datas;
    }

    @Override
    public List<DataSourceBean> getBabyHeadCircDatas(Context context) {
        List<DataSourceBean> datas = new ArrayList<>();
        // Head circumference uses the same length unit conversion and preference as body length.
        List<TimeLineIndex> list = DbFactory.getInstance().getTimeLineIndexDbOperate().getBabyAverageHeadCircDatas(getRoleData().getRole_id());
        for (TimeLineIndex entity : list) {
            DataSourceBean bean = new DataSourceBean();
            bean.setDataTime(entity.getLocalTime() / 1000l + "");
            float averageHeadCircumference = NumUtils.changeBabyLengthUnit(context, entity.getBabyContentEntity().getAverageHeadCircumference());
            String lengthUnit = SharedPreferenceUtils.getBabyLengthUnit(context);
            // For NumUtils.UNIT_IN, above 21 becomes 21.5 and below 12 becomes 11.5. Otherwise,
            // above 52 becomes 53 and below 30 becomes 29. For example, 25 becomes 29.
            if (NumUtils.UNIT_IN.equals(lengthUnit)) {
                if (averageHeadCircumference > 21) {
                    averageHeadCircumference = 21.5f;
                } else if (averageHeadCircumference < 12) {
                    averageHeadCircumference = 11.5f;
                }
            } else {
                if (averageHeadCircumference > 52) {
                    averageHeadCircumference = 53f;
                } else if (averageHeadCircumference < 30) {
                    averageHeadCircumference = 29.0f;
                }
            }
            bean.setDataSource(averageHeadCircumference);
            datas.add(bean);
        }
        return datas;
    }
}
