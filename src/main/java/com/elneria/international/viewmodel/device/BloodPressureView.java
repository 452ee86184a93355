/*
 * Extends BaseView with the callbacks a blood pressure screen receives: device list, bind and
 * unbind results (unbind identified by macId), distribution list, details and unbind results, a
 * country list, and one shared failed callback that carries only an error message string.
 */
package com.elneria.international.viewmodel.device;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.viewmodel.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface BloodPressureView extends BaseView {
    void getDeviceListSucceed(ArrayList<BloodPressureEntity> list);
    void unbindDeviceSucceed(String macId);
    void bindDeviceSucceed(long userId,boolean hasDistribution);
    void failed(String errMsg);
    void distributionSucceed(long distributionListSize);
    void distributionUnBindSucceed(long pressureKey,boolean hasSelf);
    void getDistributionListSucceed(ArrayList<DistributionRoleEntity> list);
    void getDistributionSucceed(PressureKeyDetails keyDetails,PressureKeyDetails selfInvite);
    void getCountryListSucceed(List<CountryEntity> countryEntityList);





}
