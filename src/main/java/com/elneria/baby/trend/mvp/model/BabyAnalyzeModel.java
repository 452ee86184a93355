/*
 * Provides the analysis screen's data. Role data comes from the application singleton, and
 * analysis results come from a Retrofit-style API service created through ApiManager.
 */
package com.elneria.baby.trend.mvp.model;

import com.elneria.baby.trend.api.BabyAnalyzeApiService;
import com.elneria.baby.trend.mvp.contract.BabyAnalyzeContract;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.BabyAnalyzeEntity;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.network.manager.ApiManager;

import io.reactivex.Observable;

import java.util.Map;

public class BabyAnalyzeModel implements BabyAnalyzeContract.Model {

    @Override
    public Observable<BaseModel<BabyAnalyzeEntity>> requestAnalyzeBaby(Map<String, Object> map) {
        // Creates the API service from the shared ApiManager on each call and returns its
        // Observable without subscribing. The presenter subscribes to it through addSubscribe.
        return ApiManager.getInstance()
                .create(BabyAnalyzeApiService.class)
                .requestAnalyzeBaby(map);
    }

    @Override
    public RoleEntity getRoleData() {
        // Reads the current role from the application on every call; nothing is cached here.
        return BaseApplication.getInstance().getCurrentRole();
    }

}
