/*
 * Base callback with empty defaults for a newly added feed entry and for the server-maintenance
 * notice, so subclasses override only what they need.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.dynamic.TimeLineEntity;

public abstract class DynamicListDataCallBack {

    /**
     * 返回增加信息流的方法
     */
    public void isAddFeedBack(TimeLineEntity timeLineEntity){

    }

    /**
     * 服务端维护时的回调
     */
    public void isUpgrading(){

    }
}
