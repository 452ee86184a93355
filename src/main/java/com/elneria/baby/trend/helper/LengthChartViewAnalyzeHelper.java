/*
 * Configures a PKLineChart that plots baby length against x values labelled by
 * PKDayAxisValueFormatter relative to the birth date, and keeps both y axes fitted to the plotted
 * curves. The constructor styles the chart once. showLineChart then replaces the chart data with a
 * first unfilled curve, addLine appends more unfilled curves, addLines appends a filled curve
 * whose values skip unit conversion, and resetLine swaps one curve in place. showLineChart,
 * addLine and addLines each re-read the length unit, rebuild the yValues ladder and call
 * getMinMax, which snaps the y range to that ladder and applies it through setYAxisData.
 * showLineChart has to run before addLine or addLines, because they append to the LineData it
 * installs.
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
 * Registers itself as the chart's gesture listener; among the callbacks only onChartGestureEnd
 * does anything, and it re-fits the y range.
 */
public class LengthChartViewAnalyzeHelper implements OnChartGestureListener {
	private Context mContext;
	private PKLineChart lineChart;
	private PKXAxis xAxis;
	private PKYAxis leftYAxis;
	private PKYAxis rightYAxis;
	/**
	 * Ascending rungs that getMinMax snaps the y range to: 16 to 38 in steps of 2 for UNIT_IN,
	 * otherwise 40 to 100 in steps of 5. It stays null until showLineChart, addLine or addLines
	 * runs, and getMinMax reads it without a check.
	 */
	private List<Integer>yValues;
	private Legend legend;
	/**
	 * Length unit from shared preferences. It picks the ladder, the scale count and the label
	 * step, and it is re-read on every showLineChart, addLine and addLines call.
	 */
	private String unit;
	/**
	 * Set by addLines to whether its filled curve has any entries; when false, getMinMax shows the
	 * whole ladder instead of a range fitted to the data.
	 */
	private boolean isHaveUserData;
	private String birth;// 宝宝的出生日期

	/**
	 * unit and birth are both set before initChart runs, because initChart passes them to the axes
	 * and to the x value formatter.
	 */
	public LengthChartViewAnalyzeHelper(Context mContext, PKLineChart lineChart,String birth) {
		super();
		this.mContext = mContext;
		this.lineChart = lineChart;
		unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
		this.lineChart.setOnChartGestureListener(this);
		leftYAxis = this.lineChart.getAxisLeft();
		rightYAxis = this.lineChart.getAxisRight();
		xAxis = (PKXAxis) this.lineChart.getXAxis();
		this.birth = birth;
		initChart(lineChart);
	}

	// 初始化图表
	private void initChart(PKLineChart lineChart) {
		lineChart.setDrawGridBackground(false);
		lineChart.setDrawBorders(false);
		//是否可以拖拽
		lineChart.setDragXEnabled(false);
		lineChart.setDragYEnabled(false);
		lineChart.setAutoScaleMinMaxEnabled(false);
		lineChart.setDragDecelerationEnabled(false);
		lineChart.setDragDecelerationFrictionCoef(0.0f);
		// 禁止双击缩放
		lineChart.setDoubleTapToZoomEnabled(false);
		// 禁止缩放
		lineChart.setScaleXEnabled(false);
		lineChart.setScaleYEnabled(false);
		lineChart.setLogEnabled(true);
		//setHighlightPerTapEnabled设置了highlight是能显示，还是隐藏，默认是打开
		lineChart.setHighlightPerTapEnabled(false);
		//setHighlightPerDragEnabled设置是否可以通过拖拽来高亮指定的值，默认是true
		lineChart.setHighlightPerDragEnabled(false);
		//[x]，[y]最大缩放
		lineChart.getViewPortHandler().setMaximumScaleX(8);
		lineChart.getViewPortHandler().setMaximumScaleY(8);
		//设置是否禁止绘图超过绘图区域边界
		lineChart.setClipValuesToContent(true);
		//禁止图表上所有的手势
		lineChart.setTouchEnabled(false);
		Description description = new Description();
		description.setEnabled(false);
		lineChart.setDescription(description);
		//以下是左右轴
		xAxis = (PKXAxis) lineChart.getXAxis();
		leftYAxis = lineChart.getAxisLeft();
		rightYAxis = lineChart.getAxisRight();
		leftYAxis.setDrawArea(true);
		rightYAxis.setDrawArea(true);
		//x轴的网格线
		xAxis.setDrawGridLines(true);
		xAxis.setDrawBoundary(true);
		xAxis.setGridColor(Color.parseColor("#C1D7FF"));
		xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth,mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));

		//x轴网格线设置成虚线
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
		//最小值
		leftYAxis.setAxisMinimum(0f);
		rightYAxis.setAxisMinimum(0f);
		leftYAxis.setUnit(unit);
		rightYAxis. setUnit(unit);
		// Inch axes get 4 scale marks and every other unit gets 5. This count is set only here at
		// construction, so a later unit change updates the axis unit text but not the count.
		if (NumUtils.UNIT_IN.equals(unit)) {
			leftYAxis.setScaleCount(4);
			rightYAxis.setScaleCount(4);
		} else {
			leftYAxis.setScaleCount(5);
			rightYAxis.setScaleCount(5);
		}
		leftYAxis.setUnitColor(Color.parseColor("#0056F1"));
		rightYAxis.setUnitColor(Color.parseColor("#0056F1"));
		// 设置x轴的单位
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

	}

	// 初始化不填充的曲线
	private void initLineDataSet(PKLineDataSet dataSet, int color, LineDataSet.Mode mode) {
		dataSet.setColor(color);
		dataSet.setCircleColor(color);
		dataSet.setLineWidth(1f);
		dataSet.setCircleRadius(3f);
		dataSet.setDrawCircles(false); //是否支持绘制圆形
		dataSet.setDrawValues(false);
		dataSet.setDrawCircleHole(false);
		dataSet.setValueTextSize(10f);
		dataSet.setDrawFilled(false);
		dataSet.setFormLineWidth(1f);
		dataSet.setFormSize(15.f);

		dataSet.setCubicIntensity(0.01f);
		dataSet.setDrawTags(false);
		dataSet.setTagBgColor(Color.parseColor("#FFFFFF"));
		dataSet.setTagColor(Color.parseColor("#9B9BB1"));
		dataSet.setTagSize(DensityUtil.sp2px(lineChart.getContext(), 9));

		if (mode == null) {
			dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		} else {
			dataSet.setMode(mode);
		}
	}

	// 初始化带填充的曲线
	private void initLineDataSets(LineDataSet dataSet, int color, LineDataSet.Mode mode) {
		dataSet.setColor(color);
		dataSet.setCircleColor(color);
		dataSet.setLineWidth(2f);
		dataSet.setCircleRadius(3f);
		dataSet.setDrawCircles(false); //是否支持绘制圆形
		dataSet.setDrawValues(false);
		dataSet.setDrawCircleHole(false);
		dataSet.setValueTextSize(10f);
		dataSet.setDrawFilled(true);
		dataSet.setFormLineWidth(1f);
		dataSet.setFormSize(15.f);
		dataSet.setCubicIntensity(0.01f);
		if (mode == null) {
			dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		} else {
			dataSet.setMode(mode);
		}

		dataSet.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.fade_length));

	}

	// 设置X轴，一天，一周，一个月，那个传过来的EntryData就应该有多少或者对应的X值
	public void setXAxisData(List<Long> xAxisData, int xAxisCount) {

		// Each Long is widened to float, the type the axis stores, so the x positions match the
		// float x of entries built from the same times.
		float[] xAxisDatas = new float[xAxisData.size()];
		for (int i = 0; i < xAxisData.size(); i++) {
			xAxisDatas[i] = xAxisData.get(i);
		}
		xAxis.setAxis(xAxisDatas);
		// Forcing the count spreads exactly xAxisCount labels evenly instead of letting the axis
		// choose round values.
		xAxis.setLabelCount(xAxisCount, true);
		xAxis.setValueFormatter(new PKDayAxisValueFormatter(lineChart, birth,mContext.getResources().getString(R.string.Babytrend_trend_trend_birth)));
		lineChart.invalidate();
	}

	// 设置Y轴，左轴和有轴的值都是一样的
	public void setYAxisData(float maxValue, float minValue, int yAxisCount, boolean isOverMax, boolean isLessMin) {

		// Both axes get identical bounds and forced label counts, so their labels line up.
		leftYAxis.setAxisMaximum(maxValue);
		leftYAxis.setAxisMinimum(minValue);
		leftYAxis.setLabelCount(yAxisCount, true);
		leftYAxis.setAxisLineWidth(1f);

		rightYAxis.setAxisMaximum(maxValue);
		rightYAxis.setAxisMinimum(minValue);
		rightYAxis.setLabelCount(yAxisCount, true);
		rightYAxis.setAxisLineWidth(1f);

		// The divider area is drawn only when the range runs past the ladder at both ends; each
		// end's own area follows its own flag.
		leftYAxis.setDrawArea(isOverMax&&isLessMin);//是否显示左右轴分割线
		rightYAxis.setDrawArea(isOverMax&&isLessMin);
		leftYAxis.setDrawMaxArea(isOverMax);
		leftYAxis.setDrawMinArea(isLessMin);
		rightYAxis.setDrawMaxArea(isOverMax);
		rightYAxis.setDrawMinArea(isLessMin);

		lineChart.invalidate();
	}

	/**
	 * 显示第一条折线，并设置Y轴的范围
	 */
	public void showLineChart(List<DataSourceBean> listDataSources, String name, int color, float maxValue,
			float minValue, int yAxisCount) {
		// The unit may have changed since construction, so it and the ladder are refreshed before
		// getMinMax reads them.
		unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
		leftYAxis.setUnit(unit);
		rightYAxis.setUnit(unit);
		if (NumUtils.UNIT_IN.equals(unit)) {
			yValues = new ArrayList<>(Arrays.asList(16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38));
		} else {
			yValues = new ArrayList<>(Arrays.asList(40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 100));
		}
		List<Entry> yVals = new ArrayList<>();
		for (DataSourceBean bean : listDataSources) {
			Log.i("------data1---DataTime", bean.getDataTime());
			Log.i("------data1---DataSourc", "" + NumUtils.changeBabyLengthUnit(mContext, (float) bean.getDataSource()));
			// x is dataTime parsed as a float, and y is the stored length passed through
			// changeBabyLengthUnit; a non-numeric dataTime throws NumberFormatException.
			yVals.add(new Entry(Float.parseFloat(bean.getDataTime()),
					NumUtils.changeBabyLengthUnit(mContext, (float) bean.getDataSource())));

		}
		xAxis.setDrawScale(false);
		xAxis.setAxisLineColor(Color.parseColor("#C1D7FF"));
		xAxis.setDrawAxisLine(true);
		xAxis.setTextColor(Color.parseColor("#9B9BB1"));
		leftYAxis.setLabelCount(yAxisCount, true);
		leftYAxis.setAxisMaximum(maxValue);
		leftYAxis.setAxisMinimum(minValue);
		leftYAxis.setAxisLineWidth(1f);
		rightYAxis.setLabelCount(yAxisCount, true);
		rightYAxis.setAxisMaximum(maxValue);
		rightYAxis.setAxisMinimum(minValue);
		rightYAxis.setAxisLineWidth(1f);

		PKLineDataSet dataSet = new PKLineDataSet(yVals, name);
		initLineDataSet(dataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
		LineData lineData = new LineData(dataSet);
		// setData drops every curve already on the chart, so this has to be the first line.
		// addLine and addLines append to this LineData.
		lineChart.setData(lineData);
		getMinMax();
	}

	/**
	 * 添加折线
	 * 
	 * @param pkEntryList
	 * @param name
	 * @param color
	 */
	public void addLine(List<DataSourceBean> pkEntryList, String name, int color) {
		unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
		leftYAxis.setUnit(unit);
		rightYAxis.setUnit(unit);
		if (NumUtils.UNIT_IN.equals(unit)) {
			yValues = new ArrayList<>(Arrays.asList(16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38));
		} else {
			yValues = new ArrayList<>(Arrays.asList(40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 100));
		}

		List<Entry> yVals = new ArrayList<>();
		for (int i = 0; i < pkEntryList.size(); i++) {
			DataSourceBean bean = pkEntryList.get(i);
			Log.i("------data2---DataTime", bean.getDataTime());
			Log.i("------data2---DataSourc", NumUtils.changeBabyLengthUnit(mContext, (float) bean.getDataSource())+"");
			// Unlike showLineChart, dataTime is parsed as a long here, so a value with a
			// fractional part throws NumberFormatException.
			long xValue = Long.parseLong(bean.getDataTime());
			yVals.add(new Entry(xValue, NumUtils.changeBabyLengthUnit(mContext, (float) bean.getDataSource())));
		}
		PKLineDataSet lineDataSet = new PKLineDataSet(yVals, name);
		initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);

		// Appends after the existing sets. getMinMax reads set 0, set 8 and the last set, so the
		// order of add calls decides which curves bound the range.
		lineChart.getLineData().addDataSet(lineDataSet);
		getMinMax();

		lineChart.invalidate();
	}

	// 添加带填充的用户数据曲线，数据不做单位换算
	public void addLines(List<DataSourceBean> pkEntryList, String name, int color) {
		unit = SharedPreferenceUtils.getBabyLengthUnit(mContext);
		leftYAxis.setUnit(unit);
		rightYAxis.setUnit(unit);
		if (NumUtils.UNIT_IN.equals(unit)) {
			yValues = new ArrayList<>(Arrays.asList(16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38));
		} else {
			yValues = new ArrayList<>(Arrays.asList(40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 100));
		}

		List<Entry> yVals = new ArrayList<>();
		for (int i = 0; i < pkEntryList.size(); i++) {
			DataSourceBean bean = pkEntryList.get(i);
			Log.i("------data3---DataTime", bean.getDataTime());
			Log.i("------data3---DataSourc", (float) bean.getDataSource()+"");
			long xValue = Long.parseLong(bean.getDataTime());
			// y goes in as stored, without changeBabyLengthUnit, so these points are plotted in
			// whatever unit the source holds.
			yVals.add(new Entry(xValue, (float) bean.getDataSource()));
		}
		// Set before getMinMax, which uses it to choose between a fitted range and the full
		// ladder.
		isHaveUserData = yVals.size()>0?true:false;
		PKLineDataSet lineDataSet = new PKLineDataSet(yVals, name);
		initLineDataSets(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
		lineChart.getLineData().addDataSet(lineDataSet);
		getMinMax();
		lineChart.invalidate();
		lineChart.performClick();
	}

	/**
	 * Replaces the set at index in place; an index at or beyond the set count leaves the chart
	 * unchanged. Here x is the list position (0, 1, 2, ...) rather than dataTime, and the y range
	 * is not recomputed.
	 */
	public void resetLine(int index, List<DataSourceBean> pkEntryList, String name, int color) {
		LineData lineData = lineChart.getData();
		if (lineData.getDataSets().size() <= index)
			return;
		List<Entry> yVals = new ArrayList<>();
		for (int i = 0; i < pkEntryList.size(); i++) {
			DataSourceBean bean = pkEntryList.get(i);
			yVals.add(new Entry(i, NumUtils.changeBabyLengthUnit(mContext, (float) bean.getDataSource())));
		}

		PKLineDataSet lineDataSet = new PKLineDataSet(yVals, name);
		initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);

		lineData.getDataSets().set(index, lineDataSet);
		lineChart.invalidate();

	}

	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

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

	/**
	 * Fits both y axes to the visible x window and snaps the bounds to the yValues ladder. The
	 * candidate minimum comes from set 0 at the left edge and the candidate maximum from the set
	 * at index 8 at the right edge. Both then widen to cover the last set's points inside and
	 * beside the window. Without a set at index 8, the whole ladder plus one step on each side is
	 * shown. The chart needs at least one data set, and yValues must already be built.
	 */
	public void getMinMax() {
		float leftVisibleXOfChart = lineChart.getLowestVisibleX();
		float rightVisibleXOfChart = lineChart.getHighestVisibleX();
		// The current left-axis bounds are the fallbacks when no entry matches below.
		float yMinOfPointUser = lineChart.getAxisLeft().mAxisMinimum;// 从哪个值开始画
		float yMaxOfPointUser = lineChart.getAxisLeft().mAxisMaximum;// 中画得最大的点
		// 第一条曲线在可见区域左边界处的值
		@SuppressWarnings("unchecked")
		List<Entry> userEntry = ((LineDataSet) (lineChart.getLineData().getDataSetByIndex(0))).getValues();
		// Takes y at an exact left-edge match, otherwise the entry just before the first one past
		// the edge. With x = 0, 10, 20 and left edge -5, index 0 is skipped because it has no
		// predecessor, and index 1 gives entry 0's y.
		for (int index = 0; index < userEntry.size(); index++) {
			float curXOfChart = userEntry.get(index).getX();
			if (curXOfChart == leftVisibleXOfChart) {
				yMinOfPointUser = userEntry.get(index).getY();
				break;
			} else if (curXOfChart > leftVisibleXOfChart) {
				if (index>0) {
					yMinOfPointUser = userEntry.get(index - 1).getY();
					break;
				}
			}
		}
		LineDataSet lineDataSet3 = (LineDataSet) (lineChart.getLineData().getDataSetByIndex(8));
		// getDataSetByIndex returns null when there are fewer than nine sets, which sends control
		// to the full-ladder branch at the end.
		if (lineDataSet3!=null) {
			@SuppressWarnings("unchecked")
			List<Entry> vsEntry = lineDataSet3.getValues();
			// Takes y at an exact right-edge match, otherwise the entry after the first one past
			// the edge. With x = 0, 10, 20, 30 and right edge 15, i = 2 matches and entry 3
			// supplies y. If i + 1 is out of range, the loop runs on without changing anything.
			for (int i = 0; i < vsEntry.size(); i++) {
				float curXOfChart = vsEntry.get(i).getX();
				if (curXOfChart == rightVisibleXOfChart) {
					yMaxOfPointUser = vsEntry.get(i).getY();
					break;
				} else if (curXOfChart > rightVisibleXOfChart) {
					int index = i + 1;
					if (index < vsEntry.size()) {
						yMaxOfPointUser = vsEntry.get(index).getY();
						break;
					}
				}
			}
			//求vs的最大值及第一个点的y值
			@SuppressWarnings("unchecked")
			List<Entry> vsEntryValue = ((LineDataSet) (lineChart.getLineData()
					.getDataSetByIndex(lineChart.getLineData().getDataSets().size() - 1))).getValues();
			int indexLeft = 0; // vs左侧的索引
			int indexRight = 0; // vs右侧的索引
			// Points inside the window widen the bounds. For points outside, each index keeps the
			// last match, so indexLeft ends at the last point left of the window and indexRight at
			// the last point right of it.
			for (int i = 0; i < vsEntryValue.size(); i++) {
				Entry entry = vsEntryValue.get(i);
				float x = entry.getX();
				float y = entry.getY();
				if (x >= leftVisibleXOfChart && x <= rightVisibleXOfChart) {
					if (yMinOfPointUser > y) {
						yMinOfPointUser = y;
					}
					if (yMaxOfPointUser < y) {
						yMaxOfPointUser = y;
					}
				} else {
					if (x < leftVisibleXOfChart) {
						indexLeft = i;
					}
					if (x > rightVisibleXOfChart) {
						indexRight = i;
					}
				}
			}
			// Index 0 counts as no neighbour, so the outside points widen the range only when both
			// indexes are above 0.
			if (indexLeft > 0 && indexRight > 0) {
				float firstVS = vsEntryValue.get(indexLeft).getY();
				float secondVS = vsEntryValue.get(indexRight).getY();
				float minOfVS = Math.min(firstVS, secondVS);
				float maxOfVS = Math.max(firstVS, secondVS);
				yMinOfPointUser = Math.min(yMinOfPointUser, minOfVS);
				yMaxOfPointUser = Math.max(yMaxOfPointUser, maxOfVS);
			}
			// The float goes through its string form into a double before floor and ceil, which
			// gives whole numbers to snap to the ladder.
			int valueOfY = (int) Math.floor(Double.parseDouble(yMinOfPointUser + ""));
			int vauleOfY1 = (int) Math.ceil(Double.parseDouble(yMaxOfPointUser + ""));
			int temp = yValues.get(1)-yValues.get(0);
			// The maximum snaps up to the first rung strictly above it. In cm, 63.2 ceils to 64
			// and becomes 65, while 65 itself becomes 70. A value at or past the last rung becomes
			// the last rung plus one step, so 101 becomes 105.
			if (vauleOfY1 < yValues.get(yValues.size() - 1)) { // 取最大值
				for (int index = 0; index < yValues.size(); index++) {
					if (vauleOfY1 < yValues.get(index)) {
						vauleOfY1 = yValues.get(index);
						break;
					}
				}
			} else {
				vauleOfY1 = yValues.get(yValues.size() - 1) + temp;
			}
			// The minimum snaps down to the rung below the first rung that exceeds it. In cm, 52.7
			// floors to 52; the first rung above 52 is 55, so the result is 50. Anything at or
			// below the first rung becomes one step under it (35 cm, 14 in). If no rung exceeds
			// the value, the floored value is kept.
			if (valueOfY <= yValues.get(0)) { // 取最小值
				valueOfY = yValues.get(0) - temp;

			} else {
				for (int index = 0; index < yValues.size(); index++) {
					if (yValues.get(index) > valueOfY) {
						int index1 = index - 1;
						if (index1 >= 0) {
							valueOfY = yValues.get(index1);
							break;
						}
					}
				}
			}
			// Label count is the number of ladder steps plus one. For cm bounds 50 to 65 that is
			// 15 / 5 = 3 steps, giving 4 labels.
			int labelCount;
			if (isHaveUserData) {
				if (NumUtils.UNIT_IN.equals(unit)) {
					labelCount = (vauleOfY1 - valueOfY) / 2;
				} else {
					labelCount = (vauleOfY1 - valueOfY) / 5;
				}
				// The flags mark a range that runs past the ladder's top or bottom, which turns on
				// that end's area on both axes.
				setYAxisData(vauleOfY1, valueOfY, labelCount + 1, vauleOfY1>yValues.get(yValues.size() - 1),valueOfY<yValues.get(0));
			}else{
				// Without user data the axis spans the whole list plus one step on each side. With
				// the cm list and a unit other than UNIT_IN that is 35..105, which gives 70 / 5 =
				// 14 steps and 15 labels.
				if (NumUtils.UNIT_IN.equals(unit)) {
					labelCount = (yValues.get(yValues.size() - 1)+temp - (yValues.get(0)-temp)) / 2;
				} else {
					labelCount = (yValues.get(yValues.size() - 1)+temp - (yValues.get(0)-temp)) / 5;
				}
				setYAxisData(yValues.get(yValues.size() - 1)+temp, yValues.get(0)-temp, labelCount + 1,true,true);
			}

		}else{
			// With no set at index 8, the range is the full ladder plus one step on each side. In
			// inches that is 14 to 40, 26 / 2 = 13 steps and 14 labels.
			int temp = yValues.get(1)-yValues.get(0);
			int labelCount;
			if (NumUtils.UNIT_IN.equals(unit)) {
				labelCount = (yValues.get(yValues.size() - 1)+temp - (yValues.get(0)-temp)) / 2;
			} else {
				labelCount = (yValues.get(yValues.size() - 1)+temp - (yValues.get(0)-temp)) / 5;
			}
			setYAxisData(yValues.get(yValues.size() - 1)+temp, yValues.get(0)-temp, labelCount + 1,true,true);
		}
	}
}
