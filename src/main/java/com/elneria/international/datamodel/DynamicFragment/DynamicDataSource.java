/*
 * Loads the data for the dynamic views (head, list, trend, blood pressure, tips and weight goal)
 * by wrapping each load in a PriorityRunnable and submitting it to the shared
 * PicThreadPoolExecutor. Each runnable builds its value in doSth and passes it to doUi, which
 * hands it to a caller-supplied callback interface. The list load pauses the pool's executor while
 * it builds the list and resumes it in doUi, and the list size then decides whether weight data is
 * downloaded or the claim sync and trend load are started. Tip results are dropped if the app's
 * current role no longer matches the role they were built for.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.app.Activity;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicHeadInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicListInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicSDoctorInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicTipsInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicToolsInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicTrendInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicWeightGoal;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.model.dynamic.DynListDataEntity;
import com.elneria.international.model.dynamic.DynTrendEntity;
import com.elneria.international.model.dynamic.WeightGoalEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;

public class DynamicDataSource {
    /**
     * Shared instance, created on the first getInstance call; it is public, so other code can also
     * read or replace it directly.
     */
    public static DynamicDataSource dataSource;

    public static DynamicDataSource getInstance() {
        // Creates the instance only on the first call; every later call returns that same object.
        if (dataSource == null) {
            dataSource = new DynamicDataSource();
        }
        return dataSource;
    }

    /**
     * 获取head数据
     *
     * @param headData   用于获取HeadModel
     * @param headView   获取数据后需要对其进行刷新
     * @param sDoctorData 获取数据后需要根据预测报告拼装BigTag
     */
    public void getHeadData(final DynamicHeadData headData,
                            final DynamicHeadInterface headView,
                            final DynamicSDoctorData sDoctorData) {

        // Priority 2, a higher number than the 1 given to the trend, tip and weight-goal tasks in
        // this class.
        PriorityRunnable r = new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                // The head model, possibly null, is returned as a plain Object and cast back to
                // TimeLineEntity in doUi.
                TimeLineEntity headModel = headData.getmHeadData(sDoctorData);
                return headModel;
            }

            @Override
            public void doUi(Object obj) {
                TimeLineEntity headModel = (TimeLineEntity) obj;
                headView.backHeadData(headModel);
            }
        };

        PicThreadPoolExecutor.getThreadPooll().sumitTask(r);
    }


    /**
     * 获取listData
     *
     * @param listDataModel
     * @param listInterface
     * @param startRoleID
     */
    public void getListData(final DynamicListData listDataModel, final DynamicListInterface listInterface, final long startRoleID) {

        PriorityRunnable r = new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                // Per its own comment this holds back later tasks in the pool; the matching resume
                // is the first statement of doUi, so tasks submitted after this one wait until the
                // list result is delivered.
                PicThreadPoolExecutor.getThreadPooll().getPoolExecutor().pause();//暂停线程池中后面的任务

                DynListDataEntity entity = new DynListDataEntity();
                entity.setList(listDataModel.initList(startRoleID, listInterface));
                // The role id is stored on the entity so doUi reports the list together with the
                // same id it was built for.
                entity.setStartRoleID(startRoleID);
                return entity;
            }

            @Override
            public void doUi(Object obj) {
                // Resumes before any branch is taken, so the pool runs again even when the list
                // turns out empty.
                PicThreadPoolExecutor.getThreadPooll().getPoolExecutor().resume();//恢复线程池任务
                DynListDataEntity entity = (DynListDataEntity) obj;
                int listsize = entity.getList().size();

                Logger.t("elneria33455").w("listsize=" + listsize);

                // Worked cases: size 0 downloads weight only; sizes 2, 3 or 4 show the list and
                // then download weight; size 1 or any size of 5 or more shows the list and starts
                // the claim sync and trend load.
                if (listsize <= 0) {
                    //本地没有数据，下载体重数据
                    listDataModel.downLoadWeight(startRoleID);
                } else if (listsize == 2 || listsize == 3 || listsize == 4) {

                    //数据较少，先刷新列表再下载体重数据
                    listInterface.backDataList(entity.getList(), entity.getStartRoleID());
                    // The short list is shown first, so the user sees partial data while weight
                    // data for the same role is still being fetched.
                    listDataModel.downLoadWeight(startRoleID);
                    return;

                } else {
                    //获取数据成功
                    listInterface.backDataList(entity.getList(), entity.getStartRoleID());
                    // Only lists of size 1 or of at least 5 reach here; they start the claim sync
                    // and trend load instead of a weight download.
                    listInterface.startDownLoadCliam(startRoleID);
                    listInterface.startInitTrendData();
                }
            }
        };

        PicThreadPoolExecutor.getThreadPooll().sumitTask(r);
    }

    /**
     * 获取人体状态数据
     *
     * @param data
     * @param dsdi
     */
    public void getSDoctorData(DynamicSDoctorData data, DynamicSDoctorInterface dsdi) {
        // A null data object ends the call silently, so the interface receives no callback; this
        // method does not go through the thread pool.
        if (data == null)
            return;

        data.getBigTagModel(dsdi);
    }

    /**
     * 同步数据
     *
     * @param context
     * @param user_id
     * @param currentRole_id
     * @param dynamicDownLoadDataClaim
     */
    public void startDownLoadingClaim(Context context, long user_id, long currentRole_id, DynamicDownLoadDataClaim.DataClaimLisListener dynamicDownLoadDataClaim) {
        // A new DynamicDownLoadDataClaim bound to the given context is made for each call; its
        // results go to the supplied listener.
        new DynamicDownLoadDataClaim(context).downLoadDataClaim(user_id, currentRole_id, false, dynamicDownLoadDataClaim);

    }

    /**
     * 获取某条记录工具数据
     *
     * @param baby_role_id
     * @param tools
     * @param dti
     */
    public void getBodyMeasurements(long baby_role_id, DynamicTools tools, DynamicToolsInterface dti) {

        // Delegates on the caller's thread; whatever tools does with dti decides how the result is
        // delivered.
        tools.getLastBodyMeasureEntity(baby_role_id, dti);
    }

    public void initTrendData(final long user_id, final long currentRole_id, final long todayBodyLocalTime, final DynamicTools dynamicTools, final DynamicTrendInterface dynamicTrendInterface) {

        PriorityRunnable<DynTrendEntity> r = new PriorityRunnable<DynTrendEntity>(1) {

            @Override
            public DynTrendEntity doSth() {
                DynTrendEntity trendEntity = dynamicTools.getTrendData(user_id, currentRole_id, todayBodyLocalTime);
                return trendEntity;
            }

            @Override
            public void doUi(DynTrendEntity trendEntity) {
                // currentRole_id is handed back with the trend so the receiver can tell which role
                // the data belongs to.
                dynamicTrendInterface.backTrendData(trendEntity, currentRole_id);
            }
        };

        PicThreadPoolExecutor.getThreadPooll().sumitTask(r);
    }

    /**
     * 血压数据
     *
     * @param mContext
     * @param user_id
     * @param currentRole_id
     * @param todayBodyLocalTime
     * @param dynamicTools
     * @param dynamicTrendInterface
     */
    public void initBloodTrendData(final Activity mContext, final long user_id, final long currentRole_id, final long todayBodyLocalTime, final DynamicTools dynamicTools, final BackResultInterface dynamicTrendInterface) {

        PriorityRunnable<BloodTrendEntiy> r = new PriorityRunnable<BloodTrendEntiy>(1) {
            @Override
            public BloodTrendEntiy doSth() {
                BloodTrendEntiy trendEntity = dynamicTools.getBloodTrendData(user_id, currentRole_id, todayBodyLocalTime);
                return trendEntity;
            }

            @Override
            public void doUi(BloodTrendEntiy trendEntity) {
                // The old time is stamped at delivery in doUi and only on a non-null entity; a
                // null result is still passed to result().
                if (trendEntity != null) {
                    trendEntity.setOldTime(DateFormatUtils.getOldTime(6));
                }
                dynamicTrendInterface.result(trendEntity);
            }
        };
        PicThreadPoolExecutor.getThreadPooll().sumitTask(r);


    }

    /**
     * 晨晚与体脂波动tips
     *
     * @param context
     * @param body
     * @param dti
     */
    public void startLoadWaveTips(Context context, BodyIndexEntity body, DynamicTipsInterface dti) {

        // Both checks are submitted as separate pool tasks, so their WaveTips callbacks may arrive
        // in either order or not at all.
        isHasMorningEveningWaveTips(context, body, dti);//晨晚波动判断
        isHasFatNormalWaveTips(context, body, dti);//体脂波动判断
    }

    public void isHasMorningEveningWaveTips(final Context mContext, final BodyIndexEntity body, final DynamicTipsInterface dynamicTipsInterface) {
        // A missing body or any non-zero abnormal flag, for example 1, means no morning-evening
        // task is submitted at all.
        if (body == null || body.getAbnormalFlag() != 0) {
            return;
        }

        PriorityRunnable mWaveRun = new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                // Without a context no wave entity is built and doUi receives null.
                if (mContext == null)
                    return null;
                synchronized (this) {
                    MorningEveningWave morningEveningWave = new MorningEveningWave();
                    WaveEntity waveEntity = morningEveningWave.isEstablish(mContext, body);//晨起晚睡判断

                    return waveEntity;
                }
            }

            @Override
            public void doUi(Object obj) {
                WaveEntity entity = (WaveEntity) obj;
                // The tip is delivered only if the body's role is still the app's current role
                // when the task finishes, so a role switch during loading drops it.
                if (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == body.getRole_id()) {//当前选择角色判断
                    dynamicTipsInterface.WaveTips(entity);
                }
            }
        };
        PicThreadPoolExecutor.getThreadPooll().sumitTask(mWaveRun);
    }

    /**
     * Unlike the morning-evening check, this task is submitted whatever the body's abnormal flag
     * is.
     */
    public void isHasFatNormalWaveTips(final Context mContext, final BodyIndexEntity body, final DynamicTipsInterface dynamicTipsInterface) {
        PriorityRunnable mWaveRun = new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                if (mContext == null)
                    return null;
                synchronized (this) {
                    FatNormalWave mfatWave = new FatNormalWave();
                    WaveEntity waveEntity = mfatWave.trigger(mContext, body);
                    return waveEntity;
                }
            }

            @Override
            public void doUi(Object obj) {
                WaveEntity entity = (WaveEntity) obj;
                // Same current-role check as the morning-evening tip: a result for a role that is
                // no longer selected is discarded.
                if (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == body.getRole_id()) {//当前选择角色判断
                    dynamicTipsInterface.WaveTips(entity);
                }
            }
        };
        PicThreadPoolExecutor.getThreadPooll().sumitTask(mWaveRun);
    }

    /**
     * 获取S3用户的Tips
     *
     * @param mContext
     * @param currentRole
     * @param dynamicTipsInterface
     */
    public void isHasForS3UsersTips(final Context mContext, final RoleEntity currentRole, final DynamicTipsInterface dynamicTipsInterface) {

        PriorityRunnable mWaveRun = new PriorityRunnable(1) {
            @Override
            public Object doSth() {

                // A new S3UsersTips is created on every run, using the context and role captured
                // when the task was submitted.
                WaveEntity s3WaveEntity = new S3UsersTips(mContext).addTipsForS3Users(currentRole);
                return s3WaveEntity;
            }

            @Override
            public void doUi(Object obj) {
                WaveEntity entity = (WaveEntity) obj;
                // Compares the role captured at submission with the app's current role at delivery
                // time; a mismatch discards the tip.
                if (AppUtil.getApp(mContext).getCurrentRole().getRole_id() == currentRole.getRole_id()) {//当前选择角色判断
                    dynamicTipsInterface.WaveTips(entity);
                }
            }
        };

        PicThreadPoolExecutor.getThreadPooll().sumitTask(mWaveRun);
    }

    /**
     * Tips
     *
     * @param tipsDataSource
     * @param dynamicTipsInterface
     */
    public void initTips(final TipsDataSource tipsDataSource, final DynamicTipsInterface dynamicTipsInterface) {
        PriorityRunnable<TimeLineEntity> mTipsRun = new PriorityRunnable<TimeLineEntity>(1) {

            @Override
            public TimeLineEntity doSth() {

                TimeLineEntity timeLineEntity = tipsDataSource.getSkeletalTips();
                return timeLineEntity;
            }

            @Override
            public void doUi(TimeLineEntity timeLineEntity) {
                // A null skeletal tip means there is nothing to add, so the interface is not
                // called.
                if (timeLineEntity != null) {
                    dynamicTipsInterface.addTips(timeLineEntity);
                }
            }
        };
        PicThreadPoolExecutor.getThreadPooll().sumitTask(mTipsRun);
    }


    public void addBindEmailTips(final TipsDataSource tipsDataSource, final DynamicTipsInterface dynamicTipsInterface) {
        PriorityRunnable<TimeLineEntity> mAddBindEmailTips = new PriorityRunnable<TimeLineEntity>(1) {

            @Override
            public TimeLineEntity doSth() {

                TimeLineEntity timeLineEntity = tipsDataSource.getBindEmailTips();
                return timeLineEntity;
            }

            @Override
            public void doUi(TimeLineEntity timeLineEntity) {
                // As with the skeletal tips, only a non-null bind-email tip is passed to addTips.
                if (timeLineEntity != null) {
                    dynamicTipsInterface.addTips(timeLineEntity);
                }
            }
        };
        PicThreadPoolExecutor.getThreadPooll().sumitTask(mAddBindEmailTips);
    }

    /**
     * 获取目标体重
     *
     * @param mContext
     * @param currentRole
     * @param body
     * @param dynamicWeightGoal
     */
    public void getWeightGoal(final Context mContext, final RoleEntity currentRole, final BodyIndexEntity body, final DynamicWeightGoal dynamicWeightGoal) {

        PriorityRunnable<WeightGoalEntity> mGetWeightGoal = new PriorityRunnable<WeightGoalEntity>(1) {

            @Override
            public WeightGoalEntity doSth() {
                // The degree is computed before the null check on currentRole, so
                // calculateWeightDegree receives the role even when it is null.
                float degree = ModUtils.calculateWeightDegree(currentRole, body);
                WeightGoalEntity weightGoalEntity = new WeightGoalEntity();
                // The goal weight is set only for a non-null role; otherwise the entity keeps its
                // default goal weight.
                if (currentRole != null) {
                    weightGoalEntity.setGoalWeight(currentRole.getGoal_weight());
                }
                // A degree of exactly 0 is stored as 1.0, while any other value is kept, for
                // example 0.4 stays 0.4.
                weightGoalEntity.setGoalPercent(degree == 0 ? 1.0f : degree);

                // The object returned by builer is what reaches doUi, not necessarily the entity
                // filled in above.
                WeightGoalEntity weightGoal = weightGoalEntity.builer(mContext);
                return weightGoal;
            }

            @Override
            public void doUi(WeightGoalEntity timeLineEntity) {
                // A null result from builer is dropped, so weightGoal is called only with a built
                // entity.
                if (timeLineEntity != null) {
                    dynamicWeightGoal.weightGoal(timeLineEntity);
                }
            }
        };
        PicThreadPoolExecutor.getThreadPooll().sumitTask(mGetWeightGoal);
    }
}
