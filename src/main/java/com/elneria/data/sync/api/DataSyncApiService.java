package com.elneria.data.sync.api;

import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.datasync.BabyData;
import com.elneria.common.bean.datasync.BloodPressureData;
import com.elneria.common.bean.datasync.BloodPressureMatchData;
import com.elneria.common.bean.datasync.BodyMeasureData;
import com.elneria.common.bean.datasync.HealthReportsData;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.datasync.WeightData;
import com.elneria.common.bean.datasync.WeightMatchData;
import com.elneria.common.network.api.BaseApiService;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 角色数据同步的接口：分页下载各类数据（time 为游标，单位秒；orderType -1 向更早、1 向更新），上传称重
 */
public interface DataSyncApiService extends BaseApiService {

    @GET("v1/api/baby/download")
    Observable<BaseModel<BabyData>> requestBabyData(@QueryMap Map<String, Object> map);

    @GET("v1/api/bodyIndex/download")
    Observable<BaseModel<WeightData>> requestBodyData(@QueryMap Map<String, Object> map);

    @Headers({URL_BPG})
    @GET("abroad-bpg/v1/api/pressure/download")
    Observable<BaseModel<BloodPressureData>> requestBloodPressureData(@QueryMap Map<String, Object> map);

    @GET("v1/api/bodyGirth/list")
    Observable<BaseModel<BodyMeasureData>> requestBodyMeasureData(@QueryMap Map<String, Object> map);

    @GET("v1/api/match/download")
    Observable<BaseModel<WeightMatchData>> requestS3MatchData(@QueryMap Map<String, Object> map);

    @Headers({URL_BPG})
    @GET("abroad-bpg/v1/api/pressure/matchDownload")
    Observable<BaseModel<BloodPressureMatchData>> requestBloodPressureMatchData(@QueryMap Map<String, Object> map);

    @Headers({URL_BPG})
    @GET("abroad-bpg/v1/api/tips/list")
    Observable<BaseModel<List<TipsData>>> requestBloodPressureTipsData(@QueryMap Map<String, Object> map);

    @GET("v1/api/tips/role")
    Observable<BaseModel<List<TipsData>>> requestRoleTipsData(@QueryMap Map<String, Object> map);

    @GET("v1/api/tips/content")
    Observable<BaseModel<List<TipsData>>> requestContentTipsData(@QueryMap Map<String, Object> map);

    @GET("v1/api/periodReport/list")
    Observable<BaseModel<List<HealthReportsData>>> requestFeedReportsData(@QueryMap Map<String, Object> map);

    /**
     * The caller signs the request itself (query) and sends reqData as a form field; the common
     * parameter interceptor leaves bodyIndex/upload alone.
     */
    @POST("v1/api/bodyIndex/upload")
    @FormUrlEncoded
    Observable<BaseModel> uploadBodyWeightData(@QueryMap Map<String, Object> map, @FieldMap Map<String, Object> formData);

    /**
     * Baby weighings go to the same upload, signed for bodyIndex/upload as well.
     */
    @POST("v1/api/bodyIndex/upload")
    @FormUrlEncoded
    Observable<BaseModel> uploadBabyWeightData(@QueryMap Map<String, Object> map, @FieldMap Map<String, Object> formData);
}
