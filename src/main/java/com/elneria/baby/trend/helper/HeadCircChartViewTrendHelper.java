/*
 * Drives a custom line chart that plots length measurements over time against a set of reference
 * lines. The constructor styles the chart and axes. showLineChart then creates the chart data with
 * a first line, and addLine appends more thin lines. addLines appends the user's line and fits the
 * Y axis. zoomIn and zoomOut step the X scale among 1, 2, 4 and 8, and dragging also calls
 * getMinMax, which refits the Y range to what is visible. The fields unit, yValues and
 * isHaveUserData are set by addLines and read by getMinMax, so addLines must run before any zoom
 * or drag refit.
 */
package com.elneria.baby.trend.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;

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

public class HeadCircChartViewTrendHelper implements OnChartGestureListener {
    private PKLineChart lineChart;
    private PKXAxis xAxis;
    private PKYAxis leftYAxis;
    private PKYAxis rightYAxis;
    private Legend legend;
    private Context mContext;
    private String birth;
    /**
     * Set by addLines from whether the user's line has any entries; read by getMinMax.
     */
    private boolean isHaveUserData;
    /**
     * Length unit read from preferences at construction and re-read in addLines; the inch unit
     * picks different axis scale counts and standard values than any other unit.
     */
    private String unit;
    /**
     * 标准线数据
     */
    private List<Integer> yValues;

    /**
     * birth is stored before initChart runs because the X value formatter built there takes it.
     */
    public HeadCircChartViewTrendHelper(Context context, PKLineChart lineChart, String birth) {
        this.mContext = context;
        this.lineChart = lineChart;
        unit = SharedPreferenceUtils.getBabyLengthUnit(context);
        lineChart.setOnChartGestureListener(this);
        xAxis = (PKXAxis) lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYAxis = lineChart.getAxisRight();
        this.birth = birth;
        initChart(lineChart);
    }


    private void initChart(PKLineChart lineChart) {
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);

        // Only horizontal dragging is allowed; scaling comes solely from zoomIn and zoomOut, since
        // pinch scaling and double-tap zoom are off.
        lineChart.setDragXEnabled(true);
        lineChart.setDragYEnabled(false);
        lineChart.setAutoScaleMinMaxEnabled(true);
        lineChart.setDragDecelerationEnabled(false);
        lineChart.setDragDecelerationFrictionCoef(0);
        lineChart.setDoubleTapToZoomEnabled(false);

        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);

        lineChart.setLogEnabled(true);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

        // Caps the X scale at 8, the largest step zoomIn uses, so zoom(8, ...) from scale 1 lands
        // exactly on 8.
        lineChart.getViewPortHandler().setMaximumScaleX(8f);
        lineChart.getViewPortHandler().setMaximumScaleY(8f);

        lineChart.setClipValuesToContent(true);

        lineChart.setTouchEnabled(true);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);

        xAxis = (PKXAxis) lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYAxis = lineChart.getAxisRight();

        leftYAxis.setDrawArea(true);
        rightYAxis.setDrawArea(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.parseColor("#C1D7FF"));
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth, mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));

        xAxis.enableGridDashedLine(10, 10, 0);

        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(Color.parseColor("#C1D7FF"));

        leftYAxis.enableGridDashedLine(10, 10, 0);
        rightYAxis.enableGridDashedLine(10, 10, 0);

        rightYAxis.setEnabled(true);
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setGridColor(Color.parseColor("#C1D7FF"));
        rightYAxis.setXOffset(12);
        leftYAxis.setXOffset(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        leftYAxis.setAxisMinimum(0);
        rightYAxis.setAxisMinimum(0);

        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);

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
        legend = lineChart.getLegend();
        legend.setEnabled(false);
        // Drops any data, so the chart stays empty until showLineChart sets a LineData.
        lineChart.clear();
    }

    /**
     * Thin 1f line style with tags drawn, used by showLineChart, addLine and resetLine; a null
     * mode falls back to cubic Bezier.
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

        lineDataSet.setCubicIntensity(0.01f);

        lineDataSet.setDrawTags(true);
        lineDataSet.setTagBgColor(Color.parseColor("#FFFFFF"));
        lineDataSet.setTagColor(Color.parseColor("#9B9BB1"));
        lineDataSet.setTagSize(DensityUtil.sp2px(lineChart.getContext(), 9));
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }


    }
    /**
     * Thicker 2f line without tags, used for the user's line in addLines; a null mode falls back
     * to horizontal Bezier.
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
        lineDataSet.setDrawFilled(false);

        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        lineDataSet.setCubicIntensity(0.01f);
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }


    }

    /**
     * Copies the Long x positions into a float array for the custom axis, and count is forced as
     * the exact label count. The formatter is rebuilt so labels are worked out from the stored
     * birth value.
     */
    public void setXAxisData(List<Long> xValue, int count) {
        float[] axisData = new float[xValue.size()];
        for (int i = 0; i < xValue.size(); i++) {
            axisData[i] = xValue.get(i);
        }
        xAxis.setAxis(axisData);
        xAxis.setLabelCount(count, true);
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth, mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
        lineChart.invalidate();
    }

    /**
     * Both Y axes always get the same range and label count, so the left and right scales match.
     */
    public void setYAxisData(float yMax, float yMin, int labelCount, boolean isShowMaxArea, boolean isShowMinArea) {
        leftYAxis.setAxisMaximum(yMax);
        leftYAxis.setAxisMinimum(yMin);
        leftYAxis.setLabelCount(labelCount, true);
        leftYAxis.setAxisLineWidth(1);

        rightYAxis.setAxisMaximum(yMax);
        rightYAxis.setAxisMinimum(yMin);
        rightYAxis.setLabelCount(labelCount, true);
        rightYAxis.setAxisLineWidth(1);

        // The shaded area is turned on only when both the max and the min areas are requested;
        // each side's own flag is still passed on below.
        if (isShowMaxArea && isShowMinArea) {
            leftYAxis.setDrawArea(true);
            rightYAxis.setDrawArea(true);
        } else {
            leftYAxis.setDrawArea(false);
            rightYAxis.setDrawArea(false);
        }

        leftYAxis.setDrawMaxArea(isShowMaxArea);
        leftYAxis.setDrawMinArea(isShowMinArea);

        rightYAxis.setDrawMaxArea(isShowMaxArea);
        rightYAxis.setDrawMinArea(isShowMinArea);

        lineChart.invalidate();
    }


    /**
     * Replaces the chart's data with a new LineData holding only this set, so it must run before
     * addLine or addLines, which append to that LineData. Each dataTime must parse as a number,
     * and each value is converted to the chosen length unit. Unlike the other methods it does not
     * call invalidate.
     */
    public void showLineChart(List<DataSourceBean> yValue, String name, int color, float yMax, float yMin, int labelCount) {
        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < yValue.size(); i++) {
            DataSourceBean dataSourceBean = yValue.get(i);
            Log.i("------data---DataT", dataSourceBean.getDataTime());
            entries.add(new Entry(Float.parseFloat(dataSourceBean.getDataTime()), NumUtils.changeBabyLengthUnit(mContext, (float) dataSourceBean.getDataSource())));
        }
        xAxis.setDrawScale(false);
        xAxis.setAxisLineColor(Color.parseColor("#C1D7FF"));
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#9B9BB1"));

        leftYAxis.setLabelCount(labelCount, true);
        leftYAxis.setAxisMaximum(yMax);
        leftYAxis.setAxisMinimum(yMin);
        leftYAxis.setAxisLineWidth(1);

        rightYAxis.setLabelCount(labelCount, true);
        rightYAxis.setAxisMaximum(yMax);
        rightYAxis.setAxisMinimum(yMin);
        rightYAxis.setAxisLineWidth(1);

        PKLineDataSet lineDataSet = new PKLineDataSet(entries, name);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);

    }

    /**
     * Appends a thin tagged line; dataTime must parse as a long, and the value is converted to the
     * chosen length unit.
     */
    public void addLine(List<DataSourceBean> yValue, String name, int color) {
        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < yValue.size(); i++) {
            DataSourceBean dataSourceBean = yValue.get(i);
            Log.i("------data---DataTime", dataSourceBean.getDataTime());
            long time = Long.parseLong(dataSourceBean.getDataTime());
            entries.add(new Entry(time, NumUtils.changeBabyLengthUnit(mContext, (float) dataSourceBean.getDataSource())));
        }
        PKLineDataSet lineDataSet = new PKLineDataSet(entries, name);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineChart.getLineData().addDataSet(lineDataSet);
        lineChart.invalidate();

    }
    /**
     * Appends the user's line and refits Y. The unit and standard values are refreshed first
     * because getMinMax reads them. This set must be the last one added, since getMinMax reads the
     * last set as the user's data.
     */
    public void addLines(List<DataSourceBean> yValue, String name, int color) {
        unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_IN.equals(unit)) {
            // Inch standard values step by 1 from 12 to 21; otherwise they step by 2 from 30 to
            // 52.
            yValues = new ArrayList<>(Arrays.asList(12, 13, 14, 15, 16, 17, 18, 19, 20, 21));
        } else {
            yValues = new ArrayList<>(Arrays.asList(30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50, 52));
        }
        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < yValue.size(); i++) {
            DataSourceBean dataSourceBean = yValue.get(i);
            Log.i("------data---DataTime", dataSourceBean.getDataTime());
            Log.i("------data---DataSource", (float) dataSourceBean.getDataSource() + "");
            long time = Long.parseLong(dataSourceBean.getDataTime());
            // Values go in as given, without the unit conversion that addLine and showLineChart
            // apply.
            entries.add(new Entry(time,  (float) dataSourceBean.getDataSource()));
        }
        // An empty list still adds an empty set, but marks the chart as having no user data.
        if (entries.size() > 0) {
            isHaveUserData = true;
        } else {
            isHaveUserData = false;
        }
        PKLineDataSet lineDataSet = new PKLineDataSet(entries, name);
        initLineDataSets(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineChart.getLineData().addDataSet(lineDataSet);
        getMinMax();
        lineChart.invalidate();

    }

    /**
     * Leaves the chart unchanged when index is past the last set.
     */
    public void resetLine(int index, List<DataSourceBean> data, String name, int color) {
        LineData lineData = lineChart.getData();
        if (lineData.getDataSets().size() <= index) {

            return;
        }
        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            DataSourceBean dataBean = data.get(i);
            // x is the entry's list position rather than its dataTime, so the first entry sits at
            // x 0, the next at 1, and so on.
            entries.add(new Entry(i, NumUtils.changeBabyLengthUnit(mContext, (float) dataBean.getDataSource())));
        }
        PKLineDataSet lineDataSet = new PKLineDataSet(entries, name);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineData.getDataSets().set(index, lineDataSet);
        lineChart.invalidate();

    }

    /**
     * Steps the X scale from 1 to 2, 2 to 4 and 4 to 8, and stays at 8; a scale that is exactly
     * none of these is left alone. Returns true when the scale ends at 8.
     */
    public boolean zoomIn() {

        if (lineChart.getViewPortHandler().getScaleX() == 1) {

            xAxis.setZoomNum(2);
            xAxis.setGranularity(8000000);
            // Fewer labels as the view narrows: 13 at 2x, 7 at 4x and 4 at 8x.
            xAxis.setLabelCount(13, true);
            // zoom is relative, and the factor 0 is clamped back to the minimum X scale, so the
            // next call sets the scale to exactly the target; from 2 it becomes 4, not 8.
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(2, 1, 0, 0);
            // Refits Y to the newly visible X range.
            getMinMax();
        } else if (lineChart.getViewPortHandler().getScaleX() == 2) {

            xAxis.setZoomNum(4);
            xAxis.setGranularity(8000000);
            xAxis.setLabelCount(7, true);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(4, 1, 0, 0);
            getMinMax();
        } else if (lineChart.getViewPortHandler().getScaleX() == 4) {

            xAxis.setZoomNum(8);
            xAxis.setGranularity(8000000);
            xAxis.setLabelCount(4, true);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(8, 1, 0, 0);
            getMinMax();
        } else if (lineChart.getViewPortHandler().getScaleX() == 8) {

            xAxis.setZoomNum(8);
            xAxis.setLabelCount(4, true);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(8, 1, 0, 0);
            getMinMax();
        }


        return lineChart.getViewPortHandler().getScaleX() == 8;


    }

    /**
     * Without reset it steps down from 8 to 4, 4 to 2 and 2 to 1, staying at 1. With reset it
     * jumps straight to num, using zoomIn's label counts for 1, 2, 4 and 8; any other num keeps
     * the current label count. Returns true when the scale ends at 1.
     */
    public boolean zoomOut(boolean isReset, int num) {

        if (!isReset) {
            if (lineChart.getViewPortHandler().getScaleX() == 1) {
                xAxis.setZoomNum(1);
                xAxis.setLabelCount(9, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(1, 1, 0, 0);
                getMinMax();
            } else if (lineChart.getViewPortHandler().getScaleX() == 2) {
                xAxis.setZoomNum(1);
                xAxis.setLabelCount(9, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(1, 1, 0, 0);
                getMinMax();
            } else if (lineChart.getViewPortHandler().getScaleX() == 4) {

                xAxis.setZoomNum(2);
                xAxis.setLabelCount(13, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(2, 1, 0, 0);
                getMinMax();
            } else if (lineChart.getViewPortHandler().getScaleX() == 8) {
                xAxis.setZoomNum(4);
                xAxis.setLabelCount(7, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(4, 1, 0, 0);
                getMinMax();
            }
        } else {
            if (num == 1) {
                // Scale 1 shows 9 labels.
                xAxis.setLabelCount(9, true);
            } else if (num == 2) {
                xAxis.setLabelCount(13, true);
            } else if (num == 4) {
                xAxis.setLabelCount(7, true);
            } else if (num == 8) {
                xAxis.setLabelCount(4, true);
            }
            xAxis.setZoomNum(num);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(num, 1, 0, 0);

            getMinMax();


        }
        return lineChart.getViewPortHandler().getScaleX() == 1;


    }

    /**
     * Fits the Y axis range to the visible part of the standard lines and the user's data.
     */
    public void getMinMax() {
        // Needs addLines to have run, since yValues is read below, and at least nine data sets:
        // set 0 supplies the low edge value, set 8 the high one, and the last set is the user's
        // line.
        float leftX = lineChart.getLowestVisibleX();
        float rightX = lineChart.getHighestVisibleX();
        // The current axis bounds are the fallback when no edge entry is found.
        float leftMin = lineChart.getAxisLeft().mAxisMinimum;
        float leftMax = lineChart.getAxisLeft().mAxisMaximum;
        float min = leftMin;
        float max = leftMax;
        List<Entry> entries = (((LineDataSet) (lineChart.getLineData().getDataSetByIndex(0))).getValues());
        // Takes set 0's y at the left edge, or at the last entry before the edge when it falls
        // between entries. When entry 0 already lies right of the edge it is skipped, and the next
        // pass picks entry 0.
        for (int i = 0; i < entries.size(); i++) {

            float x = entries.get(i).getX();
            if (x == leftX) {
                min = entries.get(i).getY();
                break;
            } else if (x > leftX && i > 0) {
                min = entries.get(i - 1).getY();
                break;
            }

        }
        entries = (((LineDataSet) (lineChart.getLineData().getDataSetByIndex(8))).getValues());
        // On set 8 an exact match at the right edge gives its y. Otherwise the first entry past
        // the edge is found and the y of the entry after it is used; with no entry after it, max
        // stays unchanged.
        for (int i = 0; i < entries.size(); i++) {

            float x = entries.get(i).getX();
            if (x == rightX) {
                max = entries.get(i).getY();
                break;
            } else if (x > rightX && i + 1 < entries.size()) {
                max = entries.get(i + 1).getY();
                break;
            }

        }
        // linePosition ends as the last user entry left of the view and lastPosition as the first
        // one right of it; -1 means not found.
        int linePosition = -1;
        int lastPosition = -1;

        entries = (((LineDataSet) (lineChart.getLineData().getDataSetByIndex(lineChart.getLineData().getDataSets().size() - 1))).getValues());

        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);


            float x = entry.getX();
            float y = entry.getY();

            // Every user entry inside the view widens the range.
            if (x >= leftX && x <= rightX) {
                if (min > y) {
                    min = y;
                }
                if (max < y) {
                    max = y;
                }
            } else {
                if (x < leftX) {
                    linePosition = i;
                }

                if (x > rightX) {
                    if (lastPosition == -1) {
                        lastPosition = i;
                    }

                }
            }


        }
        // A side with no neighbour takes the other side's, so only neighbours that were found
        // widen the range.
        if (linePosition == -1) {
            linePosition = lastPosition;
        }
        if (lastPosition == -1) {
            lastPosition = linePosition;
        }
        // Including the nearest outside points makes the range cover the y values the line runs to
        // beyond each edge.
        if (linePosition >= 0) {
            float headY = entries.get(linePosition).getY();
            float endY = entries.get(lastPosition).getY();
            float linemin = Math.min(headY,endY);
            float linemax = Math.max(headY,endY);
            min = Math.min(min, linemin);
            max = Math.max(max, linemax);
        }
        // Rounds outward to whole units; a min of 35.6 becomes 35 and a max of 40.3 becomes 41.
        int startMin = (int) Math.floor(Double.parseDouble(min + ""));
        int startMax = (int) Math.ceil(Double.parseDouble(max + ""));

        int stand_start = yValues.get(0);
        int stand_end = yValues.get(yValues.size() - 1);
        // Step between standard values: 1 for inches, 2 otherwise.
        int stand_start_end = yValues.get(1) - yValues.get(0);

        // Raises the top to the first standard value strictly above it, so 41 becomes 42 and 42
        // becomes 44; at or above the last value it becomes one step beyond, 54 in the non-inch
        // unit.
        if (startMax < stand_end) {
            for (int i = 0; i < yValues.size(); i++) {//找到开始的中间值
                if (startMax < yValues.get(i)) {
                    startMax = yValues.get(i);
                    break;
                }
            }
        } else {
            startMax = stand_end + stand_start_end;
        }
        // Lowers the bottom to one step under the standard value just below the first larger one:
        // for 35 the first larger value is 36, so 34 minus 2 gives 32. At or below the first value
        // it becomes 28. A bottom at or above the last value finds nothing larger and stays as
        // rounded.
        if (startMin > stand_start) {
            for (int i = 0; i < yValues.size(); i++) {//找到开始的中间值
                if (yValues.get(i) > startMin) {
                    if (i - 1 >= 0) {
                        startMin = yValues.get(i - 1) - stand_start_end;
                        break;
                    }
                }
            }
        } else {
            startMin = stand_start - stand_start_end;
        }

        if (isHaveUserData) {

            // At scale 1 the range spans all standard values plus one step on each side, with one
            // label per step: 28 to 54 gives 26/2+1 = 14 labels in the non-inch unit, and 11 to 22
            // gives 12 for inches.
            if (lineChart.getViewPortHandler().getScaleX() == 1) {
                int size;
                if (NumUtils.UNIT_IN.equals(unit)) {
                    size = yValues.get(yValues.size() - 1)+stand_start_end - (yValues.get(0) - stand_start_end);
                } else {
                    size = (yValues.get(yValues.size() - 1)+stand_start_end - (yValues.get(0) - stand_start_end)) / 2;
                }
                size++;

                setYAxisData(yValues.get(yValues.size() - 1)+stand_start_end, yValues.get(0) - stand_start_end, size, true, true);
            } else {
                // Zoomed in, the fitted range is used; 32 to 42 gives 10/2+1 = 6 labels. The max
                // area is requested only when the top passes the last standard value, and the min
                // area only when the bottom falls under the first.
                int size;
                if (NumUtils.UNIT_IN.equals(unit)) {
                    size = startMax - startMin;
                } else {
                    size = (startMax - startMin) / 2;
                }
                size++;
                setYAxisData(startMax, startMin, size, startMax > yValues.get(yValues.size() - 1), startMin < yValues.get(0));
            }


        } else {
            // With no user entries the range comes from the reference lines and the standard
            // values alone.
            if (lineChart.getViewPortHandler().getScaleX() == 1) {
                int size;
                if (NumUtils.UNIT_IN.equals(unit)) {
                    size = yValues.get(yValues.size() - 1)+stand_start_end - (yValues.get(0) - stand_start_end);
                } else {
                    size = (yValues.get(yValues.size() - 1)+stand_start_end - (yValues.get(0) - stand_start_end)) / 2;
                }
                size++;

                setYAxisData(yValues.get(yValues.size() - 1)+stand_start_end, yValues.get(0) - stand_start_end, size, true, true);
            } else {

                int size;
                if (NumUtils.UNIT_IN.equals(unit)) {
                    size = startMax - startMin;
                } else {
                    size = (startMax - startMin) / 2;
                }
                size++;

                setYAxisData(startMax, startMin, size, startMax > yValues.get(yValues.size() - 1), startMin < yValues.get(0));
            }
        }


    }

    /**
     * The other gesture callbacks do nothing; only translation triggers a refit.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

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
        // Refits Y during a drag only while neither visible edge sits on the chart's X limits, so
        // no refit happens once the view is dragged fully to either end.
        if (lineChart.getXChartMin()!=lineChart.getLowestVisibleX()&&lineChart.getXChartMax()!=lineChart.getHighestVisibleX()){
            getMinMax();

        }
    }
}
