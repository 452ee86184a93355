/*
 * Pager adapter over a fixed list of prebuilt page views, where each page's key object is the View
 * itself.
 */
package com.elneria.international.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class DynPagerAdapter extends PagerAdapter {

	ArrayList<View> views;

	public DynPagerAdapter(ArrayList<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view that is already a child of the container is returned as it is, because adding a
		// view that already has a parent throws IllegalStateException.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) == views.get(position)) {
				return views.get(position);
			}
		}
		container.addView(views.get(position));
		return views.get(position);
	}
}
