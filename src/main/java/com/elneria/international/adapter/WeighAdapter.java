/*
 * Feeds a ListView with WeighItemModel entries, each row showing a label, a value text and an icon
 * from the app's resources through a Fresco SimpleDraweeView. Row views are reused through the
 * ViewHolder kept in each view's tag, so findViewById runs only when a row is first inflated.
 */
package com.elneria.international.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.model.goweight.WeighItemModel;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;

public class WeighAdapter extends BaseAdapter {

	private ArrayList<WeighItemModel> data ;
	private Context context;
	private LayoutInflater inflater;

	public WeighAdapter(Context context,ArrayList<WeighItemModel> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so the layout's root layout_* attributes are not
			// applied.
			view = inflater.inflate(R.layout.listitem_weight, null);
			holder.itemImgv = (SimpleDraweeView) view.findViewById(R.id.item_img);
			holder.itemTv = (FontTextView) view.findViewById(R.id.item_text);
			holder.itemValueTv = (FontTextView) view.findViewById(R.id.item_value_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The list is indexed without a null check; getCount returns 0 when it is null, so no rows
		// are requested then.
		WeighItemModel item = data.get(position);
		holder.itemTv.setText(item.weighItemKey);
		holder.itemValueTv.setText(item.weighItemValue);
		holder.itemImgv.setImageURI(Uri.parse("res:///" + item.weighItemIcon));
		return view;
	}

	static class ViewHolder {
		 SimpleDraweeView itemImgv;
		 FontTextView itemTv;
		 FontTextView itemValueTv;
	}
}
