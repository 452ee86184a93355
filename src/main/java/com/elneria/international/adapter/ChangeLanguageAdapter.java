/*
 * Feeds an array of language names to a list and marks one row with a right arrow. The selected
 * index is set at construction and through setSelectedPosition. getView shows the arrow only on
 * the row whose position equals that index.
 */
package com.elneria.international.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elneria.international.R;
import com.elneria.international.widget.common.FontTextView;

public class ChangeLanguageAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	String array[] = null;
	private int selectedPosition;

	public ChangeLanguageAdapter(Context context, String[] array, int selectedPosition) {

		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.array = array;
		this.selectedPosition = selectedPosition;
	}
	public void setSelectedPosition(int  selectedPosition){
		// Only stores the index, and rows change on their next getView, so the list has to be
		// refreshed for the arrow to move.
		this.selectedPosition = selectedPosition;
	}
	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is provided, so callers work with the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row root's layout parameters are not resolved
			// against the list.
			view = mInflater.inflate(R.layout.item_change_language, null, false);
			holder.languageTv = (FontTextView)view
					.findViewById(R.id.item_change_language_tv);
			holder.rightArrow = (ImageView)view
					.findViewById(R.id.item_change_language_right_arrow);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.languageTv.setText(array[position]);
		// An index outside the array, such as -1, leaves every arrow hidden.
		if (position == selectedPosition){
			holder.rightArrow.setVisibility(View.VISIBLE);
		}else {
			holder.rightArrow.setVisibility(View.GONE);
		}

		return view;
	}

	class ViewHolder {
		public FontTextView languageTv;
		public ImageView rightArrow;
	}

}
