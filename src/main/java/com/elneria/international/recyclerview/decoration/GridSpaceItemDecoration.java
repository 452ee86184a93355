/*
 * Gives every RecyclerView item the same spacing: 5 dp on the left and right and 10 dp below, with
 * the top left untouched.
 */
package com.elneria.international.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.utils.Mod.ModUtils;

public  class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
	private Context mContext;
	public GridSpaceItemDecoration(Context context) {
		mContext = context;
	}
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {

			// The side margins add up, so neighbouring items sit 10 dp apart horizontally.
			outRect.left = ModUtils.dip2px(mContext, 5f);
			outRect.right = ModUtils.dip2px(mContext, 5f);
			outRect.bottom = ModUtils.dip2px(mContext, 10f);
	}
}
