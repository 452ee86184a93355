/*
 * Lazily builds and caches one database-operation object per table. Each object wraps the matching
 * DAO taken from the session that GreenDaoManager hands out. getInstance returns the single
 * factory. Each getter is synchronized on that factory, so two threads asking for the same
 * operation at once receive the same object. The DAO session is reached through
 * BaseApplication.getInstance(), so the application object must exist before any getter is first
 * called.
 */
package com.elneria.common.db;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.db.operate.BabyDataDbOperate;
import com.elneria.common.db.operate.BloodPressureDataDbOperate;
import com.elneria.common.db.operate.BloodPressureMatchDataDbOperate;
import com.elneria.common.db.operate.RoleDataSyncDbOperate;
import com.elneria.common.db.operate.TimeLineIndexDbOperate;
import com.elneria.common.db.operate.TipsDataDbOperate;
import com.elneria.common.db.operate.WeightDataDbOperate;
import com.elneria.common.db.operate.WeightMatchDataDbOperate;

public class DbFactory {

    /**
     * Set once by getInstance and never cleared, so the cached operation objects last as long as
     * the process.
     */
    private static DbFactory mInstance = null;
    private WeightDataDbOperate mWeightDataDbOperate;
    private WeightMatchDataDbOperate mWifiScaleMatchDataDbOperate;
    private BloodPressureMatchDataDbOperate mBloodPressureMatchDataDbOperate;
    private BloodPressureDataDbOperate mBloodPressureDataDbOperate;
    private TipsDataDbOperate mTipsDataDbOperate;
    private RoleDataSyncDbOperate mRoleDataSyncDbOperate;
    private BabyDataDbOperate mBabyDataDbOperate;
    private TimeLineIndexDbOperate mTimeLineIndexDbOperate;

    /**
     * The first null check avoids the lock once the factory exists. The second check, inside the
     * class lock, lets only the first thread that gets in create it.
     */
    public static DbFactory getInstance() {
        if (mInstance == null) {
            synchronized (DbFactory.class) {
                if (mInstance == null) {
                    mInstance = new DbFactory();
                }
            }
        }
        return mInstance;
    }

    //角色同步信息
    public synchronized RoleDataSyncDbOperate getRoleDataSyncDbOperate() {
        // An operation object is built on first call and then reused. It keeps the DAO of the
        // session it was built from, even if GreenDaoManager.closeDataBase later drops that
        // session and a new one is made.
        if (mRoleDataSyncDbOperate == null) {
            mRoleDataSyncDbOperate = new RoleDataSyncDbOperate(
                    GreenDaoManager.getInstance(BaseApplication.getInstance()).getDaoSession().getDataSyncTaskDao());
        }
        return mRoleDataSyncDbOperate;
    }
    //婴儿数据
    public synchronized BabyDataDbOperate getBabyDataDbOperate() {
        if (mBabyDataDbOperate == null) {
            mBabyDataDbOperate = new BabyDataDbOperate(
                    GreenDaoManager.getInstance(BaseApplication.getInstance()).getDaoSession().getBabyDataRecordsDao());
        }
        return mBabyDataDbOperate;
    }
     //体重数据操作
    public synchronized WeightDataDbOperate getWeightDataDbOperate() {
        if (mWeightDataDbOperate == null) {
            mWeightDataDbOperate = new WeightDataDbOperate(
                    GreenDaoManager.getInstance(BaseApplication.getInstance()).getDaoSession().getWeightDataRecordsDao());
        }
        return mWeightDataDbOperate;
    }
    // 血压
    public synchronized BloodPressureDataDbOperate getBloodPressureDataDbOperate() {
        if (mBloodPressureDataDbOperate == null) {
            mBloodPressureDataDbOperate = new BloodPressureDataDbOperate(
                    GreenDaoManager.getInstance(BaseApplication.getInstance()).getDaoSession().getBloodPressureDataRecordsDao());
        }
        return mBloodPressureDataDbOperate;
    }

    // 体重待匹配数据
    public synchronized WeightMatchDataDbOperate getWifiScaleMatchDataDbOperate() {
        // Despite the getter's name, this object is built over the weight-match records DAO.
        if (mWifiScaleMatchDataDbOperate == null) {
            mWifiScaleMatchDataDbOperate = new WeightMatchDataDbOperate(
                    GreenDaoManager.getInstance(BaseApplication.getInstance()).getDaoSession().getWeightMatchDataRecordsDao());
        }
        return mWifiScaleMatchDataDbOperate;
    }

    //血压待匹配数据
    public synchronized BloodPressureMatchDataDbOperate getBloodPressureMatchDataDbOperate() {
        if (mBloodPressureMatchDataDbOperate == null) {
            mBloodPressureMatchDataDbOperate = new BloodPressureMatchDataDbOperate(
                    GreenDaoManager.getInstance(BaseApplication.getInstance()).getDaoSession().getBloodPressureMatchDataRecordsDao());
        }
        return mBloodPressureMatchDataDbOperate;
    }

    // 提醒消息
    public synchronized TipsDataDbOperate getTipsDataDbOperate() {
        if (mTipsDataDbOperate == null) {
            mTipsDataDbOperate = new TipsDataDbOperate(
                    GreenDaoManager.getInstance(BaseApplication.getInstance()).getDaoSession().getTipsDataDao());
        }
        return mTipsDataDbOperate;
    }

    //新时间轴
    public synchronized TimeLineIndexDbOperate getTimeLineIndexDbOperate() {
        if (mTimeLineIndexDbOperate == null) {
            mTimeLineIndexDbOperate = new TimeLineIndexDbOperate(
                    GreenDaoManager.getInstance(BaseApplication.getInstance()).getDaoSession().getTimeLineIndexDao());
        }
        return mTimeLineIndexDbOperate;
    }

}
