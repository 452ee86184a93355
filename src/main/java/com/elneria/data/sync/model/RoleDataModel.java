package com.elneria.data.sync.model;

import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.datasync.BabyData;
import com.elneria.common.bean.datasync.BloodPressureData;
import com.elneria.common.bean.datasync.BloodPressureMatchData;
import com.elneria.common.bean.datasync.BodyMeasureData;
import com.elneria.common.bean.datasync.HealthReportsData;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.datasync.WeightData;
import com.elneria.common.bean.datasync.WeightMatchData;
import com.elneria.common.network.manager.ApiManager;
import com.elneria.data.sync.api.DataSyncApiService;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 角色数据同步的数据源：各类数据的远程请求
 */
public class RoleDataModel {

    private DataSyncApiService api() {
        return ApiManager.getInstance().create(DataSyncApiService.class);
    }

    public Observable<BaseModel<BabyData>> requestBabyData(Map<String, Object> map) {
        return api().requestBabyData(map);
    }

    public Observable<BaseModel<WeightData>> requestBodyData(Map<String, Object> map) {
        return api().requestBodyData(map);
    }

    public Observable<BaseModel<BloodPressureData>> requestBloodPressureData(Map<String, Object> map) {
        return api().requestBloodPressureData(map);
    }

    public Observable<BaseModel<BodyMeasureData>> requestBodyMeasureData(Map<String, Object> map) {
        return api().requestBodyMeasureData(map);
    }

    public Observable<BaseModel<WeightMatchData>> requestS3MatchData(Map<String, Object> map) {
        return api().requestS3MatchData(map);
    }

    public Observable<BaseModel<BloodPressureMatchData>> requestBloodPressureMatchData(Map<String, Object> map) {
        return api().requestBloodPressureMatchData(map);
    }

    public Observable<BaseModel<List<TipsData>>> requestBloodPressureTipsData(Map<String, Object> map) {
        return api().requestBloodPressureTipsData(map);
    }

    public Observable<BaseModel<List<TipsData>>> requestRoleTipsData(Map<String, Object> map) {
        return api().requestRoleTipsData(map);
    }

    public Observable<BaseModel<List<TipsData>>> requestContentTipsData(Map<String, Object> map) {
        return api().requestContentTipsData(map);
    }

    public Observable<BaseModel<List<HealthReportsData>>> requestFeedReportsData(Map<String, Object> map) {
        return api().requestFeedReportsData(map);
    }

    public Observable<BaseModel> uploadBodyWeightData(Map<String, Object> map, Map<String, Object> formData) {
        return api().uploadBodyWeightData(map, formData);
    }

    public Observable<BaseModel> uploadBabyWeightData(Map<String, Object> map, Map<String, Object> formData) {
        return api().uploadBabyWeightData(map, formData);
    }
}
