/*
 * Styles the brand_title text view of a RecyclerView row from a DeviceBrandTitleModel, applying
 * each of its three values only when it is present.
 */
package com.elneria.international.model.device;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.widget.common.FontTextView;

public class DeviceBrandTitleViewHolder extends RecyclerView.ViewHolder {
	private Context      mContext;
	private FontTextView brand_title;

	public DeviceBrandTitleViewHolder(Context mContext, View itemView) {
		super(itemView);
		this.mContext = mContext;
		brand_title = (FontTextView) itemView.findViewById(R.id.brand_title);
	}

	/**
	 * An empty title or color, or a margin of 0 or less, leaves that property as it was, so a
	 * recycled row may keep values from its previous binding.
	 */
	public void refreshView(DeviceBrandTitleModel deviceBrandTitleModel, HolderEntity holderEntity) {
		if (!TextUtils.isEmpty(deviceBrandTitleModel.getTitle())) {
			brand_title.setText(deviceBrandTitleModel.getTitle());
		}
		if (!TextUtils.isEmpty(deviceBrandTitleModel.getTextColor())) {
			// Color.parseColor throws IllegalArgumentException on a string it cannot read.
			brand_title.setTextColor(Color.parseColor(deviceBrandTitleModel.getTextColor()));
		}
		if (deviceBrandTitleModel.getLeftMargin() > 0) {
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) brand_title.getLayoutParams();
			params.leftMargin = deviceBrandTitleModel.getLeftMargin();
			brand_title.requestLayout();
		}
	}
}
