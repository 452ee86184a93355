/*
 * Declares one Retrofit GET call whose query map is sent with encoded = true, so values go out as
 * given, and whose reply arrives as an Observable of BaseModel.
 */
package com.elneria.baby.trend.api;

import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.BabyAnalyzeEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface BabyAnalyzeApiService {
    /**
     * 获取分析数据
     */
    @GET("v1/api/baby/trendAnalyze")
    Observable<BaseModel<BabyAnalyzeEntity>> requestAnalyzeBaby(@QueryMap(encoded = true) Map<String, Object> params);
}
