/*
 * Links a trend screen's time-period controls to TrendRepository. Popups and slot text are drawn
 * by the repository. Clicks are forwarded to the BaseTrendFragmentView passed to the constructor,
 * and the title icon is kept in step with the selected period. It calls that view field directly
 * rather than going through attachView and getView().
 */
package com.elneria.international.presenter.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.common.bean.dynamic.TrendModelBase;
import com.elneria.international.R;
import com.elneria.international.model.trend.TrendRepository;
import com.elneria.international.viewmodel.fragment.BaseTrendFragmentView;

import java.util.Collections;
import java.util.List;

public class BaseTrendPresenter extends BasePresenter<BaseTrendFragmentView> {
	private final  TrendRepository repository;
	private final  BaseTrendFragmentView view;

	public BaseTrendPresenter(TrendRepository repository, BaseTrendFragmentView view){
		this.repository = repository;
		this.view = view;
	}

	@Override
	protected void init() {

	}
	/**
	 * Picks the title icon from the time period: 0 or 3 gives evening, 1 or 2 gives afternoon, 4
	 * gives night, and anything else gives the average icon. For example, the 5 passed on the
	 * average click reaches default and gives t_avg.
	 */
	private void refreshIcon(int time,ImageView titleImgView){
		int icon = R.drawable.t_avg;
		switch (time){
			case 0:
			case 3:
				icon = R.drawable.t_evening;
				break;
			case 1:
			case 2:
				icon = R.drawable.t_afternoon;
				break;
			case 4:
				icon = R.drawable.t_night;
				break;
			default:
				icon = R.drawable.t_avg;
		}
		// A null image view is allowed, in which case only the icon choice is made.
		if (titleImgView!=null){
			titleImgView.setImageResource(icon);
		}
	}
	public void showPeriodPopUp(int timeSlot, final int screenHeight,final int ContentHeight,
								List<DaysCount> list, final ImageView titleImgView) {
		// Sorts the caller's list in place before the popup is built. The overload without an
		// image view leaves the order as given.
		Collections.sort(list, TrendModelBase.GOODS_BY_DayCountEASC);
		repository.showPeriodPopUp(timeSlot,screenHeight,ContentHeight,list, new TrendRepository.onItemclickListener(){
			@Override
			public void onRiJunClick() {
				view.onRiJunClick();
				refreshIcon(5,titleImgView);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click parameter named view shadows the field, so the outer instance is named
				// explicitly.
				BaseTrendPresenter.this.view.onItemClick(parent,view,position,id);
				DaysCount count= (DaysCount) parent.getItemAtPosition(position);
				// The clicked row's own time_period drives the icon, not its position in the list.
				int time=count.getTime_period();
				refreshIcon(time,titleImgView);
			}
		});
	}

	public void showPeriodPopUp(int timeSlot, final int screenHeight,final int ContentHeight,
								List<DaysCount> list) {
		// Forwards clicks only and never changes an icon.
		repository.showPeriodPopUp(timeSlot,screenHeight,ContentHeight,list, new TrendRepository.onItemclickListener(){
			@Override
			public void onRiJunClick() {
				view.onRiJunClick();
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseTrendPresenter.this.view.onItemClick(parent,view,position,id);
			}
		});
	}
	/**
	 * Updates the slot text through the repository and then the icon for the same time. The other
	 * two overloads change only the text.
	 */
	public void refreshTimeSlotText(TextView timeSlotView,int time, ImageView titleImgView) {
		repository.refreshTimeSlotText(timeSlotView,time);
		refreshIcon(time,titleImgView);
	}

	public void refreshTimeSlotText(TextView timeSlotView,int time) {
		repository.refreshTimeSlotText(timeSlotView,time);
	}
	public void refreshTimeSlotText(TextView timeSlotView,int time,int color,boolean isSkinType2) {
		repository.refreshTimeSlotText(timeSlotView,time,color,isSkinType2);
	}

}
