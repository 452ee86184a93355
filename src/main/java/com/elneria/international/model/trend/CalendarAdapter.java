/*
 * Builds an expandable list of months, each group a title from groupData and its one child a grid
 * of up to six week rows of seven day cells. getChildView inflates the six rows once per new view
 * and caches their cells in holders. On every bind it shows as many rows as the month's map holds
 * and fills each cell through setData. setData styles a cell from its CalendarItem: range start,
 * end and in-between backgrounds, today's marker, grayed unclickable days by startDate and
 * currentDay, and a dot when the day's yyyyMMdd string is in measureData. Taps on day cells go to
 * the listener passed in, with the cell's CalendarItem as the view tag.
 */
package com.elneria.international.model.trend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.trend.DateSelectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> groupData;
	private DatepickerParam mDatepickerParam;
	private ArrayList<String> measureData;
	private DateSelectActivity.onDateItemClickListener onDateItemClickListener;
	private ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData = null;
	private SimpleDateFormat f;
	private Context mContext;
	Drawable calendar_start_bg;
	private final Drawable calendar_start_bg_round;
	Drawable calendar_end_bg;
	private final Drawable calendar_end_bg_round;
	private final Drawable calendar_between_bg;
	private final Drawable calendar_between_bg_leftround;
	private final Drawable calendar_between_bg_rightround;
	private final int colorAlphaBlack;
	private final int calendar_color_gray;

	public CalendarAdapter(Context context, ArrayList<String> groupData,
			ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData,
			DatepickerParam mDatepickerParam,
			ArrayList<String> measureData,
			DateSelectActivity.onDateItemClickListener onDateItemClickListener) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;

		// Inset of the selection background: half the space between a day cell's width and the selection mark
		int entireWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		// Width of one weekday column: screen width less date_padding on both sides, split by
		// seven; with a 1080 px screen and 20 px date_padding this is (1080 - 40) / 7, about
		// 148.6.
		float every_width = (entireWidth - context.getResources()
				.getDimension(R.dimen.date_padding) * 2) / 7;
		float days_edit_width = (every_width - (context.getResources()
				.getDimension(R.dimen.date_select_height))) / 2 + 1;
		// Continuing the example with a 100 px date_select_height, days_edit_width is (148.6 -
		// 100) / 2 + 1, about 25.3, so padding becomes 25 + 5 = 30.
		int padding = (int) days_edit_width + 5;

		// The layer_one layer is swapped for an invisible shape with only left padding; with
		// LayerDrawable's default nested padding this insets the later layers from the left by
		// padding pixels.
		calendar_start_bg = context.getResources().getDrawable(
				R.drawable.calendar_start_bg);
		LayerDrawable lay_start_long = (LayerDrawable) calendar_start_bg;
		ShapeDrawable shape_start_long = new ShapeDrawable();
		shape_start_long.setAlpha(0);
		shape_start_long.setPadding(padding, 0, 0, 0);
		lay_start_long.setDrawableByLayerId(R.id.layer_one, shape_start_long);

		calendar_start_bg_round = context.getResources().getDrawable(
				R.drawable.calendar_start_bg_round);
		LayerDrawable lay_start_round = (LayerDrawable) calendar_start_bg_round;
		ShapeDrawable shape_start_round = new ShapeDrawable();
		shape_start_round.setAlpha(0);
		shape_start_round.setPadding(padding, 0, 0, 0);
		lay_start_round.setDrawableByLayerId(R.id.layer_one,
				shape_start_round);

		// The end backgrounds use the same inset trick on the right side instead of the left.
		calendar_end_bg = context.getResources().getDrawable(
				R.drawable.calendar_end_bg);
		LayerDrawable lay_end_long = (LayerDrawable) calendar_end_bg;
		ShapeDrawable shape_end_long = new ShapeDrawable();
		shape_end_long.setAlpha(0);
		shape_end_long.setPadding(0, 0, padding, 0);
		lay_end_long.setDrawableByLayerId(R.id.layer_one, shape_end_long);

		calendar_end_bg_round = context.getResources().getDrawable(
				R.drawable.calendar_end_bg_round);
		LayerDrawable lay_end_round = (LayerDrawable) calendar_end_bg_round;
		ShapeDrawable shape_end_round = new ShapeDrawable();
		shape_end_round.setAlpha(0);
		shape_end_round.setPadding(0, 0, padding, 0);
		lay_end_round.setDrawableByLayerId(R.id.layer_one, shape_end_round);

		calendar_between_bg = context.getResources().getDrawable(
				R.drawable.calendar_between_bg);
		calendar_between_bg_leftround = context.getResources().getDrawable(
				R.drawable.calendar_between_bg_leftround);
		calendar_between_bg_rightround = context.getResources().getDrawable(
				R.drawable.calendar_between_bg_rightround);

		// Text color for ordinary selectable days that are not part of the selected range.
		colorAlphaBlack = Color.parseColor("#474747");
		calendar_color_gray = mContext.getResources().getColor(
				R.color.calendar_color_gray);

		this.groupData = groupData;
		this.childData = childData;
		this.mDatepickerParam = mDatepickerParam;
		this.measureData = measureData;
		this.onDateItemClickListener = onDateItemClickListener;
		// Pattern must match the strings held in measureData, since getCalendarStr output is
		// looked up there.
		f = new SimpleDateFormat("yyyyMMdd");
	}

	/**
	 * Returns true for even positions and false for odd ones.
	 */
	public boolean getItemViewType(int position) {
		return position % 2 == 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each month has exactly one child, the whole week grid, so getChildView always builds a
		// full month.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Group and child objects are not exposed; views read groupData and childData directly by
		// position.
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The title TextView is kept in the view tag so a recycled group view skips findViewById.
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.listview_group_item,
					parent, false);
			hodler.title = (TextView) convertView
					.findViewById(R.id.tv_cal_title);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.title.setText(groupData.get(groupPosition).toString());
		// A clickable row handles the tap itself, so the list does not receive the group click
		// that would collapse or expand the month.
		convertView.setClickable(true);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, which stay stable as long as the lists are not
		// reordered.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_child_item, null);
			LinearLayout calendar_layout = (LinearLayout) convertView
					.findViewById(R.id.calendar_layout);

			holder = new GroupHolder();
			// Six rows are created up front; rows a month does not need are hidden later rather
			// than removed.
			for (int i = 0; i < 6; i++) {
				View v = inflater.inflate(R.layout.calendar_item, null);
				ViewHolderChild curviewHold = new ViewHolderChild();

				RelativeLayout sun_layout = (RelativeLayout) v
						.findViewById(R.id.sun_layout);
				// Column index 0 is Sunday through 6 Saturday, and the same index is the key used
				// in each row's data map.
				curviewHold.ll_day[0] = sun_layout;
				ImageView sun_dot = (ImageView) v.findViewById(R.id.sun_img);
				curviewHold.iv_day_selectdot[0] = sun_dot;
				TextView sun_tv = (TextView) v.findViewById(R.id.sun_tv);
				curviewHold.tv_day[0] = sun_tv;

				RelativeLayout mon_layout = (RelativeLayout) v
						.findViewById(R.id.mon_layout);
				curviewHold.ll_day[1] = mon_layout;
				ImageView mon_dot = (ImageView) v.findViewById(R.id.mon_img);
				curviewHold.iv_day_selectdot[1] = mon_dot;
				TextView mon_tv = (TextView) v.findViewById(R.id.mon_tv);
				curviewHold.tv_day[1] = mon_tv;

				RelativeLayout tues_layout = (RelativeLayout) v
						.findViewById(R.id.tues_layout);
				curviewHold.ll_day[2] = tues_layout;
				ImageView tues_dot = (ImageView) v.findViewById(R.id.tues_img);
				curviewHold.iv_day_selectdot[2] = tues_dot;
				TextView tues_tv = (TextView) v.findViewById(R.id.tues_tv);
				curviewHold.tv_day[2] = tues_tv;

				RelativeLayout wed_layout = (RelativeLayout) v
						.findViewById(R.id.wed_layout);
				curviewHold.ll_day[3] = wed_layout;
				ImageView wed_dot = (ImageView) v.findViewById(R.id.wed_img);
				curviewHold.iv_day_selectdot[3] = wed_dot;
				TextView wed_tv = (TextView) v.findViewById(R.id.wed_tv);
				curviewHold.tv_day[3] = wed_tv;

				RelativeLayout thur_layout = (RelativeLayout) v
						.findViewById(R.id.thur_layout);
				curviewHold.ll_day[4] = thur_layout;
				ImageView thur_dot = (ImageView) v.findViewById(R.id.thur_img);
				curviewHold.iv_day_selectdot[4] = thur_dot;
				TextView thur_tv = (TextView) v.findViewById(R.id.thur_tv);
				curviewHold.tv_day[4] = thur_tv;

				RelativeLayout fri_layout = (RelativeLayout) v
						.findViewById(R.id.fri_layout);
				curviewHold.ll_day[5] = fri_layout;
				ImageView fri_dot = (ImageView) v.findViewById(R.id.fri_img);
				curviewHold.iv_day_selectdot[5] = fri_dot;
				TextView fri_tv = (TextView) v.findViewById(R.id.fri_tv);
				curviewHold.tv_day[5] = fri_tv;

				RelativeLayout satu_layout = (RelativeLayout) v
						.findViewById(R.id.sat_layout);
				curviewHold.ll_day[6] = satu_layout;
				ImageView satu_dot = (ImageView) v.findViewById(R.id.sat_img);
				curviewHold.iv_day_selectdot[6] = satu_dot;
				TextView satu_tv = (TextView) v.findViewById(R.id.sat_tv);
				curviewHold.tv_day[6] = satu_tv;
				// Each row carries its own cell holder, read back when the grid is rebound.
				v.setTag(curviewHold);

				holder.childLine[i] = v;
				calendar_layout.addView(v);
			}
			// The grid holder lives on the child view, so a recycled child keeps its six inflated
			// rows.
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// Rows are read by the keys 0 up to size - 1, so the month map must use consecutive row
		// indices from zero.
		HashMap<Integer, HashMap<Integer, Object>> childList = childData
				.get(groupPosition);
		for (int i = 0; i < holder.childLine.length; i++) {
			View curLine = holder.childLine[i];
			ViewHolderChild curviewHold = (ViewHolderChild) curLine.getTag();
			if (i < childList.size()) {
				// A recycled grid may have rows hidden by a shorter month, so rows in use are made
				// visible again.
				if (curLine.getVisibility() != View.VISIBLE)
					curLine.setVisibility(View.VISIBLE);
				HashMap<Integer, Object> lineData = childList.get(i);
				for (int j = 0; j < 7; j++) {
					setData(j, curviewHold, lineData);
				}
			} else {
				// GONE rather than INVISIBLE, so a four or five week month leaves no empty space
				// below it.
				curLine.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Every property is set on both paths because the cell views are reused across months and
	 * would keep stale state otherwise.
	 */
	private void setData(int index, ViewHolderChild curviewHold,
			HashMap<Integer, Object> curData) {
		if (curData.get(index) instanceof CalendarItem) {
			CalendarItem curCalendarItem = (CalendarItem) curData.get(index);
			// Clickability is restored first; the range checks further down may turn it off again.
			curviewHold.ll_day[index].setClickable(true);
			curviewHold.tv_day[index].setText(String.valueOf(curCalendarItem
					.getCalendar().get(Calendar.DAY_OF_MONTH)));

			if (DateFormatUtils.compareCal(curCalendarItem.getCalendar(),
					mDatepickerParam.currentDay) == 0) {
				// Child 0 of the cell is today's marker, opaque only when compareCal against
				// currentDay returns 0.
				curviewHold.ll_day[index].getChildAt(0).setAlpha(1);
			} else {
				curviewHold.ll_day[index].getChildAt(0).setAlpha(0);
			}
			// The listener gets the day from this tag.
			curviewHold.ll_day[index].setTag(curCalendarItem);
			curviewHold.ll_day[index].setOnClickListener(onDateItemClickListener);
			if (curCalendarItem.isStartSelected()) {
				// A start cell uses the long background only when the next cell is in the range
				// (between or end), for example start on Wednesday with Thursday between;
				// otherwise, and always in the Saturday column, it is rounded, which also covers a
				// range that starts and ends on one day.
				if (index < 6) {
					if ((!(curData.get(index + 1) instanceof CalendarItem))
							|| (curData.get(index + 1) instanceof CalendarItem
									&& !((CalendarItem) curData.get(index + 1))
											.isBetween() && !((CalendarItem) curData
									.get(index + 1)).isEndSelected())) {
						curviewHold.ll_day[index]
								.setBackgroundDrawable(calendar_start_bg_round);
					} else {
						curviewHold.ll_day[index].setBackgroundDrawable(calendar_start_bg);
					}
				} else {
					curviewHold.ll_day[index]
							.setBackgroundDrawable(calendar_start_bg_round);
				}

				curviewHold.tv_day[index].setTextColor(Color.WHITE);
			} else if (curCalendarItem.isEndSelected()) {
				// An end cell is rounded only when the previous cell holds no day; in the Sunday
				// column it always gets the long background.
				if (index > 0) {
					if (!(curData.get(index - 1) instanceof CalendarItem)) {
						curviewHold.ll_day[index].setBackgroundDrawable(calendar_end_bg_round);
					} else {
						curviewHold.ll_day[index].setBackgroundDrawable(calendar_end_bg);
					}
				} else {
					curviewHold.ll_day[index].setBackgroundDrawable(calendar_end_bg);
				}
				curviewHold.tv_day[index].setTextColor(Color.WHITE);
			} else if (curCalendarItem.isBetween()) {

				// The right edge is checked first, so a between cell with empty cells on both
				// sides gets the right-rounded background.
				if (index < 6
						&& !(curData.get(index + 1) instanceof CalendarItem)) {
					curviewHold.ll_day[index]
							.setBackgroundResource(R.drawable.calendar_between_bg_rightround);
				} else if (index > 0
						&& !(curData.get(index - 1) instanceof CalendarItem)) {
					curviewHold.ll_day[index]
							.setBackgroundResource(R.drawable.calendar_between_bg_leftround);
				} else {
					curviewHold.ll_day[index]
							.setBackgroundResource(R.drawable.calendar_between_bg);
				}
				curviewHold.tv_day[index].setTextColor(Color.WHITE);
			} else {
				curviewHold.ll_day[index].setBackgroundColor(Color.TRANSPARENT);

				curviewHold.tv_day[index].setTextColor(colorAlphaBlack);
			}

			// These checks run after the range styling so gray text overrides the white set above;
			// days where compareCal gives -1 against startDate or 1 against currentDay cannot be
			// tapped.
			if (DateFormatUtils.compareCal(curCalendarItem.getCalendar(),
					mDatepickerParam.startDate) == -1) {
				curviewHold.ll_day[index].setClickable(false);
				curviewHold.tv_day[index].setTextColor(calendar_color_gray);
			}
			if (DateFormatUtils.compareCal(curCalendarItem.getCalendar(),
					mDatepickerParam.currentDay) == 1) {
				curviewHold.ll_day[index].setClickable(false);
				curviewHold.tv_day[index].setTextColor(calendar_color_gray);
			}

			// A dot marks days that have data; it is blue on plain days and white on highlighted
			// range days so it stays visible on the background.
			if (measureData.contains(getCalendarStr(curCalendarItem
					.getCalendar()))) {
				curviewHold.iv_day_selectdot[index].setVisibility(View.VISIBLE);
				if (!curCalendarItem.isBetween()
						&& !curCalendarItem.isStartSelected()
						&& !curCalendarItem.isEndSelected()) {
					curviewHold.iv_day_selectdot[index]
							.setImageResource(R.drawable.dot_trendblue);
				} else {
					curviewHold.iv_day_selectdot[index]
							.setImageResource(R.drawable.dot_white);
				}

			} else {
				curviewHold.iv_day_selectdot[index].setVisibility(View.INVISIBLE);

			}

		} else {
			// A non-CalendarItem entry, including a missing key, is a padding cell outside the
			// month and is cleared fully.
			curviewHold.tv_day[index].setText("");
			curviewHold.iv_day_selectdot[index].setVisibility(View.INVISIBLE);
			curviewHold.ll_day[index].getChildAt(0).setAlpha(0);
			curviewHold.ll_day[index].setClickable(false);
			curviewHold.ll_day[index].setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Formats the day as yyyyMMdd through f, the form in which measureData is matched.
	 */
	public String getCalendarStr(Calendar c) {
		Date date = new Date(c.getTimeInMillis());
		return f.format(date);

	}

	/**
	 * The six week-row views of one month grid.
	 */
	class GroupHolder {
		View[] childLine = new View[6];
	}

	/**
	 * Cached cell layouts, day labels and dots of one week row, indexed by column 0 to 6.
	 */
	class ViewHolderChild {
		RelativeLayout[] ll_day = new RelativeLayout[7];
		TextView[] tv_day = new TextView[7];
		ImageView[] iv_day_selectdot = new ImageView[7];

		public ViewHolderChild() {
		}
	}

	/**
	 * Holds the month title view of a group row.
	 */
	public class ViewHodler {
		public TextView title;
	}

}
