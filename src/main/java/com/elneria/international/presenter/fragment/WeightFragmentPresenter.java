/*
 * Attaches a weight view through BasePresenter and adds nothing else. init is empty and the
 * constructor never calls it.
 */
package com.elneria.international.presenter.fragment;

import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.fragment.WeightFragmentView;

public class WeightFragmentPresenter extends BasePresenter<WeightFragmentView> {

    public WeightFragmentPresenter(WeightFragmentView view) {
        attachView(view);
    }

    @Override
    public void init() {
    }


}
