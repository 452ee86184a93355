package com.elneria.international.widget.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新/上拉加载的列表: a ListView whose pull-to-refresh and load-more can each be switched
 * off; the trend popups use it as a plain list with both off.
 */
public class ModXListView extends ListView {
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;

	public ModXListView(Context context) {
		super(context);
	}

	public ModXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModXListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}
}
