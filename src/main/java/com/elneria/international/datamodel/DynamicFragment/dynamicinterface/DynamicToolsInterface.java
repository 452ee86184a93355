/*
 * Adds empty defaults to the feed-data callback for tools data, upgrade results, timeline
 * initialisation and body-girth data or a message.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.international.model.dynamic.ToolsEntity;

public abstract class DynamicToolsInterface extends DynamicListDataCallBack {

    /**
     * 返回对应的数据，尺码参考数据
     */
    public void backLockArea(ToolsEntity mList) {

    }

    /**
     * 返回升级的结果
     */
    public void backUpgradeResult(int result) {

    }

    /**
     * 初始化 - 获取信息流TimeLine。
     */
    public void initData() {

    }

    /**
     * 返回维度测量的数据
     */
    public void backBodyGirth(BodyMeasureEntity beforelist, long type) {
    }

    /**
     * Carries a text message for the same type in place of girth measurements.
     */
    public void backBodyGirthMsg(String msg, long type) {
    }
}
