/*
 * View contract for the blood analysis screen. It redraws from a details entity, updates the shown
 * date range, toggles an int-coded empty state and exposes its LineChartView.
 */
package com.elneria.international.viewmodel.fragment;

import com.elneria.international.model.trend.BloodAnalyzeDetailsEntity;

import yzn.com.hellochart.view.LineChartView;

public interface BloodFragmentView extends BaseTrendFragmentView {
	void refreshView(BloodAnalyzeDetailsEntity bloodAnalyzeDetailsEntity);
	void refreshDate(String startDate, String endDate, boolean titleIsClose);
	void isEmpty(int isEmpty);
	LineChartView getLineChartView();
}
