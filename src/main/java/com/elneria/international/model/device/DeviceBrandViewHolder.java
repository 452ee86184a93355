/*
 * Shows a DeviceBrandModel's name in the brand text view of a RecyclerView row, skipping an unset
 * color or margin the same way DeviceBrandTitleViewHolder does.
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

public class DeviceBrandViewHolder extends RecyclerView.ViewHolder {
	private Context      mContext;
	private FontTextView brand;

	public DeviceBrandViewHolder(Context mContext, View itemView) {
		super(itemView);
		this.mContext = mContext;
		brand = (FontTextView) itemView.findViewById(R.id.brand);
	}

	public void refreshView(DeviceBrandModel deviceBrandModel, HolderEntity holderEntity) {
		if (!TextUtils.isEmpty(deviceBrandModel.getName())) {
			brand.setText(deviceBrandModel.getName());
		}
		if (!TextUtils.isEmpty(deviceBrandModel.getTextColor())) {
			brand.setTextColor(Color.parseColor(deviceBrandModel.getTextColor()));
		}
		// The cast needs brand's layout params to be RecyclerView.LayoutParams, or it throws
		// ClassCastException; requestLayout makes the changed leftMargin take effect on the next
		// layout pass.
		if (deviceBrandModel.getLeftMargin() > 0) {
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) brand.getLayoutParams();
			params.leftMargin = deviceBrandModel.getLeftMargin();
			brand.requestLayout();
		}
	}
}
