/*
 * Success callbacks for the requests BloodConfigurationPresenter makes: the device list, bind and
 * unbind, distribution bind and unbind, distribution detail and list, and the country list.
 * Extending IDeviceBase adds the generic succeed and failed callbacks, and
 * BloodConfigurationPresenter implements all of them.
 */
package com.elneria.international.presenter.device;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;

import java.util.ArrayList;
import java.util.List;

public interface BloodConfiguration extends IDeviceBase {

	void getDeviceListSucceed(ArrayList<BloodPressureEntity> mEntityList);

	void unbindDeviceSucceed(String deviceMac);

	void bindDeviceSucceed(long deviceID, boolean bind_tag);

	void distributionSucceed(long deviceID);

	void getDistributionSucceed(PressureKeyDetails nearbyDistribution, PressureKeyDetails finishDistribution);

	void getCountryListSucceed(List<CountryEntity> countryEntityList);

	void getDistributionListSucceed(ArrayList<DistributionRoleEntity> distributionList);

	void distributionUnBindSucceed(long deviceID, boolean needIsbind);
}
