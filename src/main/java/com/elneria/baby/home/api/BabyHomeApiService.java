/*
 * Retrofit interface for the baby-home network calls. Each method returns an RxJava Observable of
 * a BaseModel wrapper, so callers subscribe and unwrap the payload. Parameters are passed as loose
 * maps, either as a query string, as form fields (methods marked FormUrlEncoded), or as a raw JSON
 * body. The two blood-pressure calls also send a url_name header with the value BaseUrl_BPG, and
 * their paths start with abroad-bpg. The other calls send no such header. The pressure-assign call
 * combines query parameters with a prebuilt RequestBody whose content must match the declared JSON
 * type.
 */
package com.elneria.baby.home.api;

import com.elneria.baby.home.bean.BPGradeStandard;
import com.elneria.baby.home.bean.UpdateHeight;
import com.elneria.common.base.BaseModel;
import com.elneria.common.network.api.BaseApiService;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BabyHomeApiService extends BaseApiService {
    /**
     * The query map is marked encoded, so Retrofit adds its keys and values to the URL as given,
     * without percent-encoding them. Callers must escape any reserved characters first, or the
     * request URL will be malformed.
     */
    @GET("v1/api/baby/getHeightRemind")
    Observable<BaseModel<UpdateHeight>> getUpdateHeightRemind(@QueryMap(encoded = true) Map<String, Object> queryMap);

    /**
     * 获取血压评级标准
     * GET /abroad-bpg/v1/api/level/list
     */
    @Headers({"url_name:BaseUrl_BPG"})
    @GET("abroad-bpg/v1/api/level/list")
    Observable<BaseModel<List<BPGradeStandard>>> requestBPGradeStandard(@QueryMap Map<String, Object> queryMap);

    /**
     * 体重数据接口 POST /bodyIndex/upload
     */
    @POST("bodyIndex/upload")
    @FormUrlEncoded
    Observable<BaseModel> uploadBodyWeightData(@FieldMap() Map<String, Object> map);

    /**
     * 宝宝成长自动匹配人物接口
     */
    @POST("v1/api/role/updateMatchRole")
    @FormUrlEncoded
    Observable<BaseModel> uploadWeightMatchData(@FieldMap() Map<String, Object> map);

    /**
     * 删除宝宝成长匹配关系接口
     */
    @GET("v1/api/match/deleteMatchRole")
    Observable<BaseModel> requestDeleteMatchData(@QueryMap() Map<String, Object> map);

    /**
     * 血压配对宝宝接口
     */
    @Headers({"url_name:BaseUrl_BPG","Content-Type: application/json","Accept: application/json"})
    @POST("abroad-bpg/v1/api/pressure/assign")
    Observable<BaseModel> assignBloodPressureMatchData(@QueryMap Map<String, Object> queryMap, @Body RequestBody body);

}
