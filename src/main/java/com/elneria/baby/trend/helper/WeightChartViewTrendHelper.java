/*
 * Configures a custom line chart for a baby weight trend and keeps its Y axis fitted to whatever
 * part of the X range is visible. The X axis is labelled by a day formatter built from the birth
 * string, and both Y axes mirror each other in the current weight unit. showLineChart replaces the
 * chart data with a first curve, addLine appends further curves, and addLines appends the final
 * curve, fixes the unit and tick ladder, then calls getMinMax. getMinMax reads set 0, set 8 and
 * the last set, so at least nine sets must exist before addLines, zoomIn, zoomOut or a drag
 * reaches it. Zooming moves through fixed X scales of 1, 2, 4 and 8.
 */
package com.elneria.baby.trend.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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

/**
 * Registered as the chart's gesture listener; only onChartTranslate does any work, so horizontal
 * drags are the one gesture that refits the Y axis.
 */
public class WeightChartViewTrendHelper implements OnChartGestureListener {
    private Context mContext;
    private PKLineChart lineChart;
    private PKXAxis xAxis;
    private PKYAxis leftYAxis;
    private PKYAxis rightYAxis;
    private Legend legend;
    /**
     * Starts from NumUtils in the constructor but is replaced from SharedPreferenceUtils in
     * addLines; it sets the axis unit text, the tick count and the label step in getMinMax.
     */
    private String unit;
    /**
     * Y tick ladder used by getMinMax to snap bounds; it stays null until addLines assigns it, and
     * getMinMax reads it without a check.
     */
    private List<Integer> yValues;
    /**
     * Passed to every PKDayAxisValueFormatter built for the X axis.
     */
    private String birth;
    /**
     * Set by addLines to whether its curve had any points.
     */
    private boolean isHaveUserData;

    public WeightChartViewTrendHelper(Context context, PKLineChart lineChart, String birth) {
        this.mContext = context;
        this.lineChart = lineChart;
        unit = NumUtils.getBabyWeightUnit(mContext);
        lineChart.setOnChartGestureListener(this);
        leftYAxis = lineChart.getAxisLeft();
        rightYAxis = lineChart.getAxisRight();
        xAxis = (PKXAxis) lineChart.getXAxis();
        // Must be assigned before initChart, which hands birth to the X axis formatter.
        this.birth = birth;
        initChart(lineChart);
    }

    private void initChart(PKLineChart partLineChart) {
        partLineChart.setDrawGridBackground(false);
        partLineChart.setDrawBorders(false);
        // Only horizontal dragging is enabled; pinch and double-tap zoom are off, so the scale
        // changes only through zoomIn and zoomOut.
        partLineChart.setDragXEnabled(true);
        partLineChart.setDragYEnabled(false);
        partLineChart.setAutoScaleMinMaxEnabled(true);
        partLineChart.setDragDecelerationEnabled(false);
        partLineChart.setDragDecelerationFrictionCoef(0f);
        partLineChart.setDoubleTapToZoomEnabled(false);
        partLineChart.setScaleXEnabled(false);
        partLineChart.setScaleYEnabled(false);
        partLineChart.setLogEnabled(true);
        partLineChart.setHighlightPerTapEnabled(false);
        partLineChart.setHighlightPerDragEnabled(false);
        // The scale cap of 8 matches the highest zoom step used by zoomIn and zoomOut.
        partLineChart.getViewPortHandler().setMaximumScaleX(8);
        partLineChart.getViewPortHandler().setMaximumScaleY(8);
        partLineChart.setClipValuesToContent(true);
        partLineChart.setTouchEnabled(true);

        Description description = new Description();
        description.setEnabled(false);
        partLineChart.setDescription(description);

        xAxis = (PKXAxis) partLineChart.getXAxis();
        leftYAxis = partLineChart.getAxisLeft();
        rightYAxis = partLineChart.getAxisRight();

        leftYAxis.setDrawArea(true);//绘制区域
        rightYAxis.setDrawArea(true);//绘制区域

        xAxis.setDrawGridLines(true);//网格线
        xAxis.setGridColor(Color.parseColor("#C1D7FF"));
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(partLineChart, birth, mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
        xAxis.enableGridDashedLine(10, 10, 0);

        leftYAxis.setDrawGridLines(true);//网格线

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

        // Pounds get four scale marks per axis, every other unit five.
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


        legend = partLineChart.getLegend();
        legend.setEnabled(false);

        // Leaves the chart with no data, so showLineChart must run before addLine or addLines,
        // which both append to the existing LineData.
        partLineChart.clear();
    }

    /**
     * Styles a thin 1px curve with tags drawn on a white background in grey; a null mode falls
     * back to CUBIC_BEZIER.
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
        lineDataSet.setTagSize(DensityUtil.sp2px(lineChart.getContext(), 9f));
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }

    }

    /**
     * Same styling as initLineDataSet but with a 2px line and no tags; a null mode falls back to
     * HORIZONTAL_BEZIER instead. Only addLines uses it.
     */
    private void initLineDataSets(LineDataSet dataSets, int color, LineDataSet.Mode mode) {

        dataSets.setColor(color);
        dataSets.setCircleColor(color);
        dataSets.setLineWidth(2f);
        dataSets.setCircleRadius(3f);
        dataSets.setDrawCircles(false);
        dataSets.setDrawValues(false);
        dataSets.setDrawCircleHole(false);
        dataSets.setValueTextSize(10f);
        dataSets.setDrawFilled(false);

        dataSets.setFormLineWidth(1f);
        dataSets.setFormSize(15.f);
        dataSets.setCubicIntensity(0.01f);
        if (mode == null) {
            dataSets.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            dataSets.setMode(mode);
        }

    }

    public void setXAxisData(List<Long> list, int count) {
        // Each Long position is narrowed to a float for the axis array.
        float[] axisData = new float[list.size()];
        for (int index = 0; index < list.size(); index++) {
            axisData[index] = list.get(index);
        }

        xAxis.setAxis(axisData);
        xAxis.setLabelCount(count, true);
        // A new formatter is installed on every call, using the same birth and label string as
        // initChart.
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth, mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
        lineChart.invalidate();
    }

    /**
     * Applies one range and label count to both Y axes so their labels line up. The full shaded
     * area is drawn only when both flags are true; the max and min areas follow their own flag.
     */
    public void setYAxisData(float max, float min, int labelCount, boolean isDrawMax, boolean isDrawMin) {
        leftYAxis.setAxisMaximum(max);
        leftYAxis.setAxisMinimum(min);
        leftYAxis.setLabelCount(labelCount, true);
        leftYAxis.setAxisLineWidth(1f);

        rightYAxis.setAxisMaximum(max);
        rightYAxis.setAxisMinimum(min);
        rightYAxis.setLabelCount(labelCount, true);
        rightYAxis.setAxisLineWidth(1f);

        leftYAxis.setDrawArea(isDrawMax && isDrawMin);
        rightYAxis.setDrawArea(isDrawMax && isDrawMin);
        leftYAxis.setDrawMaxArea(isDrawMax);
        leftYAxis.setDrawMinArea(isDrawMin);
        rightYAxis.setDrawMaxArea(isDrawMax);
        rightYAxis.setDrawMinArea(isDrawMin);

        lineChart.invalidate();
    }

    /**
     * 显示曲线图，一条，展示已经存在的给定数据曲线
     *
     * @param yVals
     */
    public void showLineChart(List<DataSourceBean> yVals, String lineName, int color, float max, float min, int labelCount) {
        // Replaces all chart data with this single set, which becomes set 0, the curve getMinMax
        // reads for the lower Y bound.
        List<Entry> values = new ArrayList<>();

        for (int i = 0; i < yVals.size(); i++) {
            DataSourceBean dataSource = yVals.get(i);
            Log.i("------data1---DataTime", dataSource.getDataTime());
            Log.i("------data1---DataSourc", (NumUtils.changeBabyWeightUnit(mContext, (float) dataSource.getDataSource())) + "");


            // X is the data time parsed as a float; Y is converted to the current weight unit.
            values.add(new Entry(Float.parseFloat(dataSource.getDataTime()), NumUtils.changeBabyWeightUnit(mContext, (float) dataSource.getDataSource())));
        }

        xAxis.setDrawScale(false);
        xAxis.setAxisLineColor(Color.parseColor("#C1D7FF"));
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#9B9BB1"));

        leftYAxis.setLabelCount(labelCount, true);
        leftYAxis.setAxisMaximum(max);
        leftYAxis.setAxisMinimum(min);
        leftYAxis.setAxisLineWidth(1f);

        rightYAxis.setLabelCount(labelCount, true);
        rightYAxis.setAxisMaximum(max);
        rightYAxis.setAxisMinimum(min);
        rightYAxis.setAxisLineWidth(1f);

        PKLineDataSet lineDataSet = new PKLineDataSet(values, lineName);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);
    }

    /**
     * 随时间轴调整,对原始数据集添加曲线。
     *
     * @param yVals
     * @param lineName
     * @param color
     */
    public void addLine(List<DataSourceBean> yVals, String lineName, int color) {
        // Appends a curve with unit-converted Y values, so an earlier showLineChart must have
        // created the LineData.
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < yVals.size(); i++) {
            DataSourceBean dataSource = yVals.get(i);
            Log.i("------data2---DataTime", dataSource.getDataTime());
            Log.i("------data2---DataSourc", (NumUtils.changeBabyWeightUnit(mContext, (float) dataSource.getDataSource())) + "");
            long timeDiff = Long.parseLong(dataSource.getDataTime());
            values.add(new Entry((float) timeDiff, NumUtils.changeBabyWeightUnit(mContext, (float) dataSource.getDataSource())));
        }

        PKLineDataSet lineDataSet = new PKLineDataSet(values, lineName);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineChart.getLineData().addDataSet(lineDataSet);

        lineChart.invalidate();
    }

    /**
     * 随时间轴调整,对原始数据集添加曲线。里面会调用{@link #getMinMax}。
     *
     * @param yVals
     * @param lineName
     * @param color
     */
    public void addLines(List<DataSourceBean> yVals, String lineName, int color) {
        // The unit is read again here, and the axis units and tick ladder are rebuilt from it
        // before any point is added.
        unit = SharedPreferenceUtils.getBabyWeightUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_LB.equals(unit)) {
            // Pounds step by 2 from 4 to 36; every other unit steps by 1 from 2 to 16. getMinMax
            // derives its interval from the first two entries.
            yValues = new ArrayList<Integer>(Arrays.asList(4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36));
        } else {
            yValues = new ArrayList<Integer>(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16));
        }

        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < yVals.size(); i++) {
            DataSourceBean dataSource = yVals.get(i);
            Log.i("------data3---DataTime", dataSource.getDataTime());
            Log.i("------data3---DataSourc", ((float) dataSource.getDataSource()) + "");
            long timeDiff = Long.parseLong(dataSource.getDataTime());
            // Y values are added as stored, with no unit conversion, unlike addLine and
            // showLineChart.
            values.add(new Entry((float) timeDiff, (float) dataSource.getDataSource()));
        }

        isHaveUserData = values.size() > 0;
        PKLineDataSet lineDataSet = new PKLineDataSet(values, lineName);
        // This set is appended last, and getMinMax treats the last set as the one whose visible
        // points must fit on the axis.
        initLineDataSets(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineChart.getLineData().addDataSet(lineDataSet);

        lineChart.invalidate();

        getMinMax();
    }

    /**
     * 重置曲线。
     *
     * @param index
     * @param yVals
     * @param lineName
     * @param color
     */
    public void resetLine(int index, List<DataSourceBean> yVals, String lineName, int color) {
        LineData lineData = lineChart.getData();
        // An index at or beyond the current set count is ignored without any change.
        int size = lineData.getDataSets().size();
        if (size <= index) {
            return;
        }

        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < yVals.size(); i++) {
            DataSourceBean dataSource = yVals.get(i);
            // X here is the entry's position in the list, not its data time.
            values.add(new Entry(i, NumUtils.changeBabyWeightUnit(mContext, (float) dataSource.getDataSource())));
        }

        PKLineDataSet lineDataSet = new PKLineDataSet(values, lineName);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        lineData.getDataSets().set(index, lineDataSet);
        lineChart.invalidate();
    }

    /**
     * 调整曲线的放大状态
     *
     * @param zoomCount
     * @return
     */
    public boolean zoomIn(int zoomCount) {
        // Steps the X scale up one level: 1 to 2, 2 to 4, 4 to 8, and 8 stays at 8. Scales that
        // are not exactly one of these are left untouched, as the comparisons are exact.
        double scaleX = lineChart.getViewPortHandler().getScaleX();
        boolean isMaxZoom = false;

        if (scaleX == 1) {
            xAxis.setZoomNum(2);
            // Label counts per scale are 9 at 1, 13 at 2, 7 at 4 and 4 at 8, the same table
            // zoomOut uses.
            xAxis.setLabelCount(13, true);
            // Zooming by 0 is clamped by the viewport to its minimum scale of 1, so the following
            // call sets an absolute factor instead of multiplying the current one.
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(2, 1, 0, 0);
            getMinMax();

        } else if (scaleX == 2) {
            xAxis.setZoomNum(4);
            xAxis.setLabelCount(7, true);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(4, 1, 0, 0);
            getMinMax();

        } else if (scaleX == 4) {
            xAxis.setZoomNum(8);
            xAxis.setLabelCount(4, true);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(8, 1, 0, 0);
            getMinMax();

        } else if (scaleX == 8) {
            xAxis.setZoomNum(8);
            xAxis.setLabelCount(4, true);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(8, 1, 0, 0);
            getMinMax();
        }

        // Returns true once the scale has reached the cap of 8, including when it was already
        // there.
        if (lineChart.getViewPortHandler().getScaleX() == 8) {
            isMaxZoom = true;
        }
        return isMaxZoom;
    }

    /**
     * 调整曲线的缩小状态
     *
     * @param immediateZoomOut 为true时延迟按defaultZoom缩放
     * @param defaultZoom      默认缩小的形式，1，2，4,8
     * @return
     */
    public boolean zoomOut(boolean immediateZoomOut, final int defaultZoom) {
        // Without immediateZoomOut the scale steps down one level (8 to 4, 4 to 2, 2 to 1, 1 stays
        // 1) and returns true when it ends at 1.
        boolean isMaxZoomIn = false;
        if (!immediateZoomOut) {
            //判断是否缩放的缩小状态
            double scaleX = lineChart.getViewPortHandler().getScaleX();
            if (scaleX == 1) {
                xAxis.setZoomNum(1);
                xAxis.setLabelCount(9, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(1, 1, 0, 0);
                getMinMax();
            } else if (scaleX == 2) {
                xAxis.setZoomNum(1);
                xAxis.setLabelCount(9, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(1, 1, 0, 0);
                getMinMax();
            } else if (scaleX == 4) {
                xAxis.setZoomNum(2);
                xAxis.setLabelCount(13, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(2, 1, 0, 0);
                getMinMax();
            } else if (scaleX == 8) {
                xAxis.setZoomNum(4);
                xAxis.setLabelCount(7, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(4, 1, 0, 0);
                getMinMax();
            }
        } else {
            // 调整之后再缩小
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A defaultZoom outside 1, 2, 4 and 8 keeps the current label count but is
                    // still applied as the zoom factor.
                    if (defaultZoom == 1) {
                        xAxis.setLabelCount(9, true);
                    } else if (defaultZoom == 2) {
                        xAxis.setLabelCount(13, true);
                    } else if (defaultZoom == 4) {
                        xAxis.setLabelCount(7, true);
                    } else if (defaultZoom == 8) {
                        xAxis.setLabelCount(4, true);
                    }

                    xAxis.setZoomNum(defaultZoom);
                    lineChart.zoom(0, 1, 0, 0);
                    lineChart.zoom(defaultZoom, 1, 0, 0);
                    getMinMax();
                }
            }, 30);
            // The delayed zoom ends at scale 1 whenever defaultZoom is 1 or less.
            return defaultZoom <= 1;
        }
        //判断是否已缩小到最小状态
        if (lineChart.getViewPortHandler().getScaleX() == 1) {
            isMaxZoomIn = true;
        }
        return isMaxZoomIn;
    }

    /**
     * 根据所选曲线的范围来调整YAxis的值，在图表移动、缩放时调用{@link #onChartTranslate(MotionEvent, float, float)}
     */
    public void getMinMax() {
        float leftVisibleX = lineChart.getLowestVisibleX();
        float rightVisibleX = lineChart.getHighestVisibleX();
        // These start as the current axis bounds and stay so if no matching entry is found below.
        float yMin = lineChart.getAxisLeft().mAxisMinimum;
        float yMax = lineChart.getAxisLeft().mAxisMaximum;
        LineDataSet dataSetByIndex = (LineDataSet) lineChart.getLineData().getDataSetByIndex(0);
        List<Entry> values = dataSetByIndex.getValues();
        for (int i = 0; i < values.size(); i++) {
            Entry entry = values.get(i);
            float x = entry.getX();
            // 保证包含最小点
            if (x == leftVisibleX) {
                yMin = values.get(i).getY();
                break;
            } else if (x > leftVisibleX) {
                // Takes the point just left of the window: with set 0 at x 0, 10, 20 and the
                // window starting at 5, the entry at x 10 is the first past it, so yMin becomes
                // the Y at x 0.
                if (i > 0) {
                    yMin = values.get(i - 1).getY();
                    break;
                }
            }
        }

        // Requires at least nine data sets; set 8 provides the upper reference.
        LineDataSet dataSetByIndexMax = (LineDataSet) lineChart.getLineData().getDataSetByIndex(8);
        List<Entry> valuesMax = dataSetByIndexMax.getValues();
        for (int i = 0; i < valuesMax.size(); i++) {
            Entry entry = valuesMax.get(i);
            float x = entry.getX();
            // 保证包含最大点
            if (x == rightVisibleX) {
                yMax = valuesMax.get(i).getY();
                break;
            } else if (x > rightVisibleX) {
                // Skips one entry past the first beyond the right edge: with x 0, 10, 20, 30 and
                // the edge at 15, the first past it is x 20, so yMax comes from x 30. When that
                // first entry is the last one, yMax is left unchanged.
                int j = i + 1;
                if (j < valuesMax.size()) {
                    yMax = valuesMax.get(j).getY();
                    break;
                }
            }
        }

        LineDataSet dataSets = (LineDataSet) lineChart.getLineData().getDataSetByIndex(lineChart.getLineData().getDataSets().size() - 1);
        List<Entry> entries = dataSets.getValues();
        int minIndex = -1;
        int maxIndex = -1;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float x = entry.getX();
            float y = entry.getY();
            if (x >= leftVisibleX && x <= rightVisibleX) {
                if (yMin > y) {
                    yMin = y;
                }
                if (yMax < y) {
                    yMax = y;
                }
            } else {
                // 记录不显示的最小值下标和最大值 下标
                if (x < leftVisibleX) {
                    // Overwritten on each match, so with ascending X it ends as the last point
                    // left of the window.
                    minIndex = i;
                }
                if (x > rightVisibleX) {
                    // Only the first point right of the window is kept.
                    if (maxIndex == -1)
                        maxIndex = i;
                }

            }
        }

        if (minIndex == -1) {
            minIndex = 0;
        }
        if (maxIndex == -1) {
            maxIndex = 0;
        }

        // Hidden neighbours on either side are included so the curve entering or leaving the
        // window stays on the axis. A side with no hidden point falls back to index 0.
        if (minIndex > 0 || maxIndex > 0) {
            float y = entries.get(minIndex).getY();
            float maxY = entries.get(maxIndex).getY();

            yMin = Math.min(yMin, y);
            yMax = Math.max(yMax, maxY);
        }

        // The bounds are rounded outward to whole numbers before snapping.
        int floorYMin = (int) Math.floor(Double.parseDouble(yMin + "")); // 向下取整
        int celYMax =  (int) Math.ceil(Double.parseDouble(yMax + "")); // 向上取整

        // 2 for the pound ladder, 1 for the other.
        int interval = yValues.get(1) - yValues.get(0); // 整个刻度的间隔

        // Snaps the top to one step above the first tick at or above it: in kg a yMax of 7.3
        // rounds to 8 and becomes 9; in lb 13.2 rounds to 14 and becomes 16. Above the last tick
        // the top becomes last tick plus interval.
        if (celYMax > yValues.get(yValues.size() - 1)) {
            celYMax = yValues.get(yValues.size() - 1) + interval;
        } else {
            for (int i = 0; i < yValues.size(); i++) {
                if (celYMax <= yValues.get(i)) {
                    celYMax = yValues.get(i) + interval;
                    break;
                }
            }
        }
        // Snaps the bottom two steps below the first tick at or above it: in kg a yMin of 5.6
        // floors to 5, whose tick is preceded by 4, giving 3. At or below the first tick the
        // bottom becomes first tick minus interval. Above every tick the value stays as floored.
        if (floorYMin > yValues.get(0)) {
            for (int i = 0; i < yValues.size(); i++) {
                if (yValues.get(i) >= floorYMin) {
                    if (i - 1 >= 0) {
                        floorYMin = yValues.get(i - 1) - interval;
                        break;
                    }
                }
            }
        } else {
            floorYMin = yValues.get(0) - interval;
        }

        if (isHaveUserData) {
            // At scale 1 the axis spans the whole ladder plus one interval each side: kg 1 to 17
            // with 17 labels, lb 2 to 38 with 19 labels, both areas drawn.
            if (lineChart.getViewPortHandler().getScaleX() == 1) {
                int labelCount = 1;
                if (NumUtils.UNIT_LB.equals(unit)) {
                    labelCount = (yValues.get(yValues.size() - 1) + interval - (yValues.get(0) - interval)) / 2 + 1;
                } else {
                    labelCount = (yValues.get(yValues.size() - 1) + interval - (yValues.get(0) - interval)) + 1;
                }
                setYAxisData(yValues.get(yValues.size() - 1) + interval, yValues.get(0) - interval, labelCount, true, true);
            } else {
                int labelCount = 1;
                if (NumUtils.UNIT_LB.equals(unit)) {
                    // When zoomed, there is one label per interval: lb bounds 10 and 16 give (16 -
                    // 10) / 2 + 1 = 4 labels.
                    labelCount = ((celYMax - floorYMin) / 2 + 1);
                } else {
                    labelCount = ((celYMax - floorYMin) + 1);
                }
                // Each area is drawn only when the snapped bound goes past the end of the ladder
                // on that side.
                setYAxisData(celYMax, floorYMin, labelCount, celYMax > yValues.get(yValues.size() - 1), floorYMin < (yValues.get(0)));
            }
        } else {
            // Without user points the axis is set by the same rules as above.
            if (lineChart.getViewPortHandler().getScaleX() == 1) {
                int labelCount = 1;
                if (NumUtils.UNIT_LB.equals(unit)) {
                    labelCount = (yValues.get(yValues.size() - 1) + interval - (yValues.get(0) - interval)) / 2 + 1;
                } else {
                    labelCount = (yValues.get(yValues.size() - 1) + interval - (yValues.get(0) - interval)) + 1;
                }
                setYAxisData(yValues.get(yValues.size() - 1) + interval, yValues.get(0) - interval, labelCount, true, true);
            } else {
                int labelCount = 1;
                if (NumUtils.UNIT_LB.equals(unit)) {
                    labelCount = ((celYMax - floorYMin) / 2 + 1);
                } else {
                    labelCount = ((celYMax - floorYMin) + 1);
                }
                setYAxisData(celYMax, floorYMin, labelCount, celYMax > yValues.get(yValues.size() - 1), floorYMin < (yValues.get(0)));
            }
        }
    }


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

    /**
     * Skips the refit when either visible edge sits on the chart's X limit, which happens when the
     * drag has reached an end of the data.
     */
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if (lineChart.getXChartMin() == lineChart.getLowestVisibleX() || lineChart.getXChartMax() == lineChart.getHighestVisibleX()) {
            return;
        }

        getMinMax();
    }
}
