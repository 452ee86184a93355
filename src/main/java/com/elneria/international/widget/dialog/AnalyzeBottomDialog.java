/*
 * Shows a bottom dialog for choosing a date range, either as a 7, 30 or 90 day preset ending today
 * or as a custom start and end picked through a date popup, and reports the result through
 * DataSelectInterface. The state is shared across methods: startTimeStr and endTimeStr hold
 * yyyyMMdd strings, days holds the current span, and the two text views show the dates in display
 * form (yyyy-MM-dd for Chinese, yyyy-MMM-dd otherwise). The constructor parses the incoming
 * slash-format dates, and onCreate fills the views after a short delay. onClick routes each tap,
 * and a preset tap fills both dates through setTimeLineShow and then submits by clicking OK
 * itself.
 */
package com.elneria.international.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;

import java.util.Calendar;

public class AnalyzeBottomDialog extends BottomDialogBase implements View.OnClickListener {
    private Context mContext;
    RelativeLayout rl_parent;
    FontTextView tv_7_days;
    FontTextView tv_30_days;
    FontTextView tv_90_days;
    RelativeLayout rl_start_time;
    RelativeLayout rl_end_time;
    FontTextView tv_start_time;
    FontTextView tv_end_time;
    FontTextView tv_ok;
    String local_time = "";
    /**
     * Both fields hold yyyyMMdd strings, and an empty string means that end of the range is not
     * set. The constructor, the picker callbacks and setTimeLineShow write them, and the OK branch
     * reads them.
     */
    String startTimeStr = "";
    String endTimeStr = "";

    /**
     * Receives the outcome. It is called only from the OK branch, with either selectDate or
     * selectError.
     */
    private DataSelectInterface dataSelectInterface;
    /**
     * 选中的天数 0=没有选中   7=七天  30=三十天   90=九十天
     */
    int days = 0;
    private PopupWindowUtil popupWindowUtil;

    /**
     * startTime and endTime must be in yyyy/MM/dd for Chinese or yyyy/MMM/dd otherwise, the same
     * form selectDate hands out. Each one is turned into a yyyyMMdd string for the fields and into
     * milliseconds for the span check.
     */
    public AnalyzeBottomDialog(Context context, String local_time, String startTime, String endTime,
                               DataSelectInterface listener) {
        super(context);
        mContext = context;
        this.local_time = local_time;
        dataSelectInterface = listener;
        popupWindowUtil = new PopupWindowUtil(mContext);
        long startTimeLong = 0;
        long endTimeLong = 0;
        if (!TextUtils.isEmpty(startTime)) {
            startTimeStr = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
            startTimeLong = DateFormatUtils.getDateStringToLong(PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", startTime);
        }

        if (!TextUtils.isEmpty(endTime)) {
            endTimeStr = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
            endTimeLong = DateFormatUtils.getDateStringToLong(PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", endTime);
        }
        // The helper's result is parsed through its string form. Only an exact span of 7, 30 or 90
        // preselects a preset, so a span of 10 leaves days at 0.
        int howManyDays = Integer.parseInt(DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(endTimeLong, startTimeLong) + "");
        if (howManyDays == 7) {
            days = 7;
        } else if (howManyDays == 30) {
            days = 30;
        } else if (howManyDays == 90) {
            days = 90;
        }
    }

    @Override
    protected void onCreate() {
        // The view fields are null until this runs, which is why onClick checks the text views for
        // null.
        setContentView(R.layout.analyze_date_time_layout);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        rl_parent.setOnClickListener(this);
        tv_7_days = (FontTextView) findViewById(R.id.tv_7_days);
        tv_7_days.setOnClickListener(this);
        tv_30_days = (FontTextView) findViewById(R.id.tv_30_days);
        tv_30_days.setOnClickListener(this);
        tv_90_days = (FontTextView) findViewById(R.id.tv_90_days);
        tv_90_days.setOnClickListener(this);
        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
        rl_start_time.setOnClickListener(this);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        rl_end_time.setOnClickListener(this);
        tv_start_time = (FontTextView) findViewById(R.id.tv_start_time);
        tv_end_time = (FontTextView) findViewById(R.id.tv_end_time);
        tv_ok = (FontTextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        // Fills the views 50 ms later through a Handler on the current thread's looper. The dates
        // are shown only when both ends are set. OK is enabled when a preset span is known or both
        // dates exist, and is grayed and disabled otherwise.
        new Handler().postDelayed(() -> {
            if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
                tv_start_time.setText(DateFormatUtils.changeOldTimeStringToNewTimeString(startTimeStr, "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy-MM-dd" : "yyyy-MMM-dd"));
                tv_end_time.setText(DateFormatUtils.changeOldTimeStringToNewTimeString(endTimeStr, "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy-MM-dd" : "yyyy-MMM-dd"));
            }
            if (days == 0) {
                if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.agree_shape_gray));
                    tv_ok.setEnabled(false);
                } else {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                    tv_ok.setEnabled(true);
                }
            } else {
                tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                tv_ok.setEnabled(true);
            }

        },50);
    }

    /** Whether the range shown ends today. */
    private boolean endsToday() {
        // Compares the stored end with today's date in yyyyMMdd, so an empty endTimeStr gives
        // false.
        return TextUtils.equals(endTimeStr, DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(), "yyyyMMdd"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start_time:
                // Opening a picker clears the preset first. OK's state is then taken from the
                // texts shown before the pick, so it is enabled only when both dates are already
                // visible.
                days = 0;
                if (tv_start_time != null && !TextUtils.isEmpty(tv_start_time.getText().toString()) && tv_end_time != null && !TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.agree_shape_gray));
                    tv_ok.setEnabled(false);
                }
                // The picker returns yyyy-MM-dd. That string is shown as is for Chinese and as
                // yyyy-MMM-dd otherwise, and it is stored as yyyyMMdd. When both ends are set,
                // days becomes their span and all three presets are grayed out, because the range
                // is now custom.
                PopupWindowUtil.BirthInfoChangeInterface bici= selectedDate -> {
                    if (!TextUtils.isEmpty(selectedDate)) {
                        tv_start_time.setText(PhoneUtils.isChinese() ? selectedDate : DateFormatUtils.changeOldTimeStringToNewTimeString(selectedDate, "yyyy-MM-dd", "yyyy-MMM-dd"));
                        startTimeStr = DateFormatUtils.changeOldTimeStringToNewTimeString(selectedDate, "yyyy-MM-dd", "yyyyMMdd");
                        if (!TextUtils.isEmpty(endTimeStr) && !TextUtils.isEmpty(startTimeStr)) {
                            days = Integer.parseInt(DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(DateFormatUtils.getDateStringToLong("yyyyMMdd", endTimeStr), DateFormatUtils.getDateStringToLong("yyyyMMdd", startTimeStr)) + "");
                            tv_7_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                            tv_7_days.setTextColor(Color.parseColor("#898989"));
                            tv_30_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                            tv_30_days.setTextColor(Color.parseColor("#898989"));
                            tv_90_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                            tv_90_days.setTextColor(Color.parseColor("#898989"));
                        }
                        if (!TextUtils.isEmpty(tv_start_time.getText().toString()) && tv_end_time != null && !TextUtils.isEmpty(tv_end_time.getText().toString())) {
                            tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                            tv_ok.setEnabled(true);
                        } else {
                            tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.agree_shape_gray));
                            tv_ok.setEnabled(false);
                        }

                    }
                };
                if (popupWindowUtil != null) {
                    // Opens the picker titled with the start-date string and starting from the
                    // current startTimeStr, which may be empty.
                    popupWindowUtil.getDateSelectPopupWindow(mContext.getString(R.string.Trend_trend_trend_stratdate), startTimeStr,bici);
                }
                break;
            // Works like the start branch, but writes the end date and field.
            case R.id.rl_end_time:
                days = 0;
                if (tv_start_time != null && !TextUtils.isEmpty(tv_start_time.getText().toString()) && tv_end_time != null && !TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.agree_shape_gray));
                    tv_ok.setEnabled(false);
                }
                PopupWindowUtil.BirthInfoChangeInterface bici1= selectedDate -> {
                    if (!TextUtils.isEmpty(selectedDate)) {
                        tv_end_time.setText(PhoneUtils.isChinese() ? selectedDate : DateFormatUtils.changeOldTimeStringToNewTimeString(selectedDate, "yyyy-MM-dd", "yyyy-MMM-dd"));
                        endTimeStr = DateFormatUtils.changeOldTimeStringToNewTimeString(selectedDate, "yyyy-MM-dd", "yyyyMMdd");
                        if (!TextUtils.isEmpty(endTimeStr) && !TextUtils.isEmpty(startTimeStr)) {
                            days = Integer.parseInt(DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(DateFormatUtils.getDateStringToLong("yyyyMMdd", endTimeStr), DateFormatUtils.getDateStringToLong("yyyyMMdd", startTimeStr)) + "");
                            tv_7_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                            tv_7_days.setTextColor(Color.parseColor("#898989"));
                            tv_30_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                            tv_30_days.setTextColor(Color.parseColor("#898989"));
                            tv_90_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                            tv_90_days.setTextColor(Color.parseColor("#898989"));
                        }
                        if (tv_start_time != null && !TextUtils.isEmpty(tv_start_time.getText().toString()) && !TextUtils.isEmpty(tv_end_time.getText().toString())) {
                            tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                            tv_ok.setEnabled(true);
                        } else {
                            tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.agree_shape_gray));
                            tv_ok.setEnabled(false);
                        }
                    }
                };
                if (popupWindowUtil != null) {
                    popupWindowUtil.getDateSelectPopupWindow(mContext.getString(R.string.Trend_trend_trend_enddate), endTimeStr, bici1);
                }
                break;
            case R.id.rl_parent:
                // A tap on the outer layout closes the dialog without calling the listener.
                dismiss();
                break;
            case R.id.tv_7_days:
                // Tapping the preset that is already selected, with a range that ends today, skips
                // the restyle and the date reset, but still submits.
                if (days != 7 || !endsToday()) {
                    days = 7;
                    tv_7_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_blu_bg));
                    tv_7_days.setTextColor(Color.parseColor("#0078DE"));
                    tv_30_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                    tv_30_days.setTextColor(Color.parseColor("#898989"));
                    tv_90_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                    tv_90_days.setTextColor(Color.parseColor("#898989"));
                    setTimeLineShow(7);

                }
                // days is 7 on both paths into this check, so OK is enabled before it is clicked.
                if (days != 0) {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.agree_shape_gray));
                    tv_ok.setEnabled(false);
                }
                // Runs the OK branch right away, so a preset tap submits and normally closes the
                // dialog in the same tap.
                tv_ok.performClick();
                break;
            case R.id.tv_30_days:
                // Works like the 7 day case with a 30 day span.
                if (days != 30 || !endsToday()) {
                    days = 30;
                    tv_30_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_blu_bg));
                    tv_30_days.setTextColor(Color.parseColor("#0078DE"));
                    tv_7_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                    tv_7_days.setTextColor(Color.parseColor("#898989"));
                    tv_90_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                    tv_90_days.setTextColor(Color.parseColor("#898989"));
                    setTimeLineShow(30);
                }
                if (days != 0) {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.agree_shape_gray));
                    tv_ok.setEnabled(false);
                }
                tv_ok.performClick();
                break;
            case R.id.tv_90_days:
                // Works like the 7 day case with a 90 day span.
                if (days != 90 || !endsToday()) {
                    days = 90;
                    tv_90_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_blu_bg));
                    tv_90_days.setTextColor(Color.parseColor("#0078DE"));
                    tv_30_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                    tv_30_days.setTextColor(Color.parseColor("#898989"));
                    tv_7_days.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_bg));
                    tv_7_days.setTextColor(Color.parseColor("#898989"));
                    setTimeLineShow(90);

                }
                if (days != 0) {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.radius_analyze_ok_bg));
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setBackground(mContext.getResources().getDrawable(R.drawable.agree_shape_gray));
                    tv_ok.setEnabled(false);
                }
                tv_ok.performClick();
                break;
            case R.id.tv_ok:
                // popupWindowUtil is always set by the constructor, so this guard passes.
                if (popupWindowUtil != null) {
                    // A start that is empty or still shows the picker's title string counts as
                    // unset. The listener gets selectError and the dialog closes.
                    if (tv_start_time == null || TextUtils.isEmpty(tv_start_time.getText().toString()) || tv_start_time.getText().toString().equals(mContext.getString(R.string.Trend_trend_trend_stratdate))) {
                        dataSelectInterface.selectError();
                        dismiss();
                        break;
                    }
                    // The end date is checked the same way as the start date.
                    if (tv_end_time == null || TextUtils.isEmpty(tv_end_time.getText().toString()) || tv_end_time.getText().toString().equals(mContext.getString(R.string.Trend_trend_trend_enddate))) {
                        dataSelectInterface.selectError();
                        dismiss();
                        break;
                    }
                    String startDate = tv_start_time.getText().toString();
                    String endDate = tv_end_time.getText().toString();
                    // Turns each displayed date back into yyyyMMdd. If either conversion gives an
                    // empty string, the dialog reports an error and closes.
                    String scbdTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startDate, PhoneUtils.isChinese() ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyyMMdd");
                    String ecbdTime = DateFormatUtils.changeOldTimeStringToNewTimeString(endDate, PhoneUtils.isChinese() ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyyMMdd");
                    if (TextUtils.isEmpty(scbdTime) || TextUtils.isEmpty(ecbdTime)) {
                        dataSelectInterface.selectError();
                        dismiss();
                        break;
                    }
                    // Compares the stored yyyyMMdd fields as numbers. Year, month and day run from
                    // most to least significant digits, so an earlier day always gives a smaller
                    // number.
                    if (Integer.parseInt(endTimeStr) < Integer.parseInt(startTimeStr)) {
                        Context mContext = this.mContext;
                        ((MainTabActivity) mContext).showTopErrorToast(this.mContext.getString(R.string.S_toasttype_error), this.mContext.getString(R.string.Trend_trend_trend_edtimeerror), 2000, rl_parent);
                        break;

                    }
                    // Converts both dates from the dash display form to the slash form that the
                    // constructor parses.
                    startDate = DateFormatUtils.changeOldTimeStringToNewTimeString(startDate, PhoneUtils.isChinese() ? "yyyy-MM-dd" : "yyyy-MMM-dd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
                    endDate = DateFormatUtils.changeOldTimeStringToNewTimeString(endDate, PhoneUtils.isChinese() ? "yyyy-MM-dd" : "yyyy-MMM-dd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
                    dataSelectInterface.selectDate(startDate, endDate);
                    dismiss();
                }
                break;
        }
    }

    /**
     * The parameter hides the field, so this method never changes days. Callers set days
     * themselves.
     */
    public void setTimeLineShow(int days) {
        Calendar calendar = DateFormatUtils.getCurrentDateTime();

        long startTime = calendar.getTimeInMillis();
        // The end is today. The start comes from DateFormatUtils.getOldTime(days), read as a
        // yyyyMMdd value and stored unchanged in format.
        endTimeStr = DateFormatUtils.timeStamp2Date(startTime, "yyyyMMdd");
        startTimeStr = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(days) + "", "yyyyMMdd", "yyyyMMdd");

        // Both text views get the display form. Chinese locales use yyyy-MM-dd and others use
        // yyyy-MMM-dd, matching what the OK branch parses.
        tv_start_time.setText(DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(days) + "", "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy-MM-dd" : "yyyy-MMM-dd"));
        tv_end_time.setText(DateFormatUtils.timeStamp2Date(startTime, PhoneUtils.isChinese() ? "yyyy-MM-dd" : "yyyy-MMM-dd"));

    }

}
