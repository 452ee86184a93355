/*
 * Feeds a ListView with ThirdPartyInfo entries, showing each client's name and an icon loaded from
 * its URL into a Fresco SimpleDraweeView. A recycled row view carries its ViewHolder in its tag,
 * so children are looked up only when a row is first inflated.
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
import com.elneria.international.model.third.ThirdPartyInfo;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;

public class ThirdpartyAdapter extends BaseAdapter {

	private ArrayList<ThirdPartyInfo> data ;
	private Context context;
	private LayoutInflater inflater;

	public ThirdpartyAdapter(Context context,ArrayList<ThirdPartyInfo> data) {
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
			view = inflater.inflate(R.layout.listitem_thirdparty_info, null);
			holder.itemImgv = (SimpleDraweeView) view.findViewById(R.id.item_img);
			holder.itemTv = (FontTextView) view.findViewById(R.id.item_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// There is no null check here; getCount returns 0 for a null list, so the list asks for no
		// rows then.
		ThirdPartyInfo item = data.get(position);
		holder.itemTv.setText(item.clientName);
		// The icon URL string is parsed to a Uri, and SimpleDraweeView loads it.
		holder.itemImgv.setImageURI(Uri.parse(item.clientIconUrl));
		return view;
	}

	static class ViewHolder {
		 SimpleDraweeView itemImgv;
		 FontTextView itemTv;
	}
}
