/*
 * Presenter for the trend screen that hands its repository and view to BaseTrendPresenter and
 * keeps its own references to both. The constructor calls the empty init, so any further behaviour
 * lives in the base class.
 */
package com.elneria.international.presenter.fragment;

import com.elneria.international.model.trend.TrendRepository;
import com.elneria.international.presenter.base.BaseTrendPresenter;
import com.elneria.international.viewmodel.fragment.TrendFragmentView;

public class TrendFragmentPresenter extends BaseTrendPresenter {

    private TrendRepository repository;
    private TrendFragmentView view;

    public TrendFragmentPresenter(TrendRepository repository, TrendFragmentView view) {
        super(repository, view);
        this.repository = repository;
        this.view = view;
        init();
    }

    @Override
    public void init() {
    }

}
