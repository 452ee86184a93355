package com.elneria.livedata;

import androidx.lifecycle.MutableLiveData;

import com.elneria.international.activity.settings.entity.SwitchBean;

import java.util.List;

/**
 * 健康数据同步开关: the health-data sync switches last saved on the server by the health data
 * screen, for the main tabs to check before weighing. One instance for the whole app.
 */
public class HealthSwitchData extends MutableLiveData<List<SwitchBean>> {
    private static HealthSwitchData instance;

    private HealthSwitchData() {
    }

    public static synchronized HealthSwitchData getInstance() {
        if (instance == null) {
            instance = new HealthSwitchData();
        }
        return instance;
    }
}
