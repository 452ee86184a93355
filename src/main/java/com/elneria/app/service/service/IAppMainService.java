package com.elneria.app.service.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider, so other modules reach these app features by lookup rather than a direct class
 * dependency.
 */
public interface IAppMainService extends IProvider {

    /**
     * 判断是否是绑定了体脂秤
     */
    boolean hasBodyFatScale(Context context);

    /**
     * 切换角色
     */
    void switchRole(Context context, String role);

    /**
     * 切换角色用户
     */
    void roleChooseDialogShow(Activity context, View view);

    /**
     * 里程碑功能
     */
    void milestoneDialogShow(Context context);

    /**
     * 同步三星健康体重数据
     */
    void synchronousSamsungHealthWeight(Context context);

    /**
     * dataId names the blood pressure record to push to the third-party service.
     */
    void synchronousToThirdBloodPressure(Context context, String dataId);
    /**
     * Takes no Context, unlike the neighbouring sync calls; only the record id is passed.
     */
    void synchronousGoogleFitWeight(String dataId);
     void initGoogleFit(Context context);

    /**
     * 获取创建角色数据
     * @param context
     * @return
     */
    String getAllCreatedRole(Context context);

    /**
     * 删除角色
     */
    void deleteRole(Context context, long uerId, long roleId, DeleteCallBack deleteCallBack);

    /**
     * 修改角色数据
     * @param context
     */
    void changeRoleInfoPresenter(Context context,String createRole);

    /**
     * 获取修改角色标示
     * @return
     */
    String getChangeRoleInfoFlag();

    /**
     * 删除身体秤数据
     * @param context
     * @param dataId 体重记录ID
     * @param callback 删除回调
     */
    void deleteWeightData(Context context, String dataId, DeleteCallBack callback);

    /**
     * 删除血压计数据
     * @param context
     * @param dataId 血压记录ID
     * @param callback 删除回调
     */
    void deleteBloodPressureData(Context context, String dataId, final DeleteCallBack callback);

    /**
     * 删除健康体检报告数据
     *
     * @param context
     * @param dataId 记录ID
     * @param callback 删除回调
     */
    void deleteHealthReportData(Context context, String dataId, DeleteCallBack callback);

    /**
     * 删除比赛数据
     *
     * @param activity
     * @param view
     * @param recordId 记录ID
     * @param callback 删除回调
     */
    void deleteMatchData(Activity activity,  View view, String recordId, DeleteCallBack callback);

}
