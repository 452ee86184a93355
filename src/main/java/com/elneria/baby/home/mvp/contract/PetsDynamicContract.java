/*
 * Declares an MVP contract whose Model and View add nothing to their bases, and whose Presenter
 * only loads pet measurement data.
 */
package com.elneria.baby.home.mvp.contract;

import com.elneria.common.base.IBaseModel;
import com.elneria.common.base.IBaseView;

public interface PetsDynamicContract {
    interface Model extends IBaseModel {

    }

    interface View extends IBaseView {

    }

    interface Presenter  {
        void getPetMeasureData(boolean isFirstIn);
    }
}
