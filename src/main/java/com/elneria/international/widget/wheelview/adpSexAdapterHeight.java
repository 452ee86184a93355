/*
 * Wheel adapter that takes item text from one of two sources: a list built from a number range or
 * from country names, or a plain string array. Whenever the list is not null it wins for count,
 * text and lookup alike, so clearList must run before an array set with setSEXS is shown. Each
 * setData rebuilds the list and then fires the changed and invalidated events so the wheel
 * redraws. getItemIndex maps a stored value back to its position so a wheel can be preselected.
 */
package com.elneria.international.widget.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.model.device.CountryEntity;

import java.util.ArrayList;
import java.util.List;

public class adpSexAdapterHeight extends adpAbstractWheelTextAdapter {
	int key = 2;
	/** Adpter's SEX array */
	public String SEXS[] = null;
	
	private List<Object> list = null;

	int mini = 0;
	int max = 100;

	private Context mContext;

	/**
	 * Constructor
	 */
	public adpSexAdapterHeight(Context context, String SEXS[]) {
		super(context, R.layout.sex_select_layout, 0);
		this.setItemTextResource(R.id.sex_name);
		this.mContext = context;
		this.SEXS = SEXS;
	}

	public adpSexAdapterHeight(Context context, List<Object> list) {
		super(context, R.layout.sex_select_layout, 0);
		this.setItemTextResource(R.id.sex_name);
		this.mContext = context;
		this.list = list;
	}
	
	public adpSexAdapterHeight(Context context, int key, int min, int max) {
		super(context, R.layout.sex_select_layout, 0);
		this.setItemTextResource(R.id.sex_name);
		this.mContext = context;
		this.mini = min;
		this.max = max;
		setData(key, mini, max);
	}

	public adpSexAdapterHeight(Context context, int key, int min, int max,boolean isMonth) {
		super(context, R.layout.sex_select_layout, 0);
		this.setItemTextResource(R.id.sex_name);
		this.mContext = context;
		this.mini = min;
		this.max = max;
		setData(key, mini, max,isMonth);
	}
	public void setSEXS(String SEXS[]) {
		this.SEXS = SEXS;
		// These events fire even if a list is set, and that list still takes precedence over the
		// new array.
		notifyDataChangedEvent();
		notifyDataInvalidatedEvent();
	}
	public void clearList() {
		list = null;
	}
	public void clearSEXS() {
		SEXS = null;
	}
	/**
	 * Uses the country layout but the same text id, and fills the list with each country's name in
	 * the given order.
	 */
	public adpSexAdapterHeight(Context context, ArrayList<CountryEntity> countrys) {
		super(context, R.layout.country_select_layout, 0);
		this.setItemTextResource(R.id.sex_name);
		setData(countrys);
	}
	
	public void setData(int key, int min, int max, boolean isMonth){
		list=new ArrayList<>();
		// x starts one below min and grows by key while it is under max. With key 1, min 1 and max
		// 12, that gives 1 to 12; with key 2, min 1 and max 5, it gives 2, 4 and 6.
		int x = min - 1;
		for (int i = 0; i < max; i++) {
			if(x<max){
				x = x + key;
				// Month names are used only when isMonth is set, max is at most 12 and the phone
				// is not Chinese. The number is then reformatted from the MM pattern to MMM;
				// otherwise it is stored as an Integer.
				if(isMonth&&max<=12&& !PhoneUtils.isChinese()){
					String month= DateFormatUtils.changeOldTimeStringToNewTimeString(x+"","MM", "MMM");
					list.add(month);
				}else{
					list.add(x);
				}
			}
		}
		notifyDataChangedEvent();
		notifyDataInvalidatedEvent();
	}
	
	private void setData(ArrayList<CountryEntity> countrys){
		this.list = new ArrayList<Object>();
		for(int i = 0;i < countrys.size();i++){
			list.add(countrys.get(i).getName());
		}
		notifyDataChangedEvent();
		notifyDataInvalidatedEvent();
	}

	public void setData(int key, int min, int max) {
		list=new ArrayList<>();
		int x = min - 1;
		for (int i = 0; i < max; i++) {
			if(x<max){
				x = x + key;
				// Single digits get a leading zero, e.g. 5 becomes "05" while 12 stays "12", and
				// the values are stored as strings.
				String xs=(x < 10 ? ("0" + x) : (x + ""));
				list.add(xs);
			}
		}
		notifyDataChangedEvent();
		notifyDataInvalidatedEvent();
	}


	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}
	@Override
	public int getItemsCount() {
		if (list != null) {
			return list.size();
		}
		return SEXS.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (list != null) {
			if(index >= list.size())
			{
				// An index past the end is clamped to the last item, e.g. index 15 on a 12-item
				// list returns the twelfth entry.
				index = list.size()-1;
			}
			return "" + list.get(index);
		}
		return SEXS[index];
	}

	@Override
	protected void notifyDataChangedEvent() {
		super.notifyDataChangedEvent();
	}
	/**
	 * Returns the index of the given item text, or -1 if it is not found
	 */
	public int getItemIndex(String data) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof Integer && data instanceof String) {
					// Integer items are compared by numeric value, so "05" matches 5. Text that is
					// not a number makes parseInt throw here.
					if ((Integer) list.get(i) == Integer.parseInt(data)) {
						return i;
					}
				} else {
					// String items need exact equality, so "5" does not match a stored "05".
					if (list.get(i) instanceof String && list.get(i).equals(data)) {
						return i;
					}
				}
			}
			return -1;
		}else if(SEXS != null&&SEXS.length>0){
			for(int i = 0;i < SEXS.length;i++) {
				if (data.equals(SEXS[i])) {
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * After release the list is null, so count and text fall back to the SEXS array.
	 */
	public void release(){
		if(list!=null){
			list.clear();
		}
		list = null;
		mContext=null;
	}
}
