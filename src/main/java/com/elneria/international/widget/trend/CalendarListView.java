package com.elneria.international.widget.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 日期选择日历列表: one group a month, its days as the children. The months stay open, so a tap on a
 * month title does not fold it.
 */
public class CalendarListView extends ExpandableListView {

	public CalendarListView(Context context) {
		super(context);
		init();
	}

	public CalendarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setGroupIndicator(null);
		setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}
}
