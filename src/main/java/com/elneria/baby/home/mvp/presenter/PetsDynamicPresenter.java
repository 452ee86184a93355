/*
 * Connects the pets card's MVP contract to the base presenter, with createModule supplying a new
 * PetsDynamicModel as its model.
 */
package com.elneria.baby.home.mvp.presenter;

import com.elneria.baby.home.mvp.contract.PetsDynamicContract;
import com.elneria.baby.home.mvp.model.PetsDynamicModel;
import com.elneria.common.base.BasePresenter;

public class PetsDynamicPresenter extends BasePresenter<PetsDynamicContract.Model, PetsDynamicContract.View> implements PetsDynamicContract.Presenter {

    @Override
    protected PetsDynamicContract.Model createModule() {
        return new PetsDynamicModel();
    }

    @Override
    public void getPetMeasureData(boolean isFirst) {

    }
}
