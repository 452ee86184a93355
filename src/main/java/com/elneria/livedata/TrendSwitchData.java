package com.elneria.livedata;

import androidx.lifecycle.MutableLiveData;

import com.elneria.international.model.trend.TabModel;

import java.util.List;

/**
 * 趋势开关数据: the trend tab list last saved by the tab settings screens, for the trend chart to
 * rebuild its tabs from. One instance for the whole app.
 */
public class TrendSwitchData extends MutableLiveData<List<TabModel>> {
    private static TrendSwitchData instance;

    private TrendSwitchData() {
    }

    public static synchronized TrendSwitchData getInstance() {
        if (instance == null) {
            instance = new TrendSwitchData();
        }
        return instance;
    }
}
