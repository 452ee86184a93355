/*
 * Contract a list screen implements so feed loading can deliver entries or an empty-state message,
 * ask for a refresh, start trend, claim and overseas-scale downloads, report weight download
 * errors and show a footer loading state; every method must be implemented.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.dynamic.TimeLineEntity;

import java.util.ArrayList;

public interface DynamicListInterface {
    /**
     * 返回成就表的数据
     */
    void backDataList(ArrayList<TimeLineEntity> list, long type);

    /**
     * 没有数据的时候调用
     */
    void noData(String Msg, long type);

    /**
     * 底部需要刷新的时候调用
     */
    void refreshList(boolean isNeedChange);

    /**
     * 获取趋势图初始化数据。
     */
    void startInitTrendData();

    /**
     * 获取当前成就表列表数据
     */
    ArrayList<TimeLineEntity> getCurrentDynList();

    /**
     * 开始下载矫正表
     */
    void startDownLoadCliam(long type);

    /**
     * 同步海外体脂秤
     */
    void startDownloadAbroadMixData();

    /**
     * 下载体重没有成功
     */
    void downloadWeightError(String msg);

    /**
     * 显示Footer的Loading
     */
    void showListFooterLoading();
}
