/*
 * Passes a trend repository and analyze view up to BaseTrendPresenter and keeps its own references
 * to both. Unlike the trend presenter, its constructor does not call init, which is empty anyway.
 */
package com.elneria.international.presenter.fragment;

import com.elneria.international.model.trend.TrendRepository;
import com.elneria.international.presenter.base.BaseTrendPresenter;
import com.elneria.international.viewmodel.fragment.AnalyzeFragmentView;

public class AnalyzeFragmentPresenter extends BaseTrendPresenter {

    private final TrendRepository repository;
    private AnalyzeFragmentView view;

    public AnalyzeFragmentPresenter(TrendRepository repository, AnalyzeFragmentView analyzeFragmentView) {
        super(repository, analyzeFragmentView);
        this.repository = repository;
        view = analyzeFragmentView;
    }

    @Override
    public void init() {

    }
}
