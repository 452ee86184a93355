/*
 * Supplies wheel item text for a consecutive range of month numbers set by setData, showing 0 as a
 * birth label and other values with a singular or plural month suffix. Until setData runs, and
 * after release, the count is 0 and the text is empty. getItemValue and getItemIndex map between
 * wheel positions and month numbers.
 */
package com.elneria.baby.trend.widget.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.baby.trend.R;

import java.util.ArrayList;
import java.util.List;

public class MonthAdapter extends adpAbstractWheelTextAdapter{
	private List<Integer> list = null;
	private Context mContext;
	public MonthAdapter(Context context) {
		super(context, R.layout.item_layout, 0);
		setItemTextResource(R.id.sex_name);
		this.mContext=context;
	}
	/**
	 * Replaces the list with the inclusive range, so 0 to 3 gives four items 0, 1, 2, 3, while
	 * first greater than last leaves it empty.
	 */
	public void setData(int first,int last) {
		list=new ArrayList<Integer>();
		for(int i=first;i<=last;i++){
			list.add(i);
		}
		notifyDataChangedEvent();
		notifyDataInvalidatedEvent();
	}
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return super.getItem(index, convertView, parent);
	}
	@Override
	public int getItemsCount() {
		return (list != null) ? list.size():0;
	}
	@Override
	public CharSequence getItemText(int index) {
		if (list != null) {
			// clamp an out-of-range index to the last item
			if (index >= list.size()) {
				index = list.size() - 1;
			}
			// Only the value 1 uses the singular string; 2 and above use the plural one.
			if(list.get(index) == 0){
				return mContext.getResources().getString(R.string.Babyanalyze_analyze_analyze_birth);
			}else if(list.get(index) == 1){
				return list.get(index)+" "+mContext.getResources().getString(R.string.Babyanalyze_analyze_analyze_smonth);
			}else{
				return list.get(index)+" "+mContext.getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths);
			}
				
		} else {
			return "";
		}
	}
	protected void notifyDataChangedEvent(){
		super.notifyDataChangedEvent();
	}
	public int getItemValue(int position) {
		if (null !=list) {
			for (int i = 0; i < list.size(); i++) {
				if (i ==position) {
					return list.get(i);
				}
			}
		}
		return -1;
	}
	/**
	 * Returns the first matching position, or -1 if the value is absent or no data is set.
	 */
	public int getItemIndex(int value) {
		if (null !=list) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) ==value) {
					return i;
				}
			}
		}
		return -1;
	}
	public void release(){
		if(null!=list){
			list.clear();
		}
		list=null;
		mContext=null;
	}
}
