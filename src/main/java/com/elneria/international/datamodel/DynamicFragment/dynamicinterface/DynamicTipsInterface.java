/*
 * Base callback with empty defaults for adding a tip entry and for checking a wave entity, so
 * subclasses override either one.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;

public abstract class DynamicTipsInterface {
    /**
     * 添加Tips
     */
    public void addTips(TimeLineEntity timeLineEntity){

    }

    /**
     * 检测能否添加波动
     */
    public void WaveTips(WaveEntity waveEntity) {
    }
}
