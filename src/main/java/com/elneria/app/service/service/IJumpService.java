package com.elneria.app.service.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for opening screens, so a module can navigate without referring to the target
 * classes. Most entries accept any Context. jumpToAdultWeight and jumpToBabyWeight require an
 * Activity, so callers holding only an application Context cannot use them. In
 * jumpFromMatchToAddNewUser, callbackTag and callbackCode travel with the user id, type and sex
 * into the add-user flow. The Tip details entry passes every displayed field as a separate string
 * rather than an id.
 */
public interface IJumpService extends IProvider {

    /**
     * 跳转到目标体重详情页面
     *
     * @param context context
     */
    void jumpToWeightGoal(Context context);

    /**
     * 跳转到设置平均血压页面
     *
     * @param context context
     */
    void jumpToSetAvgBloodPressure(Context context);

    /**
     * 跳转到血压详情页
     *
     * @param context         上下文
     */
    void jumpToBloodPressureDetails(Context context, String address, int yWidth);

    /**
     * 跳转到体脂秤详情页
     *
     * @param context         上下文
     */
    void jumpToWeightDetails(Context context, String address, int yWidth);

    /**
     * 跳转到宝宝详情
     *
     * @param context context
     * @param childid childId
     * @param babyage 宝宝年龄
     * @param Energy  Energy
     * @param sex     宝宝性别
     */
    void jumpToBabyDetails(Context context, long childid, long babyage, long Energy, int sex);

    /**
     * 跳转到添加新用户
     *
     * @param context context
     */
    void jumpToAddNewUser(Context context);

    /**
     * 跳转到成人体重测量页面
     *
     * @param context context
     */
    void jumpToAdultWeight(Activity context);

    /**
     * 跳转到宝宝体重测量页面
     *
     * @param context context
     */
    void jumpToBabyWeight(Activity context);

    /**
     * 跳转到测量提醒页
     *
     * @param context context
     */
    void jumpToMeasurementReminder(Context context);

    /**
     * 跳转到身体测量详情页面
     *
     * @param context context
     */
    void jumpToBodyMeasureDetails(Context context);


    /**
     * 跳转到健康体检报告详情页面
     *
     * @param context context
     */
    void jumpToReportDetails(Context context, String reportId);


    /**
     * 跳转到体重选择人种页面
     *
     * @param context         上下文
     */
    void jumpToSelectRace(Context context);


    /**
     * 跳转到Tip详情页面
     *
     * @param context  context
     */
    void jumpToTipsDetails(Context context, String picture, String technology, String title, String content, String source);

    /**
     * 跳转到宝宝记录
     *
     * @param context      context
     * @param defaultValue defaultValue
     */
    void jumpToBabyRecord(Context context, int defaultValue);

    /**
     * 进入用户资料设置
     *
     * @param context           context
     */
    void jumpToUserProfile(Context context, String partnerId);

    /**
     * 进入帮助
     *
     * @param context context
     */
    void jumpToHelp(Context context);

    /**
     * 跳转我的页面
     *
     * @param context context
     */
    void jumpToMine(Context context);

    /**
     * 健康指标半背景页
     *
     * @param context   context
     * @param isSetting isSetting
     */
    void jumpToTrendFragment(Context context, boolean isSetting);

    /**
     * 宝宝修改身高
     *
     * @param context context
     */
    void jumpToUpdateBabyHeight(Context context);

    /**
     * 从智能比赛跳转到添加用户流程
     *
     * @param context context
     * @param type    type
     * @param sex     sex
     */
    void jumpFromMatchToAddNewUser(Context context, String callbackTag, long callbackCode, long userID, int type, int sex);


    /**
     * 分享界面
     *
     * @param activity
     */
    void jumpToShareToImageAct(Activity activity, String imageUrl);


    /**
     * 跳转到平衡测试：有记录时进历史页，否则进引导页
     */
    void jumpToBalanceTest(Context context);
}
