/*
 * Two-method callback: show a loading state, then receive the big-tag model.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.dynamic.BigTagModel;

public interface DynamicSDoctorInterface {
    /**
     * 展示iSdoctorLoading
     */
    void showLoading();
    /**
     * 返回大标签信息
     */
    void backSDoctorData(BigTagModel bigTagEntity);

}
