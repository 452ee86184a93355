/*
 * Builds and drives a baby-length trend chart on a PKLineChart. Reference curves come from
 * showLineChart (which replaces all data) and addLine (which appends), with lengths converted to
 * the stored length unit; the user's own curve is appended last by addLines. zoomIn and zoomOut
 * step the horizontal scale between 1, 2, 4 and 8, and then call getMinMax. getMinMax refits both
 * Y axes to the visible X window, using dataset 0, dataset 8 and the last dataset, and snaps the
 * result to the yValues grid. Horizontal drags run getMinMax again through onChartTranslate, so
 * showLineChart, enough addLine calls and then addLines must run before any zoom or drag.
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

/**
 * 趋势的图表处理类
 */

public class LengthChartViewTrendHelper implements OnChartGestureListener {
    // 上下文
    private Context mContext;
    //整个图
    private PKLineChart lineChart;
    //x轴
    private PKXAxis xAxis;
    //左边y轴
    private PKYAxis leftYAxis;
    //右边y轴
    private PKYAxis rightYAxis;
    //图例
    private Legend legend;
    //是否有用户数据
    private boolean isHaveUserData;
    /**
     * Grid of allowed Y-axis values that getMinMax snaps to. It stays null until addLines fills
     * it: 16 to 38 in steps of 2 for inches, otherwise 40 to 100 in steps of 5.
     */
    private List<Integer> yValues;
    // 单位
    private String unit;
    //生日
    private String birth;


    /**
     * Reads the length unit from shared preferences before initChart runs, because initChart
     * writes the unit onto both Y axes. It registers this helper as the gesture listener so that
     * drags reach onChartTranslate.
     */
    public LengthChartViewTrendHelper(Context mContext, PKLineChart lineChart, String birth) {
        this.mContext = mContext;
        this.lineChart = lineChart;
        unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
        this.lineChart.setOnChartGestureListener(this);

        //左y轴,以后通过这个改
        leftYAxis = this.lineChart.getAxisLeft();
        //右y轴
        rightYAxis = this.lineChart.getAxisRight();
        //x轴
        xAxis = (PKXAxis) this.lineChart.getXAxis();
        // Must be set before initChart, because initChart passes birth to the X-axis day
        // formatter.
        this.birth = birth;
        initChart(lineChart);
    }


    /**
     * @param lineChart 初始化lineChart
     */
    private void initChart(PKLineChart lineChart) {
        // Locks the chart down to horizontal dragging only, with no fling, no pinch and no
        // double-tap zoom. After this, the X scale changes only through zoomIn and zoomOut.
        lineChart.setDrawGridBackground(false);
        //边框
        lineChart.setDrawBorders(false);
        //拖动
        lineChart.setDragXEnabled(true);
        lineChart.setDragYEnabled(false);
        //自动放缩y
        lineChart.setAutoScaleMinMaxEnabled(true);

        //惯性拖拽
        lineChart.setDragDecelerationEnabled(false);
        lineChart.setDragDecelerationFrictionCoef(0.0f);
        //不能双击放大
        lineChart.setDoubleTapToZoomEnabled(false);
        // With pinch scaling off, the scale stays at one of the exact values 1, 2, 4 or 8 that
        // zoomIn and zoomOut compare against.
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);

        //输出库中作用
        lineChart.setLogEnabled(true);

        //设置单击 显示线条
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

        // Caps the horizontal scale at 8, the largest step zoomIn uses.
        lineChart.getViewPortHandler().setMaximumScaleX(8f);
        lineChart.getViewPortHandler().setMaximumScaleY(8f);

        //裁剪超出内容区域的值
        lineChart.setClipValuesToContent(true);

        lineChart.setTouchEnabled(true);

        // A description object that is disabled hides the chart's default description text.
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);

        //x轴
        xAxis = (PKXAxis) lineChart.getXAxis();
        //左边y轴
        leftYAxis = lineChart.getAxisLeft();
        //右边y轴
        rightYAxis = lineChart.getAxisRight();
        leftYAxis.setDrawArea(true);
        rightYAxis.setDrawArea(true);


        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.parseColor("#C1D7FF"));
        // The same formatter is rebuilt in setXAxisData after the axis values are replaced.
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth,  mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
        // Dashes are 10 px drawn and 10 px skipped, with no phase offset; both Y axes use the same
        // pattern.
        xAxis.enableGridDashedLine(10f, 10f, 0);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(Color.parseColor("#C1D7FF"));
        leftYAxis.enableGridDashedLine(10f, 10f, 0);
        rightYAxis.enableGridDashedLine(10f, 10f, 0);
        rightYAxis.setEnabled(true);
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setGridColor(Color.parseColor("#C1D7FF"));

        rightYAxis.setXOffset(12f);
        leftYAxis.setXOffset(12f);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Placeholder minimum only: setYAxisData and showLineChart later overwrite both bounds.
        leftYAxis.setAxisMinimum(0f);
        rightYAxis.setAxisMinimum(0f);

        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        // Inches get 4 scale marks and every other unit gets 5. This choice is fixed when the
        // chart is built, even though addLines rereads the unit later.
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

        // Drops any existing data, so getLineData has nothing until showLineChart sets a new
        // LineData.
        lineChart.clear();
    }

    /**
     * 初始化线条的样子
     */
    private void initLineDataSet(PKLineDataSet dataSet, int lineColor, LineDataSet.Mode mode) {
        // 线的颜色
        dataSet.setColor(lineColor);
        // 默认是蓝色，所以这里要变成接口的样子
        dataSet.setCircleColor(lineColor);
        // Reference curves use a 1 px line, which is thinner than the 2 px user curve set in
        // initLineDataSets.
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawFilled(false);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormSize(15.f);
        dataSet.setCubicIntensity(0.01f);
        // Tags are drawn only on reference curves; initLineDataSets does not enable them for the
        // user curve.
        dataSet.setDrawTags(true);
        dataSet.setTagBgColor(Color.parseColor("#FFFFFF"));
        dataSet.setTagColor(Color.parseColor("#9B9BB1"));
        // Converts 9 sp into pixels using the chart view's own context.
        dataSet.setTagSize(DensityUtil.sp2px(lineChart.getContext(), 9f));
        // A null mode falls back to cubic Bezier. All shown callers pass CUBIC_BEZIER explicitly
        // anyway.
        if (mode == null) {
            //设置平滑曲线
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            dataSet.setMode(mode);
        }
    }

    /**
     * 初始化用户数据线条的样子
     *
     * @param dataSet
     * @param lineColor
     * @param mode      平滑
     */
    private void initLineDataSets(LineDataSet dataSet, int lineColor, LineDataSet.Mode mode) {
        dataSet.setColor(lineColor);
        dataSet.setCircleColor(lineColor);
        // The user curve is drawn twice as thick as the reference curves and gets no tags.
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawFilled(false);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormSize(15.f);
        dataSet.setCubicIntensity(0.01f);
        if (mode == null) {
            // The null fallback here is horizontal Bezier, unlike the cubic fallback for reference
            // curves.
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            dataSet.setMode(mode);
        }
    }

    public void setXAxisData(List<Long> list, int labelSize) {
        // Copies each Long into a float array, because the axis takes float positions.
        float[] xAxisValues = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            xAxisValues[i] = list.get(i);
        }
        xAxis.setAxis(xAxisValues);
        // Passing true forces exactly labelSize labels, spread evenly across the axis.
        xAxis.setLabelCount(labelSize, true);
        xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth,  mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
        lineChart.invalidate();
    }

    public void setYAxisData(float yMax, float yMin, int labelSize, boolean maxVisible, boolean minVisible) {
        leftYAxis.setAxisMaximum(yMax);
        leftYAxis.setAxisMinimum(yMin);
        leftYAxis.setLabelCount(labelSize, true);
        leftYAxis.setAxisLineWidth(1);
        rightYAxis.setAxisMaximum(yMax);
        rightYAxis.setAxisMinimum(yMin);
        rightYAxis.setLabelCount(labelSize, true);
        rightYAxis.setAxisLineWidth(1);

        // The full area is drawn only when both ends are flagged; each end's own area follows its
        // own flag.
        leftYAxis.setDrawArea(maxVisible && minVisible);
        rightYAxis.setDrawArea(maxVisible && minVisible);
        leftYAxis.setDrawMaxArea(maxVisible);
        leftYAxis.setDrawMinArea(minVisible);
        rightYAxis.setDrawMaxArea(maxVisible);
        rightYAxis.setDrawMinArea(minVisible);
        lineChart.invalidate();

    }

    /**
     * Replaces the chart's data with a new LineData that holds only this curve. It must therefore
     * be the first curve added, because addLine and addLines append to this data. It does not
     * invalidate the chart itself.
     */
    public void showLineChart(List<DataSourceBean> dataSourceBeans, String name, int color, float yMax, float yMin, int labelSize) {
        List<Entry> yVals = new ArrayList<Entry>();
        Entry entry = null;
        for (int i = 0; i < dataSourceBeans.size(); i++) {
            DataSourceBean dataInfo = dataSourceBeans.get(i);
            Log.i("------data1---DataTime",dataInfo.getDataTime());
            Log.i("------data1---DataSourc","" + NumUtils.changeBabyLengthUnit(mContext, (float) dataInfo.getDataSource()));
            // The X value is parsed as a float from the time string. Non-numeric text throws
            // NumberFormatException, and the Y value goes through the unit conversion.
            entry = new Entry(Float.parseFloat(dataInfo.getDataTime()), NumUtils.changeBabyLengthUnit(mContext, (float) dataInfo.getDataSource()));
            yVals.add(entry);
        }
        xAxis.setDrawScale(false);
        xAxis.setAxisLineColor(Color.parseColor("#C1D7FF"));
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#9B9BB1"));
        // Sets the same bounds as setYAxisData, but leaves the area flags unchanged and does not
        // redraw.
        leftYAxis.setLabelCount(labelSize, true);
        leftYAxis.setAxisMaximum(yMax);
        leftYAxis.setAxisMinimum(yMin);
        leftYAxis.setAxisLineWidth(1);
        rightYAxis.setLabelCount(labelSize, true);
        rightYAxis.setAxisMaximum(yMax);
        rightYAxis.setAxisMinimum(yMin);
        rightYAxis.setAxisLineWidth(1);

        // create a dataset and give it a type
        PKLineDataSet set1 = new PKLineDataSet(yVals, name);

        initLineDataSet(set1, color, LineDataSet.Mode.CUBIC_BEZIER);

        // create a data object with the datasets
        LineData data = new LineData(set1);
        // set data
        lineChart.setData(data);

    }

    /**
     * Appends one more reference curve to the data created by showLineChart. getMinMax reads index
     * 8 and then the last set, so enough calls to this method must come before addLines.
     */
    public void addLine(List<DataSourceBean> list, String name, int color) {
        List<Entry> yVals = new ArrayList<Entry>();
        Entry entry = null;

        for (int i = 0; i < list.size(); i++) {
            DataSourceBean dataInfo = list.get(i);
            Log.i("------data2---DataTime",dataInfo.getDataTime());
            Log.i("------data2---DataSourc","" + NumUtils.changeBabyLengthUnit(mContext, (float) dataInfo.getDataSource()));
            // Parses the time as a long, then stores it in a float X coordinate.
            long dataTime = Long.parseLong(dataInfo.getDataTime());
            entry = new Entry(dataTime, NumUtils.changeBabyLengthUnit(mContext, (float) dataInfo.getDataSource()));
            yVals.add(entry);
        }
        // create a dataset and give it a type

        PKLineDataSet set2 = new PKLineDataSet(yVals, name);
        initLineDataSet(set2, color, LineDataSet.Mode.CUBIC_BEZIER);

        // Returns data only after showLineChart has set it, since initChart cleared the chart.
        LineData data = lineChart.getLineData();
        // set data
        data.addDataSet(set2);

        lineChart.invalidate();

    }

    // 加载线条
    public void addLines(List<DataSourceBean> list, String name, int color) {
        // Rereads the unit so the axis labels and the snapping grid match the current preference.
        unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
        leftYAxis.setUnit(unit);
        rightYAxis.setUnit(unit);
        if (NumUtils.UNIT_IN.equals(unit)) {
            // Both grids are ascending with a constant step, and getMinMax uses the first two
            // entries as that step.
            yValues = new ArrayList<Integer>(Arrays.asList(16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38));
        } else {
            yValues = new ArrayList<Integer>(Arrays.asList(40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 100));
        }
        List<Entry> yVals = new ArrayList<Entry>();
        Entry entry = null;

        for (int i = 0; i < list.size(); i++) {
            DataSourceBean dataInfo = list.get(i);
            Log.i("------data3---DataTime",dataInfo.getDataTime());
            Log.i("------data3---DataSourc","" + (float) dataInfo.getDataSource());
            long dataTime = Long.parseLong(dataInfo.getDataTime());
            // Unlike the reference curves, the user values are used without unit conversion.
            entry = new Entry(dataTime, (float) dataInfo.getDataSource());
            yVals.add(entry);
        }
        // Records whether the user curve has any points; getMinMax branches on this flag.
        isHaveUserData = yVals.size() > 0 ? true : false;
        // create a dataset and give it a type
        PKLineDataSet set2 = new PKLineDataSet(yVals, name);

        initLineDataSets(set2, color, LineDataSet.Mode.CUBIC_BEZIER);

        LineData data = lineChart.getLineData();
        // set data
        data.addDataSet(set2);

        // Must come after yValues is assigned and after this set is added, because getMinMax
        // treats the last set as the user curve.
        getMinMax();
        lineChart.invalidate();
        lineChart.performClick();
    }

    /**
     * 重新设置某条线的数据
     *
     * @param index
     * @param list
     * @param name
     * @param color
     */
    public void resetLine(int index, List<DataSourceBean> list, String name, int color) {
        // Works only on data already created by showLineChart. An index past the end returns
        // without changing anything.
        LineData data = lineChart.getData();

        if ((data.getDataSets().size()) <= index) {
            return;
        }
        PKLineDataSet set = null;
        List<Entry> yVals = new ArrayList<Entry>();
        Entry entry = null;

        for (int i = 0; i < list.size(); i++) {
            entry = null;
            DataSourceBean dataInfo = list.get(i);
            // X is the position in the list (0, 1, 2 and so on), not the parsed data time that the
            // other loaders use.
            entry = new Entry(i, NumUtils.changeBabyLengthUnit(mContext, (float) dataInfo.getDataSource()));
            yVals.add(entry);
        }

        // create a dataset and give it a type
        set = new PKLineDataSet(yVals, name);

        initLineDataSet(set, color, LineDataSet.Mode.CUBIC_BEZIER);

        // Replaces the set in place, so curve order and the indices that getMinMax reads stay the
        // same.
        data.getDataSets().set(index, set);

        lineChart.invalidate();

    }

    /**
     * Steps the scale up one level: 1 to 2 with 13 labels, 2 to 4 with 7, and 4 to 8 with 4. At 8
     * it reapplies 8. A scale that matches none of these values leaves the chart as it is.
     */
    public boolean zoomIn() {
        double scaleX = lineChart.getViewPortHandler().getScaleX();
        if (lineChart.getViewPortHandler().getScaleX() == 1) {
            xAxis.setZoomNum(2);
            xAxis.setLabelCount(13, true);
            // zoom multiplies the current scale. The factor-0 call is clamped to the chart's
            // minimum scale, so this pair sets an absolute scale of 2 pivoted at the left edge.
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(2, 1, 0, 0);
            getMinMax();
        } else if (lineChart.getViewPortHandler().getScaleX() == 2) {
            xAxis.setZoomNum(4);
            xAxis.setLabelCount(7, true);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(4, 1, 0, 0);
            getMinMax();
        } else if (lineChart.getViewPortHandler().getScaleX() == 4) {
            xAxis.setZoomNum(8);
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
        // Returns true once the maximum scale of 8 is reached.
        return lineChart.getViewPortHandler().getScaleX() == 8 ? true : false;
    }

    /**
     * Returns true when the chart ends at scale 1.
     */
    public boolean zoomOut(boolean autoRestore, int scaleX1) {
        // With autoRestore, the chart jumps straight to scaleX1 and gets the label count that
        // zoomIn uses for that scale. Other scaleX1 values still zoom but keep the old label
        // count.
        if (autoRestore) {
            if (scaleX1 == 1) {
                xAxis.setLabelCount(9, true);
            } else if (scaleX1 == 2) {
                xAxis.setLabelCount(13, true);
            } else if (scaleX1 == 4) {
                xAxis.setLabelCount(7, true);
            } else if (scaleX1 == 8) {
                xAxis.setLabelCount(4, true);
            }
            xAxis.setZoomNum(scaleX1);
            lineChart.zoom(0, 1, 0, 0);
            lineChart.zoom(scaleX1, 1, 0, 0);
            getMinMax();
        } else {
            // Without autoRestore, the scale steps down one level: 8 to 4, 4 to 2, and 2 to 1.
            // Scale 1 is reapplied as 1.
            double scaleX = lineChart.getViewPortHandler().getScaleX();
            if (scaleX == 1.0) {
                xAxis.setZoomNum(1);
                xAxis.setLabelCount(9, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(1, 1, 0, 0);
                getMinMax();
            } else if (scaleX == 2.0) {
                xAxis.setZoomNum(1);
                xAxis.setLabelCount(9, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(1, 1, 0, 0);
                getMinMax();
            } else if (scaleX == 4.0) {
                xAxis.setZoomNum(2);
                xAxis.setLabelCount(13, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(2, 1, 0, 0);
                getMinMax();
            } else if (scaleX == 8.0) {
                xAxis.setZoomNum(4);
                xAxis.setLabelCount(7, true);
                lineChart.zoom(0, 1, 0, 0);
                lineChart.zoom(4, 1, 0, 0);
                getMinMax();
            }
        }
        return lineChart.getViewPortHandler().getScaleX() == 1 ? true : false;
    }

    /**
     * 获取可见范围内y轴的最大值和最小值,并据此设置y轴
     */
    public void getMinMax() {
        //获取x轴的最小值，最大值
        float minX = lineChart.getLowestVisibleX();
        // The visible X window drives the Y range: entries outside it count only as neighbouring
        // boundary points.
        float maxX = lineChart.getHighestVisibleX();
        //获取y轴的最小值和最大值
        float yMin = lineChart.getAxisLeft().mAxisMinimum;// 左y轴的最小值
        // The current axis bounds are the fallback when a scan below finds no matching point.
        float yMax = lineChart.getAxisLeft().mAxisMaximum;// 左y轴的最大值
        float defaultYMax = lineChart.getAxisLeft().mAxisMinimum;
        Entry temp = null;
        // Dataset 0 is read as the lower reference curve. Its Y value at the left edge becomes the
        // starting minimum.
        LineDataSet lineDataSet = (LineDataSet) lineChart.getLineData().getDataSetByIndex(0);
        List<Entry> values = lineDataSet.getValues();
        for (int i = 0; i < values.size(); i++) {
            temp = values.get(i);// 获取垂直线平行的那个点
            if (temp.getX() == minX) {// 如果某个点的x的值，刚好与求出来的最小x的值相同
                yMin = values.get(i).getY();
                break;
            }else if (temp.getX() > minX && i > 0) {
                yMin = values.get(i-1).getY(); // 获取小于最小X的那个点的y
                break;
            }
        }
        // 查找某一条线更大的数

        lineDataSet = (LineDataSet) lineChart.getLineData().getDataSetByIndex(8);
        // Dataset 8 supplies the starting maximum at the right edge, so the data must hold at
        // least nine sets.
        values = lineDataSet.getValues();
        for (int i = 0; i < values.size(); i++) {
            temp = values.get(i);// 获取垂直线平行的那个点
            if (temp.getX() == maxX) {// 如果某个点的x的值，刚好与求出来的最大x的值相同
                yMax = values.get(i).getY();
                break;
            }else if (temp.getX() > maxX && (i + 1) < values.size()) {
                yMax = values.get(i + 1).getY(); // 获取大于最大X的后一个点的y
                break;
            }
        }
        // 数据库中所有数据，滑动的时候一直变换


        lineDataSet = (LineDataSet) lineChart.getLineData().getDataSetByIndex(lineChart.getLineData().getDataSets().size() - 1);
        // The last set is the user curve that addLines appended. Its visible points widen yMin and
        // yMax.
        values = lineDataSet.getValues();
        int minIndex = -1;// 左侧界外的index
        int maxIndex = -1;// 右侧界外的index
        // 循环获取x轴的最小值和最大值包括的数据Y值（最大，最小）
        for (int i = 0; i < values.size(); i++) {
            temp = values.get(i);
            float x = temp.getX();// 获取某个点的x值
            float y = temp.getY();// 获取某个点的y值
            if (x >= minX && x <= maxX) {// 如果在x轴的范围内
                if (yMin > y) {
                    yMin = y;
                }
                if (yMax < y) {
                    yMax = y;
                }
            } else {
                // minIndex ends as the last point left of the window; maxIndex is the first point
                // right of it.
                if (x < minX) {
                    minIndex = i;
                }
                if (x > maxX && maxIndex == -1) {
                    maxIndex = i;
                }
            }
        }
        // 取界外点的值
        minIndex = minIndex == -1 ? 0 : minIndex;
        // Index 0 doubles as "none". Widening therefore runs only when at least one boundary index
        // is above 0, and a side that had none then reads entry 0.
        maxIndex = maxIndex == -1 ? 0 : maxIndex;
        if (minIndex > 0 || maxIndex > 0) {
            float minIntervalY = values.get(minIndex).getY();
            float maxIntervalY = values.get(maxIndex).getY();
            float minBorderY = minIntervalY < minIntervalY ? minIntervalY : minIntervalY;
            float maxBorderY = maxIntervalY > maxIntervalY ? maxIntervalY : maxIntervalY;
            yMin = yMin < minBorderY ? yMin : minBorderY;
            yMax = yMax > maxBorderY ? yMax : maxBorderY;
        }
        // The range is rounded outward to whole numbers, so 47.3 becomes 47 and 82.1 becomes 83.
        int minY = Double.valueOf(Math.floor(Double.parseDouble("" + yMin))).intValue();// 平移计算结果，直接取最接近的
        int maxY = Double.valueOf(Math.ceil(Double.parseDouble("" + yMax))).intValue();

        // The grid step: 5 for the centimetre list and 2 for the inch list.
        int interval = yValues.get(1) - yValues.get(0);
        // Snaps up to the first grid value strictly above maxY, so 83 becomes 85 and 85 becomes
        // 90. At or past the top value of 100, the result is 105.
        if (maxY < yValues.get(yValues.size() - 1)) {
            for (int i = 0; i < yValues.size();i++) {
                if (maxY < yValues.get(i)) {
                    maxY = yValues.get(i);
                    break;
                }
            }
        } else {
            maxY = yValues.get(yValues.size() - 1) + interval;
        }
        // Finds the first grid value at or above minY, then goes one grid step below it and one
        // interval lower still. For example, 47 finds 50 and ends at 40. At or below 40, the
        // result is 35. A minY above every grid value stays unchanged.
        if (minY > yValues.get(0)) {
            for (int i = 0; i < yValues.size(); i++) {
                if (yValues.get(i) >= minY) {
                    if (i - 1 >= 0) {
                        minY = yValues.get(i - 1);
                        minY = minY - interval;
                        break;
                    }
                }
            }
        } else {
            minY = yValues.get(0) - interval;
        }
        // Both branches apply the same rules, so the flag does not change the result.
        if (isHaveUserData) {//有宝宝数据的时候
            // 如果缩放倍数为1，缩放矩阵X轴的值为1
            if (lineChart.getViewPortHandler().getScaleX() == 1) {
                // At scale 1 the axis shows the whole grid plus one step on each side. In
                // centimetres that is 35 to 105 with (70/5)+1 = 15 labels; in inches it is 14 to
                // 40 with (26/2)+1 = 14 labels.
                maxY = yValues.get(yValues.size() - 1) + interval;
                minY = yValues.get(0) - interval;
                int labelSize = NumUtils.UNIT_IN.equals(unit) ? (maxY - minY) / 2 + 1 : (maxY - minY) / 5 + 1;
                setYAxisData(maxY, minY, labelSize, true, true);
            } else {
                // When zoomed, an end is flagged only if it goes past the grid. For example, a
                // range of 40 to 85 cm gives 10 labels, and both flags are false.
                int labelSize = NumUtils.UNIT_IN.equals(unit) ? (maxY - minY) / 2 + 1 : (maxY - minY) / 5 + 1;
                setYAxisData(maxY, minY, labelSize, maxY > yValues.get(yValues.size() - 1), minY < yValues.get(0));
            }
        } else {

            // 如果缩放倍数为1，缩放矩阵X轴的值为1
            if (lineChart.getViewPortHandler().getScaleX() == 1) {
                maxY = yValues.get(yValues.size() - 1) + interval;
                minY = yValues.get(0) - interval;
                int labelSize = NumUtils.UNIT_IN.equals(unit) ? (maxY - minY) / 2 + 1 : (maxY - minY) / 5 + 1;
                setYAxisData(maxY, minY, labelSize, true, true);
            } else {
                int labelSize = NumUtils.UNIT_IN.equals(unit) ? (maxY - minY) / 2 + 1 : (maxY - minY) / 5 + 1;
                setYAxisData(maxY, minY, labelSize, maxY > yValues.get(yValues.size() - 1), minY < yValues.get(0));
            }
        }
    }


    /**
     * The other gesture callbacks need no action; only a drag (translation) refits the Y axis.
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
        // Refits only while the window touches neither end of the data. A drag that reaches the
        // first or last X value keeps the previous Y range.
        if (lineChart.getXChartMin() != lineChart.getLowestVisibleX() && lineChart.getXChartMax() != lineChart.getHighestVisibleX()) {
            getMinMax();
        }
    }

}
