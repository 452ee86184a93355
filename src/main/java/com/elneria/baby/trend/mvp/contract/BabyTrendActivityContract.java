/*
 * Declares the trend activity's MVP roles: empty model and view markers, and a presenter that has
 * only initData.
 */
package com.elneria.baby.trend.mvp.contract;

import com.elneria.common.base.IBaseModel;
import com.elneria.common.base.IBaseView;

public interface BabyTrendActivityContract {

    interface Model extends IBaseModel {
    }

    interface View extends IBaseView {

    }

    interface Presenter {
        void initData();

    }

}
