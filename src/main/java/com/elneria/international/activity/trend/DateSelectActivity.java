/*
 * Shows a scrolling calendar of months from the earliest day with records up to today, lets the
 * user pick a start and end day, and returns them as yyyyMMdd numbers in the activity result.
 * onCreate reads the type and parentType extras, initMeasureData loads the days with records, and
 * initData builds the month grid after a short delay into lists that CalendarAdapter shares. Taps
 * reach setStartCalendarAndEndCalendar through onDateItemClickListener. That method moves the
 * selection, marks the days between the two ends, counts the selected days with records, and then
 * disposeBottomState updates the labels, the warning and the confirm button.
 */
package com.elneria.international.activity.trend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.bean.dynamic.DateEntity;
import com.elneria.common.bean.dynamic.TrendModelBase;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.trend.CalendarAdapter;
import com.elneria.international.model.trend.CalendarItem;
import com.elneria.international.model.trend.DatepickerParam;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.trend.CalendarListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 日期选择activity
 */
public class DateSelectActivity extends ElneriaActivity implements
        View.OnClickListener {
    private boolean change = false;

    private TextView middleText,titleLeftImg;
    private TextView week1,week2,week3,week4,week5,week6,week7;

    /**
     * Shows one expandable group per month, with labels from groupData; each group's rows come
     * from the same index in childData.
     */
    private CalendarListView calendarListView;
    // year-month
    private ArrayList<String> groupData;
    // day
    private ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData;
    //选择起始地与终点地
    public CalendarItem selectStartCalendar;
    /**
     * When set, selectEndCalendar always pairs with a non-null selectStartCalendar whose date is
     * earlier, because an earlier tap is swapped into the start slot.
     */
    public CalendarItem selectEndCalendar;

    private DatepickerParam mDatepickerParam;
    /**
     * Built over groupData and childData while they are still empty. In childData, each month maps
     * a row index to a map from column 0–6 to either a CalendarItem or "" for a blank cell.
     */
    private CalendarAdapter calendarAdapter;
    //传入的type
    private String type;
    //传入的parentType
    private String parentType;
    private TextView confirmButton;
    private TextView calendarStartTextView;//选中的起始日期的描述
    private TextView calendarEndTextView;//选中的终点日期的描述

    private RelativeLayout calendarBottomtextLayout;//底部提示语句

    //Warning语句
    private String str_warn;

    //是是否显示Warning的layout
    private boolean isShowWarningLayout;

    /**
     * Holds the dates with records as strings, in query order. disposeSelectShadow compares them
     * with yyyyMMdd strings from getCalendarStr, so a day counts only when the two forms match.
     */
    private ArrayList<String> measureData;

    /**
     * minTime and maxTime are the first and last query entries; they stay 0 when the list is empty
     * and are used only by the analysis-data check.
     */
    private long minTime;
    private long maxTime;


    /**
     * 有数据的个数
     */
    private int hasDataCount;
    /**
     * Keeps every item flagged as between the two ends, so clearSelectShadow can unflag them
     * without scanning all months.
     */
    private ArrayList<CalendarItem> shadowList;

    /**
     * Supplies the current role id for both database queries.
     */
    private ElneriaApplication mApp;

    /**
     * 每月第一天的星期偏移量，从DAY_OF_WEEK中减去
     */
    private int weekChange = 1;

    /**
     * The order matters: type must be read before initMeasureData runs its query, and measureData
     * must be filled before initData. Without a type extra, measureData stays empty and the
     * calendar is never built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_date_select);



        // parentType is read only when type is present and non-empty; otherwise both stay null.
        if (getIntent() != null && getIntent().getStringExtra("type") != null
                && !getIntent().getStringExtra("type").equals("")) {
            type = getIntent().getStringExtra("type");
            parentType = getIntent().getStringExtra("parentType");
        }

        mApp = AppUtil.getApp(this);

        initView();
        initMeasureData();
        initData();

    }

    private void initView() {

        middleText = (TextView) findViewById(R.id.title_middle);
        middleText.setText("");
        titleLeftImg = (TextView) findViewById(R.id.title_left);
        titleLeftImg.setBackgroundResource(R.drawable.icon_close_black_selector);
        titleLeftImg.setTextColor(Color.parseColor("#6D747E"));
        titleLeftImg.setOnClickListener(this);
        calendarListView = (CalendarListView) findViewById(R.id.myListView);
        confirmButton = (TextView) findViewById(R.id.calendar_bottom_button);
        // setOnClickListener makes the view clickable, so the setClickable(false) call on the next
        // line must come after it to start the button disabled.
        confirmButton.setOnClickListener(this);
        confirmButton.setClickable(false);
        calendarStartTextView = (TextView) findViewById(R.id.calendar_start_tv);
        calendarEndTextView = (TextView) findViewById(R.id.calendar_end_tv);

        View view = findViewById(R.id.title_bottom_line);
        view.setVisibility(View.GONE);

        calendarBottomtextLayout = (RelativeLayout) findViewById(R.id.calendar_connect_layout);

        week1 = (TextView) findViewById(R.id.week1);
        week2 = (TextView) findViewById(R.id.week2);
        week3 = (TextView) findViewById(R.id.week3);
        week4 = (TextView) findViewById(R.id.week4);
        week5 = (TextView) findViewById(R.id.week5);
        week6 = (TextView) findViewById(R.id.week6);
        week7 = (TextView) findViewById(R.id.week7);


    }

    private void initWeekView(int weekDayFirst) {
        if(weekDayFirst == 1){//周六:0,周日1,周一到周五2-6
            weekChange = 0;
            week1.setText(R.string.week6);
            week2.setText(R.string.week0);
            week3.setText(R.string.week1);
            week4.setText(R.string.week2);
            week5.setText(R.string.week3);
            week6.setText(R.string.week4);
            week7.setText(R.string.week5);

        }else if(weekDayFirst == 3){//周一
            week1.setText(R.string.week1);
            week2.setText(R.string.week2);
            week3.setText(R.string.week3);
            week4.setText(R.string.week4);
            week5.setText(R.string.week5);
            week6.setText(R.string.week6);
            week7.setText(R.string.week0);
            weekChange = 2;
        }else{
            weekChange = 1;//周日第一天
        }

    }

    /**
     * Fills measureData only when a type was passed; with no type the list stays empty.
     */
    private void initMeasureData() {
        measureData = new ArrayList<>();
        if (type != null && !type.equals("")) {
            // Asks for the current role's record days of this type up to today, in ascending
            // order, filtered by parentType.
            List<DateEntity> list = TrendModelBase.selectDays(this, mApp.getCurrentRole().getRole_id(), Long.valueOf(DateFormatUtils.getFormatDate(DateFormatUtils.getCurrentDateTime().getTimeInMillis())), type, "asc", parentType);
            // A null result leaves measureData empty, so initData returns without building
            // anything.
            if (list == null) {
                return;
            }
            // Because the query asks for ascending order, the first entry is the earliest day and
            // the last is the most recent.
            if (list.size() > 0) {
                minTime = list.get(0).getDateTime();
                maxTime = list.get(list.size() - 1).getDateTime();
            }
            for (DateEntity entity : list) {
                measureData.add(String.valueOf(entity.getDateTime()));
            }
        }
    }

    /**
     * Uses the earliest record day as the first month and builds a group for each month from
     * there. The grid is filled inside a runnable posted 200 ms later, then every group is
     * expanded.
     */
    protected void initData() {
        mDatepickerParam = new DatepickerParam();
        //第一个数据转换
        if (measureData != null && measureData.size() > 0) {
            if (measureData.get(0) != null) {
                // The earliest record day becomes the first month shown.
                mDatepickerParam.startDate = DateFormatUtils.getCalendar(measureData.get(0));
            }
        } else {
            // With no record days no adapter is set, and the list stays empty.
            return;
        }


        mDatepickerParam.currentDay = DateFormatUtils.getCurrentDateTime();
        // A clone, so the later month arithmetic never changes mDatepickerParam.startDate.
        final Calendar localCalendar = (Calendar) mDatepickerParam.startDate
                .clone();
        // The loop below runs totalDiffer times, building groups for month offsets 0 to
        // totalDiffer − 1 from the start month.
        int totalDiffer = DateFormatUtils.getTotalDiffer(localCalendar,
                mDatepickerParam.currentDay);
        groupData = new ArrayList<String>();
        childData = new ArrayList<HashMap<Integer, HashMap<Integer, Object>>>();

        // The adapter holds the same list objects, so rows added later by the posted runnable are
        // what it displays.
        calendarAdapter = new CalendarAdapter(this, groupData,
                childData, mDatepickerParam,measureData, new onDateItemClickListener());

        calendarListView.setAdapter(calendarAdapter);

        Handler mHandler = new Handler();
        // The Handler is created on the main thread in onCreate, so the runnable also runs there
        // and may touch the views.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // releaseResource sets both lists to null, so this stops the task when the
                // activity was destroyed before the delay ran out.
                if (groupData == null || childData == null) {
                    return;
                }
                for (int i = 0; i < totalDiffer; i++) {
                    HashMap<Integer, HashMap<Integer, Object>> hashAll = new HashMap<Integer, HashMap<Integer, Object>>();
                    Calendar addYearDate = (Calendar) localCalendar.clone();
                    // Adds whole years for the month offset; for example, a start in November
                    // (index 10) with i = 3 gives (10 + 3) / 12 = 1 year.
                    addYearDate.add(Calendar.YEAR, (localCalendar.get(Calendar.MONTH) + i) / 12);
                    Calendar addmonthDate = (Calendar) localCalendar.clone();
                    addmonthDate.add(Calendar.MONTH, i);
                    addYearDate.getTimeInMillis();
                    // The label source is the year followed by the 1-based month number, then
                    // reformatted with the V_date_3 pattern.
                    String changeTime = String.valueOf(addYearDate.get(Calendar.YEAR))
                            + (addmonthDate.get(Calendar.MONTH) + 1);
                    String time = DateFormatUtils.changeOldTimeStringToNewTimeString(changeTime, "yyyyMM", getString(R.string.V_date_3));
                    groupData.add(time);
                    // Moves to day 1 so DAY_OF_WEEK gives the weekday on which the month starts.
                    addmonthDate.set(Calendar.DAY_OF_MONTH, 1);

                    // With weekChange = 1, Sunday (1) becomes column 0 and Saturday (7) column 6;
                    // a month starting on Wednesday (4) gives 3.
                    int firstWeekDay = addmonthDate.get
                            (Calendar.DAY_OF_WEEK)-weekChange;
                    int maxDayCount = addmonthDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // Row count: a 31-day month starting in column 3 needs ceil(34 / 7) = 5 rows.
                    // Every month has at least 28 days, so count is at least 4 and the first and
                    // last rows are always different rows.
                    int count = (int) Math.ceil((float) (firstWeekDay + maxDayCount) / 7);
                    for (int j = 0; j < count; j++) {
                        HashMap<Integer, Object> hashWeek = new HashMap<Integer, Object>();
                        hashAll.put(j, hashWeek);
                        // In the first row, columns before firstWeekDay are blank, and column n
                        // holds day n − firstWeekDay + 1.
                        if (j == 0) {
                            for (int n = 0; n < 7; n++) {
                                if (n >= firstWeekDay) {
                                    Calendar addDayCalendar = (Calendar) addmonthDate.clone();
                                    addDayCalendar.set(Calendar.DAY_OF_MONTH, n - firstWeekDay + 1);
                                    CalendarItem calendarItem;
                                    // The ninth constructor argument is true only for the month's
                                    // first day.
                                    if (n == firstWeekDay) {
                                        calendarItem = new CalendarItem(addDayCalendar, i, j, n, count, false, false, false, true, false);
                                    } else {
                                        calendarItem = new CalendarItem(addDayCalendar, i, j, n, count, false, false, false, false, false);
                                    }
                                    hashWeek.put(n, calendarItem);
                                } else {
                                    // Blank cells hold "" rather than nothing, so every row map
                                    // has 7 keys and readers must check instanceof CalendarItem.
                                    hashWeek.put(n, "");
                                }
                            }
                        } else if (j == count - 1) {
                            // Days left for the last row: for 31 days, firstWeekDay 3 and count 5,
                            // that is 31 − 21 − 4 = 6, so columns 0–5 are filled.
                            int weekLastDay = maxDayCount - ((count - 2) * 7) - (7 - firstWeekDay);
                            for (int m = 0; m < 7; m++) {
                                if (m < weekLastDay) {
                                    Calendar addDayCalendar = (Calendar) addmonthDate.clone();
                                    // For the same month, row 4, column 0 gives 4 + 21 + 0 + 1 =
                                    // 26, and column 5 gives day 31.
                                    addDayCalendar.set(Calendar.DAY_OF_MONTH, 7 - firstWeekDay + (j - 1) * 7 + m + 1);
                                    // The tenth constructor argument is true only for the month's
                                    // last day.
                                    if (m == weekLastDay - 1) {
                                        CalendarItem calendarItem = new CalendarItem(addDayCalendar, i, j, m, count, false, false, false, false, true);
                                        hashWeek.put(m, calendarItem);
                                    } else {
                                        CalendarItem calendarItem = new CalendarItem(addDayCalendar, i, j, m, count, false, false, false, false, false);
                                        hashWeek.put(m, calendarItem);
                                    }
                                } else {
                                    hashWeek.put(m, "");
                                }
                            }

                        } else {
                            for (int l = 0; l < 7; l++) {
                                Calendar addDayCalendar = (Calendar) addmonthDate.clone();
                                // In a full middle row, row 1, column 0 gives 7 − 3 + 0 + 0 + 1 =
                                // 5, which follows days 1–4 in the first row.
                                addDayCalendar.set(Calendar.DAY_OF_MONTH, 7 - firstWeekDay + (j - 1) * 7 + l + 1);
                                CalendarItem calendarItem = new CalendarItem(addDayCalendar, i, j, l, count, false, false, false, false, false);
                                hashWeek.put(l, calendarItem);
                            }

                        }

                    }
                    // The index in childData equals the index in groupData and the monthIndex i
                    // given to each item, which disposeSelectShadow uses to reach the item's
                    // month.
                    childData.add(hashAll);
                }
                for (int i = 0; i < groupData.size(); i++) {
                    calendarListView.expandGroup(i);
                }
                // The last group is the newest month, so the list opens scrolled to it.
                calendarListView.setSelectedGroup(groupData.size() - 1);
            }
        }, 200);
    }


    @Override
    public void onBackPressed() {
        finish();
        // The closing animation is set right after finish so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.calendar_zoom_in,R.anim.calendar_zoom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_bottom_button:
                // With a warning in effect, confirming only shows the stored message for 2000 ms
                // and keeps the activity and selection open.
                if(isShowWarningLayout){
                    showTopErrorToast(getString(R.string.S_toasttype_error),str_warn,2000);
                }else{
                    Intent intent = new Intent();
                    // The button is only clickable when both ends are selected. Each end is sent
                    // as a long in yyyyMMdd form, for example 5 March 2024 becomes 20240305.
                    intent.putExtra("startTime",Long.valueOf(getCalendarStr(selectStartCalendar.getCalendar())));
                    intent.putExtra("endTime",Long.valueOf(getCalendarStr(selectEndCalendar.getCalendar())));
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.calendar_zoom_in,R.anim.calendar_zoom_out);
                }
                break;
            case R.id.title_left:
                onBackPressed();
                break;
        }
    }


    /**
     * Handles a tap in three states: nothing selected, only a start, or a start and an end. In
     * every path the method ends by refreshing the bottom bar.
     */
    private void setStartCalendarAndEndCalendar(CalendarItem calendarItem) {
        // Reset on every tap; only disposeSelectShadow counts again, so the count is meaningful
        // only once both ends are set.
        hasDataCount = 0;
        // The first tap becomes the start.
        if (selectStartCalendar == null && selectEndCalendar == null) {
            selectStartCalendar = calendarItem;
            selectStartCalendar.setStartSelected(true);
            selectStartCalendar.setEndSelected(false);
            calendarAdapter.notifyDataSetChanged();
        } else if (selectStartCalendar != null && selectEndCalendar == null) {
            //第一个选中之后选择的日期和原先的日期相同
            if (DateFormatUtils.compareCal(calendarItem.getCalendar(), selectStartCalendar.getCalendar()) == 0) {
                // Tapping the same day again clears the only selection.
                selectStartCalendar.setStartSelected(false);
                selectStartCalendar.setEndSelected(false);
                selectStartCalendar = null;
                calendarAdapter.notifyDataSetChanged();
            } else if (DateFormatUtils.compareCal(calendarItem.getCalendar(), selectStartCalendar.getCalendar()) == -1) {
                // An earlier tap swaps the ends: with a start of 10 March, a tap on 4 March makes
                // 4 March the start and 10 March the end.
                selectEndCalendar = selectStartCalendar;
                selectEndCalendar.setStartSelected(false);
                selectEndCalendar.setEndSelected(true);
                selectStartCalendar = calendarItem;
                selectStartCalendar.setStartSelected(true);
                selectStartCalendar.setEndSelected(false);
                //设置中间的阴影
                disposeSelectShadow(selectStartCalendar, selectEndCalendar);
            } else if (DateFormatUtils.compareCal(calendarItem.getCalendar(), selectStartCalendar.getCalendar()) == 1) {
                // A later tap becomes the end, and the days between are shaded.
                selectEndCalendar = calendarItem;
                selectEndCalendar.setEndSelected(true);
                selectEndCalendar.setStartSelected(false);
                disposeSelectShadow(selectStartCalendar, selectEndCalendar);
            }
        } else if (selectStartCalendar != null && selectEndCalendar != null) {
            // With a full range, tapping the start drops it, and the former end becomes the only
            // start.
            if (DateFormatUtils.compareCal(calendarItem.getCalendar(), selectStartCalendar.getCalendar()) == 0) {
                selectStartCalendar.setStartSelected(false);
                selectStartCalendar.setEndSelected(false);
                selectStartCalendar = selectEndCalendar;
                selectStartCalendar.setStartSelected(true);
                selectStartCalendar.setEndSelected(false);
                selectEndCalendar = null;
            } else if (DateFormatUtils.compareCal(calendarItem.getCalendar(), selectEndCalendar.getCalendar()) == 0) {
                // Tapping the end drops it and keeps the start.
                selectEndCalendar.setStartSelected(false);
                selectEndCalendar.setEndSelected(false);
                selectEndCalendar = null;
            } else {
                // Any other day starts a new selection on its own, and the old ends are unflagged.
                selectStartCalendar.setStartSelected(false);
                selectStartCalendar.setEndSelected(false);
                selectEndCalendar.setStartSelected(false);
                selectEndCalendar.setEndSelected(false);
                selectStartCalendar = calendarItem;
                selectStartCalendar.setStartSelected(true);
                selectStartCalendar.setEndSelected(false);
                selectEndCalendar = null;
            }
            //然后清除层次
            clearSelectShadow();
        }
        // Runs after every path, so the labels and the button always match the new selection.
        disposeBottomState();
    }

    /**
     * Flags each day strictly between the two ends and records it in shadowList. hasDataCount ends
     * as the number of days in the range, both ends included, that appear in measureData.
     */
    private void disposeSelectShadow(CalendarItem selectStartCalendar, CalendarItem selectEndCalendar) {
        shadowList = new ArrayList<>();
        // Only the months from the start's monthIndex to the end's monthIndex are scanned.
        for (int i = selectStartCalendar.getMonthIndex(); i <= selectEndCalendar.getMonthIndex(); i++) {
            HashMap<Integer, HashMap<Integer, Object>> hashMapHashMap = childData.get(i);
            for (int j = 0; j < hashMapHashMap.size(); j++) {
                HashMap<Integer, Object> hashMapObject = hashMapHashMap.get(j);
                for (int k = 0; k < hashMapObject.size(); k++) {
                    if (hashMapObject.get(k) instanceof CalendarItem) {
                        CalendarItem calendarItem = (CalendarItem) hashMapObject.get(k);
                        // Strict comparisons leave both ends out of the shaded days; they are
                        // counted on their own below.
                        if (DateFormatUtils.compareCal(calendarItem.getCalendar(), selectStartCalendar.getCalendar()) == 1
                                && DateFormatUtils.compareCal(calendarItem.getCalendar(), selectEndCalendar.getCalendar()) == -1) {
                            ((CalendarItem) hashMapObject.get(k)).setBetween(true);
                            if (measureData.contains(getCalendarStr(calendarItem.getCalendar()))) {
                                hasDataCount++;
                            }
                            shadowList.add(calendarItem);
                        }
                    }
                }
            }
        }
        // Example: a range from 3 to 6 March with records on 3 and 5 March counts day 5 in the
        // loop and day 3 here, giving 2.
        if (measureData.contains(getCalendarStr(this.selectStartCalendar.getCalendar()))) {
            hasDataCount++;
        }
        if (measureData.contains(getCalendarStr(this.selectEndCalendar.getCalendar()))) {
            hasDataCount++;
        }
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * Formats with the device's default time zone, so a Calendar for 5 March 2024 gives
     * "20240305".
     */
    public String getCalendarStr(Calendar c) {
        Date date = new Date(c.getTimeInMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dateStr = format.format(date);
        return dateStr;
    }

    /**
     * Does nothing before any range was shaded, because shadowList is still null then.
     */
    private void clearSelectShadow() {
        if (shadowList != null) {
            for (CalendarItem calendarItem : shadowList) {
                calendarItem.setBetween(false);
            }
            shadowList.clear();
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works out the two date labels, the warning text and the button state from the current
     * selection, then stores them through setSelectResult.
     */
    private void disposeBottomState() {
        // Both labels start with the placeholder text and keep it when nothing is selected.
        String startDate = getString(R.string.analysis_10);
        String endDate = getString(R.string.analysis_10);
        String warningText = "";
        boolean isShowWarning = false;
        boolean isShowStart = true;
        boolean isShowDaysText = false;
        // With only a start, its date is shown but confirming stays disabled.
        if (selectStartCalendar != null && selectEndCalendar == null) {
            startDate = getStartStr();
            setButtonCannotClick();
        } else if (selectStartCalendar != null && selectEndCalendar != null) {
            // The button is enabled even when a warning follows; onClick then shows the warning
            // instead of returning a result.
            setButtonCanClick();
            // For "trend", a range with no record days gets the analysis_11 warning.
            if (parentType != null && parentType.equals("trend")) {
                if (hasDataCount <= 0) {
                    startDate = getStartStr();
                    endDate = getEndStr();
                    warningText = getString(R.string.analysis_11);
                    isShowWarning = true;
                } else {
                    startDate = getStartStr();
                    endDate = getEndStr();
                }
            } else if (parentType != null && parentType.equals("analyze")) {
                // For "analyze", a range with no record days gets the same warning. A range that
                // has records still gets analysis_13 when the body_fat check between the chosen
                // days, bounded by minTime and maxTime, finds no data.
                if (hasDataCount < 1) {
                    startDate = getStartStr();
                    endDate = getEndStr();
                    warningText = getString(R.string.analysis_11);
                    isShowWarning = true;
                } else if (!TrendModelBase.isHasAnalysisData(this, mApp.getCurrentRole().getRole_id(), Long.valueOf(DateFormatUtils.getFormatDate(selectStartCalendar.getCalendar().getTimeInMillis())), Long.valueOf(DateFormatUtils.getFormatDate(selectEndCalendar.getCalendar().getTimeInMillis())), "body_fat", minTime, maxTime).isHasData()) {
                    startDate = getStartStr();
                    endDate = getEndStr();
                    warningText = getString(R.string.analysis_13);
                    isShowWarning = true;
                    isShowStart = false;
                }else{
                    startDate = getStartStr();
                    endDate = getEndStr();
                }
            } else {
                // For any other parentType, the labels keep their placeholders and no warning is
                // set.
                isShowWarning = false;
            }
        } else {
            setButtonCannotClick();
        }
        setSelectResult(startDate, "-", endDate, warningText, "", isShowWarning, isShowStart, isShowDaysText);
    }

    /**
     * Uses getCalendarPartStr when the end is in the same year as the start, and getCalendarStr
     * when the range crosses a year.
     */
    private String getEndStr() {
        String str = "";
        if (!isStrideYear(selectStartCalendar.getCalendar(),selectEndCalendar.getCalendar())) {
            str = selectEndCalendar.getCalendarPartStr();
        } else {
            str = selectEndCalendar.getCalendarStr();
        }
        return str;
    }

    /**
     * Uses getCalendarPartStr when the start is in the current year, and getCalendarStr otherwise.
     */
    private String getStartStr() {
        String str = "";
        if (isCurrentYear(selectStartCalendar.getCalendar())) {
            str = selectStartCalendar.getCalendarPartStr();
        } else {
            str = selectStartCalendar.getCalendarStr();
        }
        return str;
    }

    private void setSelectResult(String startDate, String mid, String endDate, String warningText, String daysText, boolean isShowWarning, boolean IsShowStart, boolean isShowDaysText) {
        // str_warn and isShowWarningLayout are read by onClick when the confirm button is tapped.
        str_warn = warningText;
        isShowWarningLayout = isShowWarning;
        calendarStartTextView.setText(startDate);
        calendarEndTextView.setText(endDate);
    }

    private void setButtonCannotClick() {
        confirmButton.setTextColor(getResources().getColor(R.color.btn_date_not));
        confirmButton.setClickable(false);
    }

    private void setButtonCanClick() {
        confirmButton.setTextColor(getResources().getColor(R.color.btn_date_ok));
        confirmButton.setClickable(true);
    }

    private boolean isCurrentYear(Calendar calendar) {
        // Compares with currentDay, which initData sets before any item exists, so it is set
        // whenever a tap can happen.
        return calendar.get(Calendar.YEAR) == mDatepickerParam.currentDay.get(Calendar.YEAR);
    }

    //是否跨年
    private boolean isStrideYear(Calendar startCalendar, Calendar endCalendar) {
        return startCalendar.get(Calendar.YEAR) != endCalendar.get(Calendar.YEAR);
    }


    /**
     * Expects the tapped view's tag to hold that day's CalendarItem.
     */
    public class onDateItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CalendarItem calendarItem = (CalendarItem) v.getTag();

            setStartCalendarAndEndCalendar(calendarItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the lists after the base class teardown.
        releaseResource();
    }

    //释放内存
    private void releaseResource() {
        // Setting these to null also makes a still-pending grid runnable return early.
        if (groupData != null) {
            groupData.clear();
            groupData = null;
        }
        if (childData != null) {
            childData.clear();
            childData = null;
        }
        if (measureData != null) {
            measureData.clear();
            measureData = null;
        }
        if (shadowList != null) {
            shadowList.clear();
            shadowList = null;
        }
    }
}
