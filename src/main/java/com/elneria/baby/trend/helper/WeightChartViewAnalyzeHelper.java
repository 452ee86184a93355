/*
 * Configures a custom line chart to plot baby weight against time, with the weight unit read from
 * shared preferences. The constructor styles the chart once. The show and add methods then build
 * line data sets from DataSourceBean time/value pairs. Each of those methods calls getMinMax,
 * which picks a Y range from data set 0, data set 8 and the last data set, snaps it to a fixed
 * ladder of weights for the current unit, and applies it to both Y axes through setYAxisData. The
 * unit and the ladder yValues are refreshed on every show or add call and are read again by
 * getMinMax.
 */
package com.elneria.baby.trend.helper;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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

public class WeightChartViewAnalyzeHelper {
    private Context mContext;
    private PKLineChart lineChart;
    private String birth;
    private PKXAxis xAxis;
    private PKYAxis leftYAxis, rightYAxis;
    private Legend legend;
    private String unit;
    /**
     * Ladder of whole weights the Y range is snapped to: 2 to 16 in steps of 1 for non-pound
     * units, 4 to 36 in steps of 2 for pounds. It is null until showLineChart, addLine or addLines
     * runs.
     */
    private List<Integer> yValues;
    /**
     * Set only by addLines and false by default; when false, getMinMax ignores the data and shows
     * the full ladder range.
     */
    private boolean isHaveUserData;

    public WeightChartViewAnalyzeHelper(Context mContext, PKLineChart lineChart, String birth) {
        this.mContext = mContext;
        this.lineChart = lineChart;
        unit = SharedPreferenceUtils.getBabyWeightUnit(mContext);
        leftYAxis = lineChart.getAxisLeft();
        rightYAxis = lineChart.getAxisRight();
        xAxis =(PKXAxis)lineChart.getXAxis();
        // birth must be assigned before initChart, because initChart passes it to the day
        // formatter.
        this.birth = birth;
        initChart(lineChart);
    }

    /**
     * Makes the chart static: touch, drag, scale, zoom and highlight are all off, so
     * getLowestVisibleX and getHighestVisibleX in getMinMax follow the data and axis setup only.
     */
    private void initChart(PKLineChart chart) {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setDragXEnabled(false);
        chart.setDragYEnabled(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setDragDecelerationEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.0f);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setLogEnabled(true);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setClipValuesToContent(true);
        chart.setTouchEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        // Reads the axes again from the chart passed in, so they match whatever chart this method
        // styles.
        xAxis = (PKXAxis)chart.getXAxis();
        leftYAxis = chart.getAxisLeft();
        rightYAxis = chart.getAxisRight();
        leftYAxis.setDrawArea(true);
        rightYAxis.setDrawArea(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawBoundary(true);
        xAxis.setGridColor(Color.parseColor("#C1D7FF"));
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(chart, birth, mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        leftYAxis.setEnabled(true);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawBoundary(true);
        leftYAxis.setGridColor(Color.parseColor("#C1D7FF"));
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYAxis.setEnabled(true);
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setDrawBoundary(true);
        rightYAxis.setGridColor(Color.parseColor("#C1D7FF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Starting minimum only; setYAxisData later replaces both ends of the range.
        leftYAxis.setAxisMinimum(0f);
        rightYAxis.setAxisMinimum(0f);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        // Pounds use a ladder step of 2, and here the scale count is 4 instead of 5.
        if (NumUtils.UNIT_LB.equals(unit)) {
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
        legend = chart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Thin style with no fill and tags off, used by showLineChart, addLine and resetLine; a null
     * mode falls back to CUBIC_BEZIER.
     */
    private void initLineDataSet(PKLineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1.0f);
        lineDataSet.setCircleRadius(3.0f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        lineDataSet.setCubicIntensity(0.01f);
        lineDataSet.setDrawTags(false);
        lineDataSet.setTagBgColor(Color.parseColor("#FFFFFF"));
        lineDataSet.setTagColor(Color.parseColor("#9B9BB1"));
        lineDataSet.setTagSize(DensityUtil.sp2px(lineChart.getContext(), 9f));
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * Thicker, filled style with the fade_weight drawable, used by addLines; a null mode falls
     * back to HORIZONTAL_BEZIER.
     */
    private void initLineDataSets(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(2.0f);
        lineDataSet.setCircleRadius(3.0f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.fade_weight));

        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        lineDataSet.setCubicIntensity(0.01f);
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    public void setXAxisData(List<Long> data, int count) {
        // Each millisecond-style Long is widened to float for the custom axis positions.
        float[] xValue = new float[data.size()];
        for (int i = 0; i < data.size(); i++) {
            xValue[i] = data.get(i);
        }
        xAxis.setAxis(xValue);
        xAxis.setLabelCount(count, true);
        // Replaces the formatter so labels use this chart and the stored birth value.
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth, mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
        lineChart.invalidate();
    }

    /**
     * Applies one range to both Y axes so they always mirror each other. count is the fixed label
     * count, and the two flags turn on shading above or below the range.
     */
    public void setYAxisData(float max, float min, int count, boolean isDrawMaxArea, boolean isDrawMinArea) {
        leftYAxis.setAxisMaximum(max);
        leftYAxis.setAxisMinimum(min);
        leftYAxis.setLabelCount(count, true);
        leftYAxis.setAxisLineWidth(1.0f);
        rightYAxis.setAxisMaximum(max);
        rightYAxis.setAxisMinimum(min);
        rightYAxis.setLabelCount(count, true);
        rightYAxis.setAxisLineWidth(1.0f);
        // The combined area flag is on only when both the max and min areas are drawn.
        leftYAxis.setDrawArea(isDrawMaxArea && isDrawMinArea);
        rightYAxis.setDrawArea(isDrawMaxArea && isDrawMinArea);
        leftYAxis.setDrawMaxArea(isDrawMaxArea);
        leftYAxis.setDrawMinArea(isDrawMinArea);
        rightYAxis.setDrawMaxArea(isDrawMaxArea);
        rightYAxis.setDrawMinArea(isDrawMinArea);
        lineChart.invalidate();
    }

    public void showLineChart(List<DataSourceBean> entries, String name, int color) {
        // The unit is read again on each call, so a preference change made after construction
        // shows up in the axis label and in the ladder.
        unit = SharedPreferenceUtils.getBabyWeightUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_LB.equals(unit)) {
            yValues = new ArrayList<>(Arrays.asList(4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36));
        } else {
            yValues = new ArrayList<>(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16));
        }
        ArrayList<Entry> baby_entries = new ArrayList<Entry>();
        for (int i = 0; i < entries.size(); i++) {
            DataSourceBean dataSourceBean = entries.get(i);
            // X is parsed as a float from the stored time string, and Y is converted to the
            // display unit by changeBabyWeightUnit.
            baby_entries.add(new Entry(Float.parseFloat(dataSourceBean.getDataTime()), NumUtils.changeBabyWeightUnit(mContext,(float) dataSourceBean.getDataSource())));
        }

        xAxis.setDrawScale(false);
        xAxis.setAxisLineColor(Color.parseColor("#C1D7FF"));
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#9B9BB1"));
        leftYAxis.setAxisLineWidth(1.0f);
        rightYAxis.setAxisLineWidth(1.0f);
        PKLineDataSet cubicDataSet = new PKLineDataSet(baby_entries, name);
        initLineDataSet(cubicDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        LineData cubicData = new LineData(cubicDataSet);
        // Replaces any existing data with this single set. With no data set at index 8, getMinMax
        // takes its fallback branch, sets the full ladder range, and redraws through setYAxisData.
        lineChart.setData(cubicData);
        getMinMax();

    }

    /**
     * Appends a thin line to data that already exists, so showLineChart or another setData must
     * have run first.
     */
    public void addLine(List<DataSourceBean> entries, String name, int color) {
        unit = SharedPreferenceUtils.getBabyWeightUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_LB.equals(unit)) {
            yValues = new ArrayList<>(Arrays.asList(4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36));
        } else {
            yValues = new ArrayList<>(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16));
        }
        ArrayList<Entry> baby_entries = new ArrayList<Entry>();
        for (int i = 0; i < entries.size(); i++) {
            DataSourceBean dataSourceBean = entries.get(i);
            // Parsing with Long.parseLong throws NumberFormatException for a time string with a
            // decimal part.
            long time = Long.parseLong(dataSourceBean.getDataTime());
            baby_entries.add(new Entry(time, NumUtils.changeBabyWeightUnit(mContext,(float) dataSourceBean.getDataSource())));
        }
        PKLineDataSet cubicDataSet = new PKLineDataSet(baby_entries, name);
        initLineDataSet(cubicDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineChart.getLineData().addDataSet(cubicDataSet);
        getMinMax();
        lineChart.invalidate();

    }

    public void addLines(List<DataSourceBean> entries, String name, int color) {
        unit = SharedPreferenceUtils.getBabyWeightUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_LB.equals(unit)) {
            yValues = new ArrayList<>(Arrays.asList(4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36));
        } else {
            yValues = new ArrayList<>(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16));
        }
        ArrayList<Entry> baby_entries = new ArrayList<Entry>();
        for (int i = 0; i < entries.size(); i++) {
            DataSourceBean dataSourceBean = entries.get(i);
            long time = Long.parseLong(dataSourceBean.getDataTime());
            // Unlike addLine, the value is used as stored and is not passed through
            // changeBabyWeightUnit.
            baby_entries.add(new Entry(time, (float) dataSourceBean.getDataSource()));
        }
        // An empty list makes getMinMax fall back to the full ladder range instead of fitting to
        // the data.
        isHaveUserData = baby_entries.size() > 0 ? true : false;
        PKLineDataSet cubicDataSet = new PKLineDataSet(baby_entries, name);
        initLineDataSets(cubicDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineChart.getLineData().addDataSet(cubicDataSet);
        getMinMax();
        lineChart.invalidate();
        lineChart.performClick();
    }

    /**
     * Swaps the data set at position id in place; an id past the end is ignored.
     */
    public void resetLine(int id, List<DataSourceBean> entries, String name, int color) {
        LineData lineData = lineChart.getData();
        if (lineData.getDataSets().size() <= id) {
            return;
        }
        ArrayList<Entry> baby_entries = new ArrayList<Entry>();
        for (int i = 0; i < entries.size(); i++) {
            DataSourceBean dataSourceBean = entries.get(i);
            // X is the list index i, not the entry's time.
            baby_entries.add(new Entry(i, NumUtils.changeBabyWeightUnit(mContext,(float) dataSourceBean.getDataSource())));
        }
        PKLineDataSet cubicDataSet = new PKLineDataSet(baby_entries, name);
        initLineDataSet(cubicDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        // The Y range is not recomputed here; only a redraw follows.
        lineData.getDataSets().set(id, cubicDataSet);

        lineChart.invalidate();
    }

    // Fits the Y axis range to the visible data, snapped to the steps in yValues.
    public void getMinMax() {
        // The range search uses the currently visible X window.
        float visibleXMin = lineChart.getLowestVisibleX();
        float visibleXMax = lineChart.getHighestVisibleX();
        // Despite the names, highest_y collects the lower bound and lowest_y the upper bound; they
        // start from the left axis's current minimum and maximum.
        float highest_y = lineChart.getAxisLeft().mAxisMinimum;
        float lowest_y = lineChart.getAxisLeft().mAxisMaximum;
        // Data set 0 gives the starting lower bound: the Y at exactly visibleXMin, or else the Y
        // of the entry just before the first one past it.
        LineDataSet userChart = (LineDataSet) lineChart.getLineData().getDataSetByIndex(0);
        List<Entry> userLineValue = userChart.getValues();
        for (int i = 0; i < userLineValue.size(); i++) {
            float x = userLineValue.get(i).getX();
            if (x == visibleXMin) {
                highest_y = userLineValue.get(i).getY();
                break;
            }
            if (x > visibleXMin) {
                if (i > 0) {
                    highest_y = userLineValue.get(i - 1).getY();
                    break;
                }
            }
        }
        // Index 8 is the ninth data set. When it exists, the full fitting runs; when it does not,
        // the else branch shows the whole ladder.
        LineDataSet higestChart = (LineDataSet) lineChart.getLineData().getDataSetByIndex(8);
        if (higestChart != null) {
            List<Entry> higestLineValue = higestChart.getValues();
            for (int i = 0; i < higestLineValue.size(); i++) {
                float x = higestLineValue.get(i).getX();
                if (x == visibleXMax) {
                    lowest_y = higestLineValue.get(i).getY();
                    break;
                }

                // The first entry past visibleXMax gives the Y of the entry after it, if there is
                // one.
                if (x > visibleXMax) {
                    if ((i + 1) < higestLineValue.size()) {
                        lowest_y = higestLineValue.get(i + 1).getY();
                        break;
                    }
                }
            }
            // The last data set widens the bounds with every entry inside the visible window.
            // start and end record the last index left of the window and the last index right of
            // it.
            LineDataSet dottedChart = (LineDataSet) lineChart.getLineData().getDataSetByIndex(lineChart.getLineData().getDataSets().size() - 1);
            List<Entry> dottedLineValue = dottedChart.getValues();
            int start = 0;
            int end = 0;
            for (int j = 0; j < dottedLineValue.size(); j++) {
                Entry entry = dottedLineValue.get(j);
                float entryX = entry.getX();
                float entryY = entry.getY();
                if (entryX >= visibleXMin && entryX <= visibleXMax) {
                    if (highest_y > entryY) {
                        highest_y = entryY;
                    }
                    if (lowest_y < entryY) {
                        lowest_y = entryY;
                    }
                } else {
                    if (entryX < visibleXMin) {
                        start = j;
                    }
                    if (entryX > visibleXMax) {
                        end = j;
                    }

                }
            }
            // When the data spans both sides of the window, the Y values at start and end are also
            // brought into the range. A start or end of index 0 skips this.
            if (start > 0 && end > 0) {
                float highest = dottedLineValue.get(start).getY();
                float lowest = dottedLineValue.get(end).getY();
                float high = Math.min(highest, lowest);
                float low = Math.max(highest, lowest);
                highest_y = Math.min(highest_y, high);
                lowest_y = Math.max(lowest_y, low);
            }

            // util is the label spacing, 2 for pounds and 1 otherwise, and it divides the span to
            // get the label count.
            int util;
            if (NumUtils.UNIT_LB.equals(unit)) {
                util = 2;
            } else {
                util = 1;
            }
            // Rounds the bounds outward to whole numbers; the string round trip does not change
            // the value.
            int y_min = (int) Math.floor(Double.parseDouble("" + highest_y));
            int y_max = (int) Math.ceil(Double.parseDouble("" + lowest_y));
            int step = yValues.get(1) - yValues.get(0);
            // Snaps y_max up to the first ladder value at or above it; past the top, it becomes
            // the top plus one step. For kg, 9.2 ceils to 10 and stays 10, while 17.3 gives 18 and
            // becomes 17.
            if (y_max <= yValues.get(yValues.size() - 1)) {
                for (int j = 0; j < yValues.size(); j++) {
                    if (y_max <= yValues.get(j)) {
                        y_max = yValues.get(j);
                        break;
                    }
                }
            } else {
                y_max = yValues.get(yValues.size() - 1) + step;
            }
            // Snaps y_min to the ladder value just below the first one at or above it, so for kg
            // 3.4 floors to 3 and becomes 2. At or below the bottom it becomes the bottom minus
            // one step, so for pounds 3.0 becomes 2. If y_min is above every ladder value, it is
            // left unchanged.
            if (y_min <= yValues.get(0)) {
                y_min = yValues.get(0) - step;
            } else {
                for (int j = 0; j < yValues.size(); j++) {
                    if (yValues.get(j) >= y_min) {
                        if ((j - 1) >= 0) {
                            y_min = yValues.get(j - 1);
                            break;
                        }
                    }
                }
            }
            if (isHaveUserData) {
                // For kg 2..10, count is (10 - 2) / 1 + 1 = 9. The areas are shaded only when the
                // range leaves the ladder, as with 17 above 16.
                int count = ((y_max - y_min) / util) + 1;
                setYAxisData(y_max, y_min, count, y_max > yValues.get(yValues.size() - 1), y_min < yValues.get(0));
            } else {
                // Without user data the range is the whole ladder plus one step on each side: kg
                // 1..17 with 17 labels, pounds 2..38 with 19 labels.
                int min = yValues.get(0) - step;
                int count = ((yValues.get(yValues.size() - 1) + step - min) / util) + 1;
                setYAxisData(yValues.get(yValues.size() - 1) + step, yValues.get(0) - step, count, true, true);
            }
        } else {
            int util;
            if (NumUtils.UNIT_LB.equals(unit)) {
                util = 2;
            } else {
                util = 1;
            }
            // Same full-ladder range as the no-user-data case; yValues must already hold at least
            // two values.
            int step = yValues.get(1) - yValues.get(0);
            int min = yValues.get(0) - step;
            int count = ((yValues.get(yValues.size() - 1) + step - min) / util) + 1;
            setYAxisData(yValues.get(yValues.size() - 1) + step, yValues.get(0) - step, count, true, true);
        }
    }

}
