/*
 * Plots length measurements against time as several curves on a PKLineChart and keeps both Y axes
 * snapped to a unit-dependent grid of bounds. The constructor styles the chart once through
 * initChart; showLineChart then installs the first data set, and addLine or addLines append more,
 * with the last set appended read as the user's own readings. Each of these ends in getMinMax,
 * which reads data set 0, data set 8 and the last data set to work out a rounded Y range and
 * passes it to setYAxisData. The unit, the yValues grid and isHaveUserData are shared state that
 * getMinMax depends on, so a show or add method has to run before it or before any gesture ends.
 */
package com.elneria.baby.trend.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.elneria.baby.trend.R;
import com.elneria.baby.trend.bean.DataSourceBean;
import com.elneria.baby.trend.utils.DensityUtil;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.baby.trend.widget.chart.pk_components.PKXAxis;
import com.elneria.baby.trend.widget.chart.pk_components.PKYAxis;
import com.elneria.baby.trend.widget.chart.pk_data.PKLineDataSet;
import com.elneria.baby.trend.widget.chart.pk_formatter.PKDayAxisValueFormatter;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the gesture listener only so that the end of a gesture recomputes the Y range; every
 * other callback is empty.
 */
public class HeadCircChartViewAnalyzeHelper implements OnChartGestureListener {

    private Context mContext;
    private PKLineChart lineChart;
    private Legend legend;
    private PKXAxis xAxis;
    private PKYAxis leftYAxis;
    private PKYAxis rightYAxis;

    /**
     * Birth reference given to every PKDayAxisValueFormatter built for the X axis; it has to be
     * assigned before initChart runs.
     */
    private String birth;
    /**
     * Grid of allowed axis bounds for the current unit: 12 to 21 in steps of 1 for inches, 30 to
     * 52 in steps of 2 otherwise. getMinMax snaps its range to these values and reads at least the
     * first two, and the list stays null until a show or add method fills it.
     */
    private List<Integer> yValues;
    /**
     * Set only by addLines, true when its list had entries; otherwise it keeps its last value,
     * false at first, and decides in getMinMax whether the range follows the data or spans the
     * whole grid.
     */
    private boolean isHaveUserData;
    /**
     * Length unit from shared preferences, read again at the start of each show and add method so
     * the axes and grid follow a changed setting.
     */
    private String unit;

    public HeadCircChartViewAnalyzeHelper(Context context, PKLineChart lineChart, String birth) {
        this.mContext = context;
        this.lineChart = lineChart;
        this.unit = SharedPreferenceUtils.getBabyLengthUnit(context);

        // Registered before any data exists; a gesture end calls getMinMax, which needs chart data
        // and yValues.
        lineChart.setOnChartGestureListener((OnChartGestureListener) this);

        leftYAxis = lineChart.getAxisLeft();
        rightYAxis = lineChart.getAxisRight();
        xAxis = (PKXAxis) lineChart.getXAxis();
        // Assigned before initChart because initChart builds the X formatter from it.
        this.birth = birth;
        initChart(lineChart);

    }

    /**
     * Applies fixed styling: dragging, scaling, zooming, highlighting and touch are switched off,
     * grids are dashed, both Y axes get the same look, and the legend and description are hidden.
     */
    private void initChart(PKLineChart mLineChart) {
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setDragXEnabled(false);
        mLineChart.setDragYEnabled(false);
        //设置xy轴不自动校准
        mLineChart.setAutoScaleMinMaxEnabled(false);
        mLineChart.setDragDecelerationEnabled(false);
        //设置拖拽结束后摩擦系数
        mLineChart.setDragDecelerationFrictionCoef(0f);

        mLineChart.setDoubleTapToZoomEnabled(false);

        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);

        mLineChart.setLogEnabled(true);

        // 设置不高亮
        mLineChart.setHighlightPerTapEnabled(false);
        mLineChart.setHighlightPerDragEnabled(false);

        mLineChart.setClipValuesToContent(true);
        mLineChart.setTouchEnabled(false);
        // 设置折线描述
        Description description = new Description();
        description.setEnabled(false);
        mLineChart.setDescription(description);

        // Fetches the axes again from the passed chart, the same one the constructor stored.
        xAxis = (PKXAxis) mLineChart.getXAxis();
        leftYAxis = mLineChart.getAxisLeft();
        rightYAxis = mLineChart.getAxisRight();
        leftYAxis.setDrawArea(true);
        rightYAxis.setDrawArea(true);

        xAxis.setDrawGridLines(true);
        xAxis.setDrawBoundary(true);
        xAxis.setGridColor(Color.parseColor("#C1D7FF"));
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(mLineChart, birth, mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
        xAxis.enableGridDashedLine(10, 10, 0);

        leftYAxis.setEnabled(true);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawBoundary(true);
        leftYAxis.setGridColor(Color.parseColor("#C1D7FF"));
        leftYAxis.enableGridDashedLine(10, 10, 0);

        rightYAxis.enableGridDashedLine(10, 10, 0);

        rightYAxis.setEnabled(true);
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setDrawBoundary(true);
        rightYAxis.setGridColor(Color.parseColor("#C1D7FF"));

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // A minimum of 0 is only a starting value; setYAxisData replaces it once data is shown.
        leftYAxis.setAxisMinimum(0);
        rightYAxis.setAxisMinimum(0);

        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        // Axis scale count is 4 for inches and 5 for every other unit.
        if (NumUtils.UNIT_IN.equals(unit)) {
            leftYAxis.setScaleCount(4);
            rightYAxis.setScaleCount(4);
        } else {
            leftYAxis.setScaleCount(5);
            rightYAxis.setScaleCount(5);
        }
        leftYAxis.setUnitColor(Color.parseColor("#0056F1"));
        rightYAxis.setUnitColor(Color.parseColor("#0056F1"));
        xAxis.setUnit(mContext.getResources().getString(R.string.Babytrend_trend_trend_birth));
        xAxis.setUnitColor(Color.parseColor("#9B9BB1"));

        leftYAxis.setDrawScale(true);
        leftYAxis.setDrawShortLine(true);
        leftYAxis.setLongScaleLineColor(Color.parseColor("#C1D7FF"));
        leftYAxis.setShortScaleLineColor(Color.parseColor("#DDE9FF"));
        leftYAxis.setAxisLineColor(Color.parseColor("#DDE9FF"));
        leftYAxis.setTextColor(Color.parseColor("#0056F1"));

        rightYAxis.setDrawScale(true);
        rightYAxis.setDrawShortLine(true);
        rightYAxis.setLongScaleLineColor(Color.parseColor("#C1D7FF"));
        rightYAxis.setShortScaleLineColor(Color.parseColor("#DDE9FF"));
        rightYAxis.setAxisLineColor(Color.parseColor("#DDE9FF"));
        rightYAxis.setTextColor(Color.parseColor("#0056F1"));

        // ------------- set Legend ------------
        legend = mLineChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Styles a thin 1 px curve with no fill, circles, values or tags; used for every set except
     * the one from addLines. A null mode falls back to cubic Bezier.
     */
    private void initLineDataSet(PKLineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);

        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);

        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);

        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        // A very low cubic intensity keeps the Bezier curve close to straight segments between
        // points.
        lineDataSet.setCubicIntensity(0.01f);

        //设置是否显示
        lineDataSet.setDrawTags(false);
        //设置标签背景颜色
        lineDataSet.setTagBgColor(Color.parseColor("#FFFFFF"));
        //设置标签字体颜色
        lineDataSet.setTagColor(Color.parseColor("#9B9BB1"));
        //设置标签字体大小
        lineDataSet.setTagSize(DensityUtil.sp2px(lineChart.getContext(), 9));

        if (mode == null) mode = LineDataSet.Mode.CUBIC_BEZIER;
        lineDataSet.setMode(mode);

    }

    /**
     * Variant used by addLines: a 2 px line filled underneath with the fade_head drawable, and no
     * tag settings.
     */
    private void initLineDataSets(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);

        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);

        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);

        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.fade_head));
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        lineDataSet.setCubicIntensity(0.01f);

        if (mode == null) mode = LineDataSet.Mode.CUBIC_BEZIER;
        lineDataSet.setMode(mode);

    }

    /**
     * Copies the timestamps into a float array of axis values, each long narrowed to float, then
     * forces exactly mLabelCount labels, installs a new day formatter and redraws.
     */
    public void setXAxisData(List<Long> xValues, int mLabelCount) {
        float xValuesArr[] = new float[xValues.size()];
        for (int i = 0; i < xValues.size(); i++) {
            xValuesArr[i] = (float) xValues.get(i);
        }

        // 设置X轴上每个点对应的轴值
        xAxis.setAxis(xValuesArr);
        xAxis.setLabelCount(mLabelCount, true);
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth, mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));

        lineChart.invalidate();
    }

    /**
     * 设置Y轴数据
     *
     * @param max         最大值
     * @param min         最小值
     * @param mLabelCount 标签数量
     * @param drawMax     是否绘制上方区域
     * @param drawMin     是否绘制下方区域
     */
    public void setYAxisData(float max, float min, int mLabelCount, boolean drawMax, boolean drawMin) {
        leftYAxis.setAxisMaximum(max);
        leftYAxis.setAxisMinimum(min);
        leftYAxis.setLabelCount(mLabelCount, true);
        leftYAxis.setAxisLineWidth(1f);

        rightYAxis.setAxisMaximum(max);
        rightYAxis.setAxisMinimum(min);
        rightYAxis.setLabelCount(mLabelCount, true);
        rightYAxis.setAxisLineWidth(1f);

        // The overall area is drawn only when both sides are asked for; the separate max and min
        // flags below are passed on either way.
        if (drawMax && drawMin) {
            leftYAxis.setDrawArea(true);
            rightYAxis.setDrawArea(true);
        } else {
            leftYAxis.setDrawArea(false);
            rightYAxis.setDrawArea(false);
        }
        leftYAxis.setDrawMaxArea(drawMax);
        leftYAxis.setDrawMinArea(drawMin);
        rightYAxis.setDrawMaxArea(drawMax);
        rightYAxis.setDrawMinArea(drawMin);

        lineChart.invalidate();
    }

    /**
     * Replaces all chart data with one thin curve and recomputes the Y range. Because this curve
     * becomes data set 0, getMinMax uses it as the lower reference at the left edge, and because
     * it fills yValues it has to come before getMinMax.
     */
    public void showLineChart(List<DataSourceBean> dataSourceBeen, String lineName, int color, float max, float min, int mLabelCount) {
        unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_IN.equals(unit)) {
            yValues = new ArrayList<Integer>(Arrays.asList(12, 13, 14, 15, 16, 17, 18, 19, 20, 21));
        } else {
            yValues = new ArrayList<Integer>(Arrays.asList(30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50, 52));
        }
        List<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < dataSourceBeen.size(); i++) {
            DataSourceBean data = dataSourceBeen.get(i);
            Log.i("------data---DataT", data.getDataTime());
            // X is the time string parsed as a float; Y is the stored value converted to the
            // current unit by NumUtils.
            values.add(new Entry(Float.parseFloat(data.getDataTime()), NumUtils.changeBabyLengthUnit(mContext, (float) data.getDataSource())));
        }

        xAxis.setDrawScale(false);
        xAxis.setAxisLineColor(Color.parseColor("#C1D7FF"));
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#9B9BB1"));


        // These limits are provisional: getMinMax at the end replaces them through setYAxisData.
        leftYAxis.setLabelCount(mLabelCount, true);
        leftYAxis.setAxisMaximum(max);
        leftYAxis.setAxisMinimum(min);
        leftYAxis.setAxisLineWidth(1f);

        rightYAxis.setLabelCount(mLabelCount, true);
        rightYAxis.setAxisMaximum(max);
        rightYAxis.setAxisMinimum(min);
        rightYAxis.setAxisLineWidth(1f);

        PKLineDataSet lineDataSet = new PKLineDataSet(values, lineName);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);
        // No explicit invalidate here; setYAxisData, reached through getMinMax, redraws the chart.
        getMinMax();
    }

    /**
     * Appends a thin curve to the existing LineData, so chart data must already be set, for
     * example by showLineChart, and then recomputes the range. Each call changes which set is
     * last, and getMinMax reads the last set as the user readings.
     */
    public void addLine(List<DataSourceBean> lineTrackList, String lineName, int color) {
        unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_IN.equals(unit)) {
            yValues = new ArrayList<Integer>(Arrays.asList(12, 13, 14, 15, 16, 17, 18, 19, 20, 21));
        } else {
            yValues = new ArrayList<Integer>(Arrays.asList(30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50, 52));
        }

        List<Entry> data1 = new ArrayList<Entry>();
        for (int i = 0; i < lineTrackList.size(); i++) {
            DataSourceBean data = lineTrackList.get(i);
            Log.i("------data---DataTime", data.getDataTime());
            // The time is parsed as a long and then kept as the entry's float X.
            long time = Long.parseLong(data.getDataTime());
            data1.add(new Entry(time, NumUtils.changeBabyLengthUnit(mContext, (float) data.getDataSource())));

        }

        PKLineDataSet lineDataSet = new PKLineDataSet(data1, lineName);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);

        lineChart.getLineData().addDataSet(lineDataSet);
        getMinMax();
        lineChart.invalidate();

    }

    /**
     * 添加曲线
     *
     * @param lineTrackList 数据源
     * @param lineName      名字
     * @param color         颜色
     */
    public void addLines(List<DataSourceBean> lineTrackList, String lineName, int color) {
        unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_IN.equals(unit)) {
            yValues = new ArrayList<Integer>(Arrays.asList(12, 13, 14, 15, 16, 17, 18, 19, 20, 21));
        } else {
            yValues = new ArrayList<Integer>(Arrays.asList(30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50, 52));

        }
        List<Entry> data1 = new ArrayList<Entry>();
        for (int i = 0; i < lineTrackList.size(); i++) {
            DataSourceBean data = lineTrackList.get(i);
            long time = Long.parseLong(data.getDataTime());
            // Y is the raw source value here, with no NumUtils unit conversion, unlike
            // showLineChart and addLine.
            data1.add(new Entry(time, (float) data.getDataSource()));
        }
        // An empty list clears the flag, so getMinMax shows the full grid range instead of one
        // fitted to the data.
        isHaveUserData = data1.size() > 0 ? true : false;
        PKLineDataSet lineDataSet = new PKLineDataSet(data1, lineName);
        initLineDataSets(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        // Appended last, so getMinMax reads these entries as the user data that can widen the
        // range.
        lineChart.getLineData().addDataSet(lineDataSet);

        getMinMax();
        lineChart.invalidate();


    }

    /**
     * Swaps the data set at index mLineCount for a new thin curve and does nothing when that index
     * does not exist yet. X values are the list positions 0, 1, 2 rather than times, and the Y
     * range is not recomputed.
     */
    public void resetLine(int mLineCount, List<DataSourceBean> lineTrackList, String lineName, int color) {
        LineData data = lineChart.getData();
        if (data.getDataSets().size() <= mLineCount) {
            return;
        }
        List<Entry> data1 = new ArrayList<Entry>();
        for (int i = 0; i < lineTrackList.size(); i++) {
            DataSourceBean data_s = lineTrackList.get(i);
            data1.add(new Entry(i, NumUtils.changeBabyLengthUnit(mContext, (float) data_s.getDataSource())));
        }

        PKLineDataSet lineDataSet = new PKLineDataSet(data1, lineName);

        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);

        // Replaces in place so the other sets keep their indices, which getMinMax relies on.
        data.getDataSets().set(mLineCount, lineDataSet);

        // 刷新
        lineChart.invalidate();

    }

    /**
     * 获取屏幕最低点和最高点
     */
    public void getMinMax() {
        float startY, endY;
        float startX = lineChart.getLowestVisibleX();
        float endX = lineChart.getHighestVisibleX();

        // Defaults are the current left-axis bounds, kept when no reference entry matches.
        startY = lineChart.getAxisLeft().mAxisMinimum;
        endY = lineChart.getAxisLeft().mAxisMaximum;

        // The lower bound starts from data set 0 at the left edge: the entry at exactly startX, or
        // the one just before the first entry past startX. Example: X values 10, 20, 30 with
        // startX 5 skip index 0, then at index 1 take entry 0's Y.
        List<Entry> baseEntry = ((LineDataSet) lineChart.getLineData().getDataSetByIndex(0)).getValues();
        for (int i = 0; i < baseEntry.size(); i++) {
            float xi = baseEntry.get(i).getX();
            if (xi == startX) {
                startY = baseEntry.get(i).getY();
                break;
            } else if (xi > startX) {
                if (i > 0) {
                    startY = baseEntry.get(i - 1).getY();
                    break;
                }
            }
        }
        // Data set 8 gives the upper bound; getDataSetByIndex returns null when there are fewer
        // than nine sets, which sends control to the full-grid branch at the end.
        LineDataSet baseData = (LineDataSet) lineChart.getLineData().getDataSetByIndex(8);//最高基准线
        if (baseData != null) {
            List<Entry> baseEntries = baseData.getValues();
            for (int i = 0; i < baseEntries.size(); i++) {

                float xi = baseEntries.get(i).getX();
                if (xi == endX) {
                    endY = baseEntries.get(i).getY();
                    break;
                } else if (xi > endX) {
                    if (i + 1 < baseEntries.size()) {
                        endY = baseEntries.get(i + 1).getY();
                        break;
                    }

                }

            }

            // The last data set is the user line; its visible points widen the range directly.
            List<Entry> userEntries = ((LineDataSet) lineChart.getLineData().getDataSetByIndex(lineChart.getLineData().getDataSets().size() - 1)).getValues();
            int isLow = 0, isHigh = 0;
            for (int j = 0; j < userEntries.size(); j++) {
                Entry entryj = userEntries.get(j);
                float xj = entryj.getX();
                float yj = entryj.getY();
                if (xj >= startX && xj <= endX) {
                    if (startY > yj) {
                        startY = yj;
                    }
                    if (endY < yj) {
                        endY = yj;
                    }
                } else {
                    // isLow and isHigh end up as the last indices left of and right of the visible
                    // window.
                    if (xj < startX) {
                        isLow = j;
                    }
                    if (xj > endX) {
                        isHigh = j;

                    }
                }
            }
            // Off-screen neighbours count only when both were found at an index above 0; the lower
            // of their Y values can lower startY and the higher can raise endY.
            if (isLow > 0 && isHigh > 0) {
                float startYL = userEntries.get(isLow).getY();
                float startYH = userEntries.get(isHigh).getY();
                float temp = startYL > startYH ? startYH : startYL;
                startY = startY > temp ? temp : startY;
                float temp1 = startYL > startYH ? startYL : startYH;
                endY = endY < temp1 ? temp1 : endY;
            }
            // Rounds outward to whole numbers before snapping to the grid.
            int startY_up = (int) Math.floor(Double.parseDouble("" + startY)); // 当前屏幕最低点（向下取整）
            int endY_up = (int) Math.ceil(Double.parseDouble("" + endY)); // 当前屏幕最高点（向上取整）

            int stepNew = yValues.get(1) - yValues.get(0);
            // The upper bound snaps to the first grid value strictly above it, or to one step past
            // the top. Example in cm: endY 47.3 rounds up to 48, the first value above 48 is 50;
            // 52 or more gives 54.
            if (endY_up >= yValues.get(yValues.size() - 1)) {
                endY_up = yValues.get(yValues.size() - 1) + stepNew;
            } else {
                for (int k = 0; k < yValues.size(); k++) {
                    if (endY_up < yValues.get(k)) {
                        endY_up = yValues.get(k);
                        break;
                    }
                }
            }

            // The lower bound snaps to the grid value just below the first one greater than it, or
            // to one step under the bottom. Example in cm: 35.2 rounds down to 35, the first
            // greater value is 36, so 34; 30 or less gives 28.
            if (startY_up <= yValues.get(0)) {
                startY_up = yValues.get(0) - stepNew;
            } else {
                for (int k = 0; k < yValues.size(); k++) {
                    if (yValues.get(k) > startY_up) {
                        if (k - 1 >= 0) {
                            startY_up = yValues.get(k - 1);
                            break;
                        }
                    }
                }
            }
            // One label per grid step: step 1 for inches, step 2 otherwise. Example: 34 to 50 cm
            // gives 16 / 2 + 1 = 9 labels; the extra areas are drawn only on the sides that went
            // past the grid.
            if (isHaveUserData) {
                int count;
                if (NumUtils.UNIT_IN.equals(unit)) {
                    count = (endY_up - startY_up) + 1;
                } else {
                    count = (endY_up - startY_up) / 2 + 1;

                }
                setYAxisData(endY_up, startY_up, count, endY_up > yValues.get(yValues.size() - 1) ? true : false, startY_up < yValues.get(0) ? true : false);
            } else {
                // Without user data the range is the whole grid widened by one step on each side:
                // 28 to 54 with 14 labels, or 11 to 22 inches with 12 labels.
                int count;
                if (NumUtils.UNIT_IN.equals(unit)) {
                    count = yValues.get(yValues.size() - 1) + stepNew - (yValues.get(0) - stepNew) + 1;
                } else {
                    count = (yValues.get(yValues.size() - 1) + stepNew - (yValues.get(0) - stepNew)) / 2 + 1;
                }
                setYAxisData(yValues.get(yValues.size() - 1) + stepNew, yValues.get(0) - stepNew, count, true, true);
            }

        } else {

            // Fewer than nine data sets: the same full-grid range as when there is no user data.
            int stepNew = yValues.get(1) - yValues.get(0);

            int count;
            if (NumUtils.UNIT_IN.equals(unit)) {
                count = yValues.get(yValues.size() - 1) + stepNew - (yValues.get(0) - stepNew) + 1;
            } else {
                count = (yValues.get(yValues.size() - 1) + stepNew - (yValues.get(0) - stepNew)) / 2 + 1;
            }
            setYAxisData(yValues.get(yValues.size() - 1) + stepNew, yValues.get(0) - stepNew, count, true, true);
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    /**
     * Recomputes the Y range for the X window visible after the gesture.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        getMinMax();
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
