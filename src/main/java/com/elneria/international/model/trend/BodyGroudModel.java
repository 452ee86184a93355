/*
 * Drives a body-measurement trend panel: it inflates a layout into a caller-supplied container,
 * picks a measurement type, loads trend data for a time window through TrendModelNew, and then
 * either feeds the TrendGroup/TrendView chart or shows a no-data view. A type can be chosen from a
 * tab, from a radio button, or by position through gotoTabSelected. Each path sets
 * lastBodyRoundType and trendTypeString, then calls gotoTab, which redraws only when the check id
 * changes and saves the choice to SharedPreferences. The class also acts as the chart's
 * IUpdateDate callback, so window changes and point taps come back here. refreshBodyTrendContent
 * must run first, because it stores the container and callback and creates the views that the
 * other methods use.
 */
package com.elneria.international.model.trend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.TrendEntity;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.trend.DateSelectActivity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.trend.TrendGroup;
import com.elneria.international.widget.trend.TrendView;

import java.util.List;

/**
 * State is kept in fields shared by all handlers: the integer type code, the numeric trendType,
 * the string key, the time window and the current check id. Each redraw reads these fields and
 * rewrites them.
 */
public class BodyGroudModel implements View.OnClickListener, IUpdateDate {
    private IBodyTrendCallback trendCallback;
    private OnReleaseListener releaseListener;
    private TextView body_name;
    /**
     * Holds either a tab or list position (from the listener, gotoTabSelected and
     * setBodyRoundRadionChecked) or a radio view id (from onClick and the 12–14 cases). gotoTab
     * compares the next id against this value to skip redundant reloads.
     */
    private int currentBodyRoundCheckId;
    private Activity context;
    private TrendModelNew trendMode;

    /**
     * Passed to setMaxMinValues and to PointDetailModel.showPointDetails. It is not assigned
     * anywhere in this class.
     */
    private int selectPeriod;
    /**
     * Numeric measurement type chosen by getBodyRoundTrendData. It is passed to
     * getMeasureDataByType and setMaxMinValues.
     */
    private int trendType;
    /**
     * String key for the current type. It is sent as the "type" extra to DateSelectActivity and
     * used to look up default data.
     */
    private String trendTypeString;
    private RadioButton mXiongRBtn, mYaoRBtn, mTunRBtn, mTuiRBtn, mShangBiRBtn, mXiaoTuiRBtn;
    private TextView mTrendDateTextView;
    /**
     * Start and end of the displayed window, in the same long time units that DateFormatUtils and
     * the data queries use. A start of 0 or less makes getBodyRoundTrendData skip the query.
     */
    private long lastBodyRoundStartTime;
    private long lastBodyRoundEndTime;
    public int lastBodyRoundType;
    /**
     * Assigned only in popWindow(int), so the two refresh-list methods below depend on a point
     * popup having been opened first.
     */
    public PointDetailModel pointDetailModel;
    private RoleEntity mCurrentRole;
    private LinearLayout mNoDataLayout;
    private TextView mNoDataRemindTextView;
    private TrendView trendView;
    private ViewGroup mContainerLayout;
    private TrendGroup trendGroup;
    private Fragment fragment;
    private RelativeLayout mTrendDateLayout;
    /**
     * Order in which getDefaultBodyRoundTrendEntity tries keys; the first key with default data
     * wins.
     */
    private String[] array = {"chest_measure", "waist_measure", "rump_measure", "thigh_measure", "arm_measure", "leg_measure"};
    /**
     * Fallback order used by refreshBodyTrendContent when the requested type has no data, starting
     * with type 10.
     */
    private int[] bodyTypes = {10, 11, 9, 28, 24, 25, 26, 27, 29, 30, 31, 32};

    /**
     * Restyles the chosen tab (colour, bold face, 14sp, coloured indicator). onTabUnselected
     * reverses this.
     */
    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            FontTextView textView = (FontTextView) customView.findViewById(R.id.layout_extend_tab_tv_content);
            textView.setTextColor(0xFF0056F1);
            textView.setmTypeface(context.getString(R.string.din_bold));
            textView.setTextSize(14.0F);
            ((CardView) customView.findViewById(R.id.layout_extend_tab_indicator)).setCardBackgroundColor(0xFF0056F1);
            // The tab position is mapped to a type code and string key, then passed to gotoTab as
            // the check id. Positions without a branch here only change the styling.
            int position = tab.getPosition();
            if (position == 0) {
                lastBodyRoundType = 9;
                trendTypeString = "chest_measure";
                gotoTab(position);
            } else if (position == 5) {
                trendTypeString = "waist_measure";
                lastBodyRoundType = 10;
                gotoTab(position);
            } else if (position == 6) {
                trendTypeString = "rump_measure";
                lastBodyRoundType = 11;
                gotoTab(position);
            } else if (position == 3) {
                lastBodyRoundType = 26;
                trendTypeString = "thigh_measure";
                gotoTab(position);
            } else if (position == 4) {
                lastBodyRoundType = 13;
                trendTypeString = "arm_measure";
                gotoTab(position);
            } else if (position == 5) {
                lastBodyRoundType = 14;
                trendTypeString = "leg_measure";
                gotoTab(position);
            }
        }

        // Restores the medium face at 12sp, the theme text colour and a transparent indicator.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            FontTextView textView = (FontTextView) customView.findViewById(R.id.layout_extend_tab_tv_content);
            textView.setmTypeface(context.getString(R.string.din_medium));
            textView.setTextSize(12.0F);
            textView.setTextColor(ContextCompat.getColor(context, R.color.time_slot_text_color));
            ((CardView) customView.findViewById(R.id.layout_extend_tab_indicator)).setCardBackgroundColor(0);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Only stores references; no views exist until refreshBodyTrendContent runs.
     */
    public BodyGroudModel(Activity context, TrendModelNew trendMode, RoleEntity mCurrentRole,
                          Fragment fragment, OnReleaseListener releaseListener) {
        this.context = context;
        this.trendMode = trendMode;
        this.mCurrentRole = mCurrentRole;
        this.fragment = fragment;
        this.releaseListener = releaseListener;
    }


    public long getLastBodyRoundStartTime() {
        return lastBodyRoundStartTime;
    }

    public void setLastBodyRoundStartTime(long lastBodyRoundStartTime) {
        this.lastBodyRoundStartTime = lastBodyRoundStartTime;
    }

    public long getLastBodyRoundEndTime() {
        return lastBodyRoundEndTime;
    }

    public void setLastBodyRoundEndTime(long lastBodyRoundEndTime) {
        this.lastBodyRoundEndTime = lastBodyRoundEndTime;
    }

    /**
     * context and releaseListener are nulled before releaseChart runs, so the listener is not
     * notified from this path. Any later call that needs context will fail.
     */
    public void release() {
        context = null;
        releaseListener = null;
        trendCallback = null;
        releaseChart();
    }

    /**
     * Does nothing when no chart has been built yet or after releaseChart.
     */
    public void setTrendGroup(boolean flag) {
        if (trendGroup != null) {
            trendGroup.setMovingFlag(flag);
        }
    }

    /**
     * Returns the chart view group. It is null before the first render and after releaseChart.
     */
    public View getShare() {
        return trendGroup;
    }


    /**
     * For radio buttons, the view id itself becomes the check id passed to gotoTab. Clicking the
     * already checked button therefore does nothing.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.radio_xiong) {
            lastBodyRoundType = 9;
            trendTypeString = "chest_measure";
            gotoTab(v.getId());

        } else if (i == R.id.radio_yao) {
            trendTypeString = "waist_measure";
            lastBodyRoundType = 10;
            gotoTab(v.getId());

        } else if (i == R.id.radio_tun) {
            trendTypeString = "rump_measure";
            lastBodyRoundType = 11;
            gotoTab(v.getId());

        } else if (i == R.id.radio_tui) {
            lastBodyRoundType = 12;
            trendTypeString = "thigh_measure";
            gotoTab(v.getId());

        } else if (i == R.id.radio_shangbi) {
            lastBodyRoundType = 13;
            trendTypeString = "arm_measure";
            gotoTab(v.getId());

        } else if (i == R.id.radio_xiaotui) {
            lastBodyRoundType = 14;
            trendTypeString = "leg_measure";
            gotoTab(v.getId());
        } else if (i == R.id.trend_date_layout) {
            // Hides the max and min labels (alpha 0) before opening the date picker. trendGroup
            // must already be built here.
            if (trendGroup.getLlMax() != null)
                trendGroup.getLlMax().setAlpha(0);

            if (trendGroup.getLlMin() != null)
                trendGroup.getLlMin().setAlpha(0);

            // Started through the fragment with request code 18, so the result is delivered to the
            // fragment and not to the activity. The current string key goes with it.
            Intent intent = new Intent(context, DateSelectActivity.class);
            intent.putExtra("parentType", "trend");
            intent.putExtra("type", trendTypeString);
            fragment.startActivityForResult(intent, 18);
            context.overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
        }

    }

    /**
     * Sets the check id before redrawing and saves the habit after it. The redraw uses
     * ignoreRoundType true, so the fallback search over bodyTypes is skipped, and ignoreTrendHabit
     * false, so the type just set in the field is used.
     */
    private void gotoTab(int resId) {
        if (currentBodyRoundCheckId != resId) {
            currentBodyRoundCheckId = resId;
            refreshBodyTrendContent(mContainerLayout, false, lastBodyRoundType, lastBodyRoundStartTime,
                    lastBodyRoundEndTime, trendCallback, true);
            saveRoleBodyTrendHabit();
        }

    }


    /**
     * Positions 0–11 map to type codes, and setBodyRoundRadionChecked later assigns the same
     * number as the check id. For example, position 4 gives type 9, and
     * setBodyRoundRadionChecked(9) sets the check id to 4, so choosing position 4 again does not
     * reload. Positions outside 0–11 are ignored.
     */
    public void gotoTabSelected(int position) {
        if (position == 0) {//腰围
            trendTypeString = "waist_measure";
            lastBodyRoundType = 10;
            gotoTab(position);

        } else if (position == 1) {//臀围
            trendTypeString = "rump_measure";
            lastBodyRoundType = 11;
            gotoTab(position);

        } else if (position == 2) {
            trendTypeString = "rump_measure";
            lastBodyRoundType = 28;
            gotoTab(position);

        } else if (position == 3) {
            trendTypeString = "rump_measure";
            lastBodyRoundType = 24;
            gotoTab(position);

        } else if (position == 4) {
            lastBodyRoundType = 9;
            trendTypeString = "chest_measure";
            gotoTab(position);

        } else if (position == 5) {
            lastBodyRoundType = 25;
            trendTypeString = "chest_measure";
            gotoTab(position);

        } else if (position == 6) {
            lastBodyRoundType = 26;
            trendTypeString = "chest_measure";
            gotoTab(position);

        } else if (position == 7) {
            lastBodyRoundType = 27;
            trendTypeString = "chest_measure";
            gotoTab(position);

        } else if (position == 8) {
            lastBodyRoundType = 29;
            trendTypeString = "chest_measure";
            gotoTab(position);

        } else if (position == 9) {
            lastBodyRoundType = 30;
            trendTypeString = "chest_measure";
            gotoTab(position);

        } else if (position == 10) {
            lastBodyRoundType = 31;
            trendTypeString = "chest_measure";
            gotoTab(position);

        } else if (position == 11) {
            lastBodyRoundType = 32;
            trendTypeString = "chest_measure";
            gotoTab(position);

        }

    }


    /*************************
     * IUpdateDate接口的方法
     **************************/
    @Override
    public void changeTimeByChartView(long startTime, long endTime) {
        // Called by the chart when its visible window changes; the new window is always stored.
        lastBodyRoundStartTime = startTime;
        lastBodyRoundEndTime = endTime;
        // The habit is saved only while TrendGroup.ISMOVING is false, so the window is not written
        // to preferences during a drag.
        if (!TrendGroup.ISMOVING) {
            saveRoleBodyTrendHabit();
        }

        String start = DateFormatUtils.getFormatTimeNew(startTime);
        String end;
        // Uses end format 1 when the range crosses a year and format 2 otherwise.
        if (DateFormatUtils.isExceedYearNew(startTime, endTime)) {
            end = DateFormatUtils.formatLongDateNew(endTime, 1);
        } else {
            end = DateFormatUtils.formatLongDateNew(endTime, 2);
        }

        // If start and end are equal, only the start date is shown; otherwise "start - end" is
        // shown.
        if (startTime == endTime) {// 如果起止时间相同
            mTrendDateTextView.setText(start);
        } else {
            String text = start + " - " + end;
            mTrendDateTextView.setText(text);
        }
    }

    @Override
    public void popWindow(int position) {
        // A new PointDetailModel is built for every tap. The tapped position, the current type and
        // the constant 5 are passed to it.
        pointDetailModel = new PointDetailModel(context, mCurrentRole, fragment);
        pointDetailModel.showPointDetails(trendGroup, selectPeriod, position, 5, lastBodyRoundType);
    }

    @Override
    public void popWindow(String data) {

    }


    /**
     * Needs popWindow(int) to have run first, since pointDetailModel is only created there.
     */
    public void deleteSuccessRefreshList(Intent data) {
        pointDetailModel.deleteSuccessRefreshList(data);
    }

    /**
     * Passes the current type along so the point list can reload for that measurement.
     */
    public void editSuccessRefreshlist(Intent data) {
        pointDetailModel.editSuccessRefreshlist(data, lastBodyRoundType);

    }


    /**
     * The lastBodyRoundType parameter shadows the field. Inside, the unqualified name is the local
     * value and this.lastBodyRoundType is the stored one.
     */
    public void refreshBodyTrendContent(ViewGroup mContainerLayout, boolean ignoreTrendHabit,
                                        int lastBodyRoundType, long startTime, long endTime,
                                        IBodyTrendCallback trendCallback, boolean ignoreRoundType) {
        this.mContainerLayout = mContainerLayout;
        this.trendCallback = trendCallback;
        // With ignoreTrendHabit the stored type wins over the argument. Otherwise an argument of 0
        // becomes type 10 and is also stored.
        if (ignoreTrendHabit) {
            lastBodyRoundType = this.lastBodyRoundType;
        } else if (lastBodyRoundType == 0) {
            lastBodyRoundType = this.lastBodyRoundType = 10;
        }
        // This lookup also overwrites the field type, trendType and trendTypeString as a side
        // effect. It returns null when startTime is 0 or less.
        TrendEntity trendEntity = getBodyRoundTrendData(ignoreTrendHabit, lastBodyRoundType, startTime, endTime);

        // Checks whether the role has any body-measure rows up to now. If there are none, the
        // chart is released and the caller is told there is no data, and nothing is inflated.
        if (OperationDB_BodyMeasure.queryBodyMeasure(context, mCurrentRole.getRole_id(), System.currentTimeMillis(), 1).size() == 0) {//没有身体维度数据
            releaseChart();
            trendCallback.refreshNoData();
            return;

        } else {//有身体维度数据 但是fragment上显示没有数据
            // In habit mode with no data, this path returns before inflating. The no-data helpers
            // therefore act on the views left from the previous inflation.
            if (trendEntity == null && ignoreTrendHabit) {//有数据，查不到数据
                trendCallback.setHasDataAndRefreshShare(false);

                // If even the default data for the current key is missing, the plain no-data view
                // is shown. Otherwise only the date-specific no-data message is shown.
                if (trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString) == null) {//fragment 所有tab都没有 但是有个gone图层
                    oneDimensionHasNotData(0, 0);
                } else {//这个tab有数据 但是这个时间段没数据
                    showDimensionNoDataView(startTime, endTime);
                }
                return;
            }

            // Tries each code in bodyTypes in order and keeps the first that returns data, then
            // saves it as the habit. Each failed try resets the field to 10 and "waist_measure",
            // which is what remains if every try fails.
            if (trendEntity == null && !ignoreRoundType) {
                for (int tempType : bodyTypes) {
                    trendEntity = getBodyRoundTrendData(false, tempType, startTime, endTime);
                    if (trendEntity != null) {
                        this.lastBodyRoundType = tempType;
                        lastBodyRoundType = tempType;
                        saveRoleBodyTrendHabit();
                        break;
                    } else {
                        this.lastBodyRoundType = 10;
                        this.trendTypeString = "waist_measure";
                    }
                }
            }


            // The old chart is released before the container is emptied, and releaseChart also
            // notifies releaseListener.
            releaseChart();
            mContainerLayout.removeAllViews();
            // Inflated with a null root, so layout params come from addView below.
            View view = LayoutInflater.from(context).inflate(R.layout.body_round_tread_layout_new, null);
            body_name = view.findViewById(R.id.body_name);
            mTrendDateTextView = (TextView) view.findViewById(R.id.trend_date_text);
            mXiongRBtn = (RadioButton) view.findViewById(R.id.radio_xiong);
            mYaoRBtn = (RadioButton) view.findViewById(R.id.radio_yao);
            mTunRBtn = (RadioButton) view.findViewById(R.id.radio_tun);
            mTuiRBtn = (RadioButton) view.findViewById(R.id.radio_tui);
            mShangBiRBtn = (RadioButton) view.findViewById(R.id.radio_shangbi);
            mXiaoTuiRBtn = (RadioButton) view.findViewById(R.id.radio_xiaotui);

            mNoDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
            mNoDataRemindTextView = (TextView) view.findViewById(R.id.no_data_text);
            trendGroup = (TrendGroup) view.findViewById(R.id.trendgroup);
            trendView = (TrendView) view.findViewById(R.id.trendview);
            LinearLayout maxLL = (LinearLayout) view.findViewById(R.id.max);
            LinearLayout minLL = (LinearLayout) view.findViewById(R.id.min);
            // The chart is set to trend type 5 and uses the current user's height unit.
            trendView.setTrendType(5);
            trendView.setUnitType(AppUtil.getApp(context).getCurrentUser().getHeightUnit());
            // Icons must be set after the radio buttons are found and before the view is shown.
            changeBodyRoundRadioButton();
//		调用trendGroup的初始化和响应图标的滑动,单击时间的函数
            trendGroup.setCallback(this);
            mXiongRBtn.setOnClickListener(this);
            mYaoRBtn.setOnClickListener(this);
            mTunRBtn.setOnClickListener(this);
            mTuiRBtn.setOnClickListener(this);
            mShangBiRBtn.setOnClickListener(this);
            mXiaoTuiRBtn.setOnClickListener(this);
            // Uses the field, which the fallback loop may have changed. This sets the checked
            // button, the label and the check id.
            setBodyRoundRadionChecked(this.lastBodyRoundType);
            mContainerLayout.addView(view);
//          有数据
            if (trendEntity != null) {
                List<TrendVule> vlues = trendEntity.getTredData();
//                有数据
                if (vlues != null && !vlues.isEmpty()) {
                    trendCallback.setHasDataAndRefreshShare(true);
                    mNoDataLayout.setVisibility(View.GONE);
                    mNoDataRemindTextView.setVisibility(View.GONE);
                    trendGroup.setVisibility(View.VISIBLE);
                    final long start = trendEntity.getStartTime();
                    final long end = trendEntity.getEndTime();
                    lastBodyRoundStartTime = start;
                    lastBodyRoundEndTime = end;
                    final String startStr = DateFormatUtils.getFormatTime(start);
                    String endStr;
                    if (DateFormatUtils.isExceedYear(start, end)) {
                        endStr = DateFormatUtils.formatLongDate(end, context.getString(R.string.V_date_1));
                    } else {
                        endStr = DateFormatUtils.formatLongDate(end, context.getString(R.string.V_date_2));
                    }

                    trendGroup.setMaxMinViews(maxLL, minLL);
                    trendGroup.setMaxMinValues(trendMode, trendType, selectPeriod);
                    trendGroup.setCallback(this);
                    // The -1 argument and the trend view are passed together with the role, the
                    // entity and the type.
                    trendGroup.setDate(mCurrentRole, trendEntity, lastBodyRoundType, -1, trendView);//保存数据
                    trendGroup.addShowMinAndMaxListenering();
                } else {//有数据，查不到数据
                    oneDimensionHasNotData(startTime, endTime);
                }
//				无数据
            } else {
                trendCallback.setHasDataAndRefreshShare(false);//不显示share item
                oneDimensionHasNotData(0, 0);
            }
        }

    }


    /**
     * 切换到当前维度时设置checked状态
     */
    private void setBodyRoundRadionChecked(int type) {
        // Codes 9–14 check a radio button and set the label. Codes 24–32 only set the
        // list-position check id and leave the buttons and label unchanged.
        switch (type) {
            case 10:
                mYaoRBtn.setChecked(true);
                currentBodyRoundCheckId = 0;
                body_name.setText(R.string.S_bodygirth_waist);
                break;
            case 11:
                mTunRBtn.setChecked(true);
                currentBodyRoundCheckId = 1;
                body_name.setText(R.string.S_bodygirth_hip);
                break;
            case 12:
                mTuiRBtn.setChecked(true);
                currentBodyRoundCheckId = R.id.radio_tui;
                body_name.setText(R.string.S_bodygirth_tight);
                break;
            case 13:
                mShangBiRBtn.setChecked(true);
                currentBodyRoundCheckId = R.id.radio_shangbi;
                body_name.setText(R.string.S_bodygirth_arm);
                break;
            case 14:
                mXiaoTuiRBtn.setChecked(true);
                currentBodyRoundCheckId = R.id.radio_xiaotui;
                body_name.setText(R.string.S_bodygirth_calf);
                break;
            case 9:
                mXiongRBtn.setChecked(true);
                currentBodyRoundCheckId = 4;
                body_name.setText(R.string.S_bodygirth_bust);
                break;
            case 28:
                currentBodyRoundCheckId = 2;
                break;
            case 24:
                currentBodyRoundCheckId = 3;
                break;
            case 25:
                currentBodyRoundCheckId = 5;
                break;
            case 26:
                currentBodyRoundCheckId = 6;
                break;
            case 27:
                currentBodyRoundCheckId = 7;
                break;
            case 29:
                currentBodyRoundCheckId = 8;
                break;
            case 30:
                currentBodyRoundCheckId = 9;
                break;
            case 31:
                currentBodyRoundCheckId = 10;
                break;
            case 32:
                currentBodyRoundCheckId = 11;
                break;
            default:
                break;
        }

    }

    /**
     * 根据性别改变切换维度的图标
     */
    private void changeBodyRoundRadioButton() {
        // Sex 0 selects one icon set; every other value selects the other set.
        if (mCurrentRole.getSex() == 0) {
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.trend_body_round_woman_xiong);
            // setCompoundDrawables draws nothing unless bounds are set first, so each icon gets a
            // square box sized from its minimum width.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumWidth());
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.trend_body_round_woman_yao);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumWidth());
            Drawable drawable3 = context.getResources().getDrawable(R.drawable.trend_body_round_woman_tun);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumWidth());
            Drawable drawable4 = context.getResources().getDrawable(R.drawable.trend_body_round_woman_tui);
            drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumWidth());
            Drawable drawable5 = context.getResources().getDrawable(R.drawable.trend_body_round_woman_shangbi);
            drawable5.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumWidth());
            Drawable drawable6 = context.getResources().getDrawable(R.drawable.trend_body_round_woman_xiaotui);
            drawable6.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumWidth());
            mXiongRBtn.setCompoundDrawables(null, drawable1, null, null);
            mYaoRBtn.setCompoundDrawables(null, drawable2, null, null);
            mTunRBtn.setCompoundDrawables(null, drawable3, null, null);
            mTuiRBtn.setCompoundDrawables(null, drawable4, null, null);
            mShangBiRBtn.setCompoundDrawables(null, drawable5, null, null);
            mXiaoTuiRBtn.setCompoundDrawables(null, drawable6, null, null);
        } else {
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.trend_body_round_man_xiong);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumWidth());
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.trend_body_round_man_yao);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumWidth());
            Drawable drawable3 = context.getResources().getDrawable(R.drawable.trend_body_round_man_tun);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumWidth());
            Drawable drawable4 = context.getResources().getDrawable(R.drawable.trend_body_round_man_tui);
            drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumWidth());
            Drawable drawable5 = context.getResources().getDrawable(R.drawable.trend_body_round_man_shangbi);
            drawable5.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumWidth());
            Drawable drawable6 = context.getResources().getDrawable(R.drawable.trend_body_round_man_xiaotui);
            drawable6.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumWidth());
            mXiongRBtn.setCompoundDrawables(null, drawable1, null, null);
            mYaoRBtn.setCompoundDrawables(null, drawable2, null, null);
            mTunRBtn.setCompoundDrawables(null, drawable3, null, null);
            mTuiRBtn.setCompoundDrawables(null, drawable4, null, null);
            mShangBiRBtn.setCompoundDrawables(null, drawable5, null, null);
            mXiaoTuiRBtn.setCompoundDrawables(null, drawable6, null, null);
        }

    }

    /**
     * Safe to call repeatedly; both views are released only if present and then nulled. Afterwards
     * refreshBodyTrendDate returns early and getShare returns null.
     */
    public void releaseChart() {
        if (null != trendGroup) {
            trendGroup.release();
        }
        trendGroup = null;

        if (null != trendView) {
            trendView.release();
        }
        trendView = null;
        // The owner is told on every call while a listener is still set.
        if (releaseListener != null) {
            releaseListener.releaseChart();
        }
    }

    /**
     * Swaps the chart for the no-data layout. Any exception, such as views not yet inflated, is
     * caught and ignored so the caller continues.
     */
    private void oneDimensionHasNotData(long startTime, long endTime) {
        try {
            trendGroup.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataRemindTextView.setVisibility(View.VISIBLE);
            changeBodyRoundNoDataText();
        } catch (Exception e) {

        }
    }

    /**
     * 改变无数据状态下的提示描述
     */
    private void changeBodyRoundNoDataText() {
        switch (lastBodyRoundType) {
            case 10:
                context.getString(R.string.analysis_22);
                break;
            case 11:
                context.getString(R.string.analysis_23);
                break;
            case 12:
                context.getString(R.string.analysis_26);
                break;
            case 13:
                context.getString(R.string.analysis_25);
                break;
            case 14:
                context.getString(R.string.analysis_27);
                break;
            case 9:
                context.getString(R.string.analysis_24);
                break;
        }
        // The message shown is the same string for every type.
        String text = context.getString(R.string.bodygirth_trend_nodata_des);

        // The icon is placed above the text using its intrinsic bounds, so no setBounds call is
        // needed.
        mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trend_no_data, 0, 0);
        mNoDataRemindTextView.setText(text);
    }

    /**
     * 根据维度 显示 这个维 没数据
     */
    private void showDimensionNoDataView(long startTime, long endTime) {
        String start, end;
        // A start of 0 hides the date line; otherwise the date is formatted as in
        // changeTimeByChartView but with the older DateFormatUtils methods.
        if (startTime == 0) {//第一次进入身体维度
            mTrendDateTextView.setVisibility(View.GONE);
        } else {
            mTrendDateTextView.setVisibility(View.VISIBLE);
            start = DateFormatUtils.getFormatTime(startTime);
            if (DateFormatUtils.isExceedYear(startTime, endTime)) {
                end = DateFormatUtils.formatLongDate(endTime, context.getString(R.string.V_date_1));
            } else {
                end = DateFormatUtils.formatLongDate(endTime, context.getString(R.string.V_date_2));
            }
            if (startTime == endTime) {// 如果起止时间相同
                mTrendDateTextView.setText(start);
            } else {
                String text = start + " - " + end;
                mTrendDateTextView.setText(text);
            }
        }
        SpannableString spannableString = new SpannableString(context.getString(R.string.analysis_28));
        TextView sss = trendGroup.findViewById(R.id.changedata);
        sss.setText(spannableString);
        trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
        // INVISIBLE keeps the chart's and label's layout space while hiding them; the chart data
        // is then cleared.
        trendGroup.findViewById(R.id.trendview).setVisibility(View.INVISIBLE);
        trendGroup.findViewById(R.id.body_name).setVisibility(View.INVISIBLE);
        trendGroup.clearData();
    }


    /**
     * True only when no key in array has default data.
     */
    private boolean bodyRoundDataIsNull() {
        return getDefaultBodyRoundTrendEntity() == null;
    }


    /**
     * 获取默认献围数据
     */
    private TrendEntity getDefaultBodyRoundTrendEntity() {
        // Returns the first non-null default entity in the order of array, or null if none is
        // found.
        TrendEntity trendEntity = null;
        for (String type : array) {
            trendEntity = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), type);
            if (trendEntity != null) {
                return trendEntity;
            }
        }

        return trendEntity;
    }

    /**
     * 保存身体维度信息
     */
    public void saveRoleBodyTrendHabit() {
        // All five values go to the "role_trend_habit" store under fixed keys. Saving for one role
        // overwrites the values saved for any other role, and body_time records when the save
        // happened.
        SharedPreferenceUtils.putValue(context, "role_trend_habit", "role_id", mCurrentRole.getRole_id());
        SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_start_time", lastBodyRoundStartTime);
        SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_end_time", lastBodyRoundEndTime);
        SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_type", lastBodyRoundType);
        SharedPreferenceUtils.putValue(context, "role_trend_habit", "body_time", System.currentTimeMillis());
    }


    /**
     * @param ignoreTrendHabit 是否使用趋势习惯日期
     * @param originType       身体维度
     * @param originStartTime  从所给定的日期开始
     */
    private TrendEntity getBodyRoundTrendData(boolean ignoreTrendHabit, int originType, long originStartTime, long endTime) {
        // Besides returning data, this sets the field type, trendType and trendTypeString. Cases
        // that assign only one of the two keep the other's previous value; for example, 24 changes
        // trendType to 1 and leaves the string as it was.
        this.lastBodyRoundType = originType;
        switch (originType) {
            case 9:
                trendType = 2;
                trendTypeString = "chest_measure";
                break;
            case 10:
                trendType = 6;
                trendTypeString = "waist_measure";
                break;
            case 11:
                trendType = 8;
                trendTypeString = "rump_measure";
                break;
            case 12:
                trendType = 9;
                trendTypeString = "thigh_measure";
                break;
            case 13:
                trendTypeString = "arm_measure";
                trendType = 4;
                break;
            case 14:
                trendTypeString = "leg_measure";
                break;
            case 24:
                trendType = 1;
                break;
            case 25:
                trendType = 3;
                break;
            case 26:
                trendTypeString = "arm_measure";
                trendType = 4;
                break;
            case 27:
                trendType = 5;
                break;
            case 28:
                trendType = 7;
                break;
            case 29:
                trendType = 9;
                trendTypeString = "thigh_measure";
                break;
            case 30:
                trendType = 10;
                break;
            case 31:
                trendType = 11;
                break;
            case 32:
                trendType = 12;
                break;
            default:
                trendType = 6;
                trendTypeString = "waist_measure";
                break;
        }
        TrendEntity trendEntity = null;
        // The query runs only for a positive start time, so a start of 0 always yields null.
        if (originStartTime > 0) {
            trendEntity = trendMode.getMeasureDataByType(originStartTime, endTime, trendType);
            if (trendEntity == null && ignoreTrendHabit) {
                return null;
            }
        }

        return trendEntity;
    }


    /**
     * Notified from releaseChart so the owner can release its own chart resources.
     */
    public interface OnReleaseListener {
        void releaseChart();
    }

    /**
     * Lets the owner show or hide sharing and show its empty state.
     */
    public interface IBodyTrendCallback {
        void setHasDataAndRefreshShare(boolean hasData);

        void refreshNoData();
    }



    public void refreshBodyTrendDate(Intent data) {
        // Does nothing until a chart has been built, or after it has been released.
        if (trendGroup == null)
            return;

        // Missing extras default to 0. A start of 0 then makes the lookup return null and shows
        // the no-data view.
        lastBodyRoundStartTime = data.getLongExtra("startTime", 0);
        lastBodyRoundEndTime = data.getLongExtra("endTime", 0);

        // Redraws the current type for the picked window, with the fallback search skipped because
        // ignoreRoundType is true.
        refreshBodyTrendContent(mContainerLayout, false, lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime,
                trendCallback, true);
    }

}
