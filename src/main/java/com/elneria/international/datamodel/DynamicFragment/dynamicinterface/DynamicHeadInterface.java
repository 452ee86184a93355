/*
 * Single-method callback that hands back the timeline entity for the top of the feed.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.dynamic.TimeLineEntity;

public interface DynamicHeadInterface {
    /**
     * 返回信息流率顶部信息
     */
    void backHeadData(TimeLineEntity timeLineEntity);
}
