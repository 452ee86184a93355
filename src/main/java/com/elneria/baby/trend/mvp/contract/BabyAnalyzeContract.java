/*
 * Declares the MVP roles for the baby analysis screen. The presenter loads the current role and
 * then asks the model for an analysis over a time range. The model returns an observable server
 * response. The view then shows the data, a no-data hint or a network error.
 */
package com.elneria.baby.trend.mvp.contract;

import com.elneria.common.base.BaseModel;
import com.elneria.common.base.IBaseModel;
import com.elneria.common.base.IBaseView;
import com.elneria.common.bean.BabyAnalyzeEntity;
import com.elneria.common.bean.RoleEntity;

import io.reactivex.Observable;

import java.util.Map;

public interface BabyAnalyzeContract {

    interface Model extends IBaseModel {
        RoleEntity getRoleData();
        Observable<BaseModel<BabyAnalyzeEntity>> requestAnalyzeBaby(Map<String, Object> map);
    }

    interface View extends IBaseView {

        void showBabyAnalyzeDatas(BabyAnalyzeEntity analyzeEntity);

        void netWorkError();

        void netWorkError(int code, String message);

        void showBabyNoDatas(String noDataHint);

        void initShare();

    }

    interface Presenter {
        void initData();
        RoleEntity getRoleData();
        /**
         * In BabyAnalyzePresenter, the boolean only decides whether a toast is shown when no
         * network is available.
         */
        void getBabyAnalyzeDatas(int startTime, int endTime, boolean isTrendPara);

    }

}
