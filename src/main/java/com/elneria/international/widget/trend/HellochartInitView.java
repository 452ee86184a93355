/*
 * Builds and refreshes hellochart line charts of blood pressure readings, each with two lines:
 * index 0 holds the dbp values in LowPressureLineColor and index 1 holds the sbp values in
 * HighPressureLineColor. Three flows share the helpers. createData feeds initBloodTrendView, and
 * refreshChart rebuilds that chart from the date list derived from getOldTime. ChangeData feeds
 * initBloodAnalysisChart, and refreshAnalysisChart rebuilds it from a padded reading list;
 * createDynToolsData feeds initDynToolsBloodTrendView with one point per list entry. The refresh
 * methods edit the chart's existing LineChartData in place, so they need data from the matching
 * init call with at least two lines.
 */
package com.elneria.international.widget.trend;

import android.app.Activity;
import android.graphics.Color;

import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.bean.dynamic.BloodTrendVule;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.model.trend.BloodAnalyzeDetailsEntity;
import com.elneria.international.model.trend.BloodChartContants;
import com.elneria.international.model.trend.ListEntity;
import com.elneria.international.utils.Mod.ModUtils;

import java.util.ArrayList;
import java.util.List;

import yzn.com.hellochart.gesture.ZoomType;
import yzn.com.hellochart.model.Axis;
import yzn.com.hellochart.model.AxisValue;
import yzn.com.hellochart.model.Line;
import yzn.com.hellochart.model.LineChartData;
import yzn.com.hellochart.model.PointValue;
import yzn.com.hellochart.model.ValueShape;
import yzn.com.hellochart.model.Viewport;
import yzn.com.hellochart.util.ChartUtils;
import yzn.com.hellochart.view.LineChartView;

/**
 * Stateless helper: the only field is a constant, so one instance can serve several charts.
 */
public class HellochartInitView {

	/**
	 * Headroom added to the top of the maximum viewport, so a peak of 200 allows scrolling up to
	 * 210.
	 */
	private static final int ChangeValue = 10;
	/**
	 * Returns the data it installs on mChart so the caller can later pass it to refreshChart. When
	 * mData or its axis values or lines are null, the chart is left untouched and an empty
	 * LineChartData is returned.
	 */
	public LineChartData initBloodTrendView(Activity activity, LineChartView mChart, ListEntity mData) {
		if (mData != null && mData.axisValues != null && mData.lines != null) {
            LineChartData data = new LineChartData(mData.lines);
            List<AxisValue> axisValues=mData.axisValues;
            data.setAxisXBottom(new Axis(axisValues)
            		.setHasLines(true)
            		.setLineColor(BloodChartContants.BottomXLineColor)
            		.setTextColor(BloodChartContants.BottomXTextLineColor)
            		.setDrawXFromLeft(true));
            List<Float> yData=new ArrayList<>(2);
            yData.add(85f);
            yData.add(135f);
            data.setAxisYLeft(Axis.generateAxisFromCollection(yData)
            .setLineColor(BloodChartContants.BottomXLineColor)
            .setTextColor(BloodChartContants.BottomXTextLineColor));
            data.getAxisYLeft().setInside(false);
            data.getAxisYLeft().setHasLines(true);
            data.getAxisYLeft().setMaxLabelChars(3);
            data.getAxisYLeft().setHasSeparationLine(true);
            data.getAxisXBottom().setHasSeparationLine(true);
            data.getAxisXBottom().setLineColor(BloodChartContants.VerticalLine);
            data.getAxisYLeft().setLineColor(BloodChartContants.HorizontalLine);
            // The leading 00 alpha makes the value label background fully transparent.
            data.setValueLabelBackgroundColor(Color.parseColor("#00474747"));
            data.setValueLabelBackgroundAuto(false);
            data.setValueLabelTextSize(11);
            data.setValueLabelsTextColor(Color.parseColor("#0091D2"));
            
            mChart.setLineChartData(data);
            mChart.setEnabled(true);
            mChart.setMaxZoom(1);
            mChart.setViewportCalculationEnabled(false);
            mChart.setLabelMargin(5);
            // Line styling depends on how many readings exist, so it is set here from dataCount
            // rather than in createLine.
            refreshLines(mData.dataCount, mData.lines,mData.selectType);
            // Viewport arguments are left, top, right, bottom: y runs from 35 up to sdpMaxValue,
            // and x runs from 0 to one step per date. The maximum viewport stops half a step early
            // on the right and adds ChangeValue on top.
            mChart.setMaximumViewport(new Viewport(0, mData.sdpMaxValue+ChangeValue, mData.count-0.5f, 35));
            mChart.setCurrentViewport(new Viewport(0, mData.sdpMaxValue, mData.count, 35));
            mChart.setZoomType(ZoomType.HORIZONTAL);
            mChart.setInteractive(false);
            // Left padding is 12dp via ChartUtils and right padding 20dp via ModUtils, which
            // leaves room for the axis labels.
            mChart.setPadding(ChartUtils.dp2px(activity.getResources().getDisplayMetrics().density,12), 0, ModUtils.dip2px(activity,20), 0);
            return data;
        }else {
        	return new LineChartData(new ArrayList<Line>());
		}
	}

	 /**
	  * With 7 or fewer readings the lines are straight. Points show only for a single reading,
	  * because one value cannot draw a segment; for 2–7 readings the radius is 0, so no dots
	  * appear. Above 7 readings the lines are smoothed and drawn without points.
	  */
	 private void refreshLines(int dataCount, List<Line> lines,String selectType) {
        if (lines != null) {
        	for(int i = 0;i<lines.size();i++){
        	   Line line = lines.get(i);
                if (dataCount<=7) {
                    line.setCubic(false);
                    line.setHasPoints(dataCount==1);
                    line.setPointRadius(dataCount==1?BloodChartContants.PointRadius:0);
                }else {
                    line.setCubic(true);
                    line.setHasPoints(false);
                }
                line.setNotSameColor(true);
			}
        }
    }
	 
	 /**
	  * Unlike the overload above, any count up to 7 gets visible points at PointRadius. For
	  * example, 5 readings draw straight segments with a dot at each value.
	  */
	 private void refreshLines(int dataCount, List<Line> lines) {
	        if (lines != null) {
	        	for(int i = 0;i<lines.size();i++){
	        	   Line line = lines.get(i);
	                if (dataCount<=7) {
	                    line.setCubic(false);
	                    line.setHasPoints(true);
	                    line.setPointRadius(BloodChartContants.PointRadius);
	                }else {
	                    line.setCubic(true);
	                    line.setHasPoints(false);
	                }
	                line.setNotSameColor(true);
				}
	        }
	    }

    /**
     * Point radius is 0 for cubic lines and 10dp otherwise. Points are still hidden here until
     * refreshLines decides from the reading count. The fill gradient runs from an opaque blue to
     * the same blue with zero alpha.
     */
    public Line createLine(Activity mContext, List<PointValue> values, boolean isFilled, int lineColor,boolean cubic, boolean hasLabelsOnlyForSelected, boolean onlyDrawMaxValue) {
        Line line = new Line(values);
        line.setColor(lineColor);
        line.setPointColor(lineColor);
        line.setCubic(cubic);
        line.setStrokeWidth(1);
        line.setHasPoints(false);
        line.setNotSameColor(true);
        line.setPointRadius(cubic?0:ModUtils.dip2px(mContext, 10));
        line.setPointStrokeWidth(ModUtils.dip2px(mContext, BloodChartContants.PointRadiusStrokeWight));
        line.setFilled(isFilled);
        line.setAreaTransparency(50);
        line.setHasLabels(hasLabelsOnlyForSelected);
        line.setStartColor(Color.parseColor("#00AFF0"));
        line.setEndColor(Color.parseColor("#0000AFF0"));
        line.setShape(ValueShape.CIRCLE);
        line.setOnlyDrawMaxValue(onlyDrawMaxValue);
        return line;
    }

	public void refreshChart(LineChartView mChart, LineChartData data, BloodTrendEntiy mPressureDate) {
	    Line line0 = data.getLines().get(0);
	    List<AxisValue> axisXbottom = data.getAxisXBottom().getValues();
	    Line line1 = data.getLines().get(1);
	    
	    line0.getValues().clear();
	    line1.getValues().clear();
	    axisXbottom.clear();
	    int count=0;
	    int mDataCount=0;
	    if (mPressureDate!=null) {
	    	// Each string in the date list becomes one x column; count is the total number of
	    	// columns, whether or not they have readings.
	    	List<String> mDateList = DateFormatUtils.getDateList(DateFormatUtils.getDateStringToLong("yyyyMMdd", mPressureDate.getOldTime()+""));
	    	count = mDateList.size();
	    	
	    	for(int i=0;i<mDateList.size();i++){
	    		String local_time_index=mDateList.get(i);
	    		// mDataCount is the number of dbp entries and is reassigned to the same value on
	    		// every pass. It stays 0 when the date list is empty.
	    		mDataCount=mPressureDate.getDbpList().size();
	    		 // A column with no matching reading still gets a zero point on both lines, so
	    		 // point indexes stay aligned with x positions.
	    		 if (calculationData(i,local_time_index,mDataCount,mPressureDate, axisXbottom, line0.getValues(), line1.getValues())==false) {
	    		     		    
			     line0.getValues().add(new PointValue((float)i, 0));
			     // The label keeps only the last two characters of the date string; a string of
			     // two characters or fewer gets an empty label.
			     axisXbottom.add(new AxisValue(i).setLabel(local_time_index.length()>2?local_time_index.substring(local_time_index.length()-2):""));
			     line1.getValues().add(new PointValue((float)i, 0));
			}
	    		
	    	}
		}
	    // Data size and colour flags are restored on the reused lines because clearing their
	    // values does not reset them.
	    line0.setDataSize(mDataCount);
	    line0.setNotSameColor(true);
	    line1.setDataSize(mDataCount);
	    line1.setNotSameColor(true);
	    mChart.resetViewports();
	    // Viewports are reset before styling so the explicit viewports set below are not mixed
	    // with the previous ones.
	    refreshLines(mDataCount,data.getLines(),mPressureDate!=null?mPressureDate.getSelectType():null);
	    // Max value labels show only when there is at most one reading.
	    if (mDataCount>1) {
	    	data.getLines().get(0).setMaxValueShowLabels(false);
	    	data.getLines().get(1).setMaxValueShowLabels(false);
		}else {
			data.getLines().get(0).setMaxValueShowLabels(true);
	    	data.getLines().get(1).setMaxValueShowLabels(true);
		}

	    // The y range tops out at 200 unless the sbp entry at getSbpMaxIndx is higher. For
	    // example, a peak of 230 gives a current top of 230 and a maximum top of 240. The size
	    // check prevents indexing past the list.
	    int max=200;
	    if (mPressureDate!=null&&mPressureDate.getSbpList().size()>mPressureDate.getSbpMaxIndx()&&mPressureDate.getSbpList().get(mPressureDate.getSbpMaxIndx()).getValue()>200) {
		max = mPressureDate.getSbpList().get(mPressureDate.getSbpMaxIndx()).getValue();
		}
	    mChart.setMaximumViewport(new Viewport(0, max+ChangeValue, count-0.5f, 35));
	    mChart.setCurrentViewport(new Viewport(0, max, count, 35));
	    mChart.animationDataUpdate(1);
	  }

	    /**
	     * Builds the lists that initBloodTrendView consumes. It returns an empty ListEntity when
	     * the input, its dbp list or the derived date list is null. sdpMaxValue is only assigned
	     * when the sbp peak exceeds 200; otherwise it keeps the ListEntity default.
	     */
	    public ListEntity createData(Activity activity,BloodTrendEntiy mPressureDate) {
	        List<AxisValue> axisXbottom=new ArrayList<AxisValue>();
	        List<PointValue> line0=new ArrayList<PointValue>();
	        List<PointValue> line1=new ArrayList<PointValue>();
	        
	        if (mPressureDate!=null&&mPressureDate.getDbpList()!=null) {
	            List<String> mDateList = DateFormatUtils.getDateList(DateFormatUtils.getDateStringToLong("yyyyMMdd", mPressureDate.getOldTime()+""));
	            if (mDateList==null) {
	                return new ListEntity();
	            }
	            int mDataCount=0;
	            for(int i=0;i<mDateList.size();i++){
	                String local_time_index=mDateList.get(i);
	                mDataCount=mPressureDate.getDbpList().size();
	                if (calculationData(i,local_time_index,mDataCount,mPressureDate, axisXbottom, line0, line1)==false) {
	                    line0.add(new PointValue((float)i, 0));
	                    axisXbottom.add(new AxisValue(i).setLabel(local_time_index.length()>2?local_time_index.substring(local_time_index.length()-2):""));
	                    line1.add(new PointValue((float)i, 0));
	                }
	            }
	            // The dbp line is unfilled and the sbp line is filled; both start cubic until
	            // refreshLines restyles them by count.
	            List<Line> lines = new ArrayList<Line>();
	            lines.add(createLine(activity, line0, false,BloodChartContants.LowPressureLineColor,true,true,false)
	                    .setPosition(0).setDataSize(mDataCount).setNotSameColor(true));
	            lines.add(createLine(activity, line1, true,BloodChartContants.HighPressureLineColor,true,true,false)
	                    .setPosition(1).setDataSize(mDataCount).setNotSameColor(true));
	            // Unlike refreshChart, the single-reading case is not set to true here, so it
	            // keeps the Line default.
	            if (mDataCount>1) {
	                lines.get(0).setMaxValueShowLabels(false);
	                lines.get(1).setMaxValueShowLabels(false);
	            }
	            lines.get(0).setNotSameColor(true);
	            lines.get(1).setNotSameColor(true);
	            ListEntity mTempData = new   ListEntity();
	            mTempData.axisValues = axisXbottom;
	            mTempData.lines = lines;
	            mTempData.count = mDateList.size();
	            mTempData.dataCount = mDataCount;
	            mTempData.selectType = mPressureDate.getSelectType();
	            if (mPressureDate.getSbpList().size()>mPressureDate.getSbpMaxIndx()&&mPressureDate.getSbpList().get(mPressureDate.getSbpMaxIndx()).getValue()>200) {
	                mTempData.sdpMaxValue = mPressureDate.getSbpList().get(mPressureDate.getSbpMaxIndx()).getValue();
	            }
	            return mTempData;
	        }
	        return new ListEntity();
	    }
	    
	    /**
	     * Result holder for the analysis overload of calculationData. It carries the running sbp
	     * and dbp maxima with their column indexes, plus whether the day had a reading.
	     */
	    public class ValueEntity {
	    	public boolean flag=false;
	    	public int sbpMaxIndx=0;
	    	public int dbpMaxIndx=0;
	    	public int sbpMax=0;
	    	public int dbpMax=0;

		}
	    
	    /**
	     * Looks for the first pressure entry whose date equals currentLocalTimeIndex and appends
	     * its axis label and both points at column k. It returns the incoming maxima updated when
	     * this day's value is strictly larger. When mDataCount is zero the loop never runs and
	     * every field keeps its initial zero.
	     */
	    public ValueEntity calculationData(int k,int sbpMax,int dbpMax,int sbpMaxIndx,int dbpMaxIndx,String currentLocalTimeIndex,int mDataCount,BloodAnalyzeDetailsEntity mPressureDate,List<AxisValue> axisXbottom,List<PointValue> line0,List<PointValue> line1){
	     
			ValueEntity  mValueEntity=new ValueEntity();
			for (int j = 0; j < mDataCount; j++) {
				String local_time_index=mPressureDate.getPressureList().get(j).getDate();
				// Only the first matching entry is used; the break stops duplicates for the same
				// day from adding a second point at k.
				if (currentLocalTimeIndex.equals(local_time_index)) {
					int value=mPressureDate.getPressureList().get(j).getSbp();
					int value0=mPressureDate.getPressureList().get(j).getDbp();
					axisXbottom.add(new AxisValue(k).setLabel(mPressureDate.getPressureList().get(j).getShowDate()));
					line0.add(new PointValue((float)k,(float)value0));
					line1.add(new PointValue((float)k,(float)value));
					if (value0>dbpMax) {
						mValueEntity.dbpMax=value0;
						mValueEntity.dbpMaxIndx=k;
					}else{
						mValueEntity.dbpMax=dbpMax;
						mValueEntity.dbpMaxIndx=dbpMaxIndx;
					}
					if (value>sbpMax) {
						mValueEntity.sbpMax=value;
						mValueEntity.sbpMaxIndx=k;
					}else{
						mValueEntity.sbpMax=sbpMax;
						mValueEntity.sbpMaxIndx=sbpMaxIndx;
					}
					mValueEntity.flag=true;
					break;
				}else{
					mValueEntity.dbpMax=dbpMax;
				    mValueEntity.sbpMax=sbpMax;
				    mValueEntity.dbpMaxIndx=dbpMaxIndx;
				    mValueEntity.sbpMaxIndx=sbpMaxIndx;
				}
			}
			return mValueEntity;
		}
	    
	    /**
	     * 计算第i列数据这一天数据
	     */
		public boolean calculationData(int k,String currentLocalTimeIndex,int mDataCount,BloodTrendEntiy mPressureDate,List<AxisValue> axisXbottom,List<PointValue> line0,List<PointValue> line1){
				// Returns true only when some dbp entry's local_time_index, turned into a string,
				// equals the column date. The caller then skips its zero-filled placeholder.
				boolean flag=false;
				for (int j = 0; j < mDataCount; j++) {
					// Only the first mDataCount entries are scanned, and the sbp entry is read at
					// the same index j. The sbp list must therefore be at least as long as the dbp
					// entries scanned.
					String local_time_index=mPressureDate.getDbpList().get(j).getLocal_time_index()+"";
					if (currentLocalTimeIndex.equals(local_time_index)) {
						PointValue mLowPointValue=new PointValue((float)k,(float)mPressureDate.getDbpList().get(j).getValue());
						mLowPointValue.setMaxValue(mPressureDate.getDbpList().get(j).isMax());
						mLowPointValue.setShowMaxDialog(mPressureDate.getDbpList().get(j).isMax());
						line0.add(mLowPointValue);
						axisXbottom.add(new AxisValue(k).setLabel(mPressureDate.getDbpList().get(j).getShowDate()));
						// The sbp point comes from the same position j as the dbp point, so the
						// two lists are assumed to hold one day's pair at each index.
						PointValue mHighPonitlValue=new PointValue((float)k,(float)mPressureDate.getSbpList().get(j).getValue());
						mHighPonitlValue.setMaxValue(mPressureDate.getSbpList().get(j).isMax());
						mHighPonitlValue.setShowMaxDialog(mPressureDate.getSbpList().get(j).isMax());
						line1.add(mHighPonitlValue);
						flag=true;
						break;
				}
			}
			return flag;
		}
	    	
	    

	    	/**
	    	 * Unlike initBloodTrendView, mData is not null-checked, and the bottom axis starts
	    	 * with no values. Its grid lines and separation line are off, so only the y gridlines
	    	 * at 85 and 135 frame the readings.
	    	 */
	    	public LineChartData initBloodAnalysisChart(Activity activity, LineChartView mChart, ListEntity mData) {
	            LineChartData data = new LineChartData(mData.lines);
	            List<AxisValue> axisValues=new ArrayList<AxisValue>();
	            data.setAxisXBottom(new Axis(axisValues));
	            List<Float> yData=new ArrayList<>(2);
	            yData.add(85f);
	            yData.add(135f);
	            data.setAxisYLeft(Axis.generateAxisFromCollection(yData)
	            .setLineColor(BloodChartContants.BottomXLineColor)
	            .setTextColor(BloodChartContants.AnalysisYTextColor).setTextSize(12));
	            data.getAxisYLeft().setInside(false);
	            data.getAxisYLeft().setHasLines(true);
	            data.getAxisYLeft().setMaxLabelChars(3);
	            data.getAxisYLeft().setHasSeparationLine(false);
	            data.getAxisXBottom().setHasSeparationLine(false);
	            data.getAxisXBottom().setLineColor(BloodChartContants.VerticalLine);
	            data.getAxisXBottom().setHasLines(false);
	            data.getAxisYLeft().setLineColor(BloodChartContants.AnalysisHorizontalLine);
	            data.getAxisXBottom().setMaxLabelChars(0);
	            data.setValueLabelBackgroundColor(Color.parseColor("#00474747"));
	            data.setValueLabelBackgroundAuto(false);
	            data.setValueLabelsTextColor(Color.parseColor("#474747"));
	            data.setValueLabelTextSize(11);
	            mChart.setLineChartData(data);
	            mChart.setEnabled(true);
	            mChart.setMaxZoom(1);
	            mChart.setViewportCalculationEnabled(false);
	            mChart.setLabelMargin(4);
	            // Uses the overload that always shows points for 7 or fewer readings.
	            refreshLines(mData.dataCount, mData.lines);
	            mChart.setMaximumViewport(new Viewport(0, mData.sdpMaxValue+ChangeValue, mData.count-0.5f, 35));
	            mChart.setCurrentViewport(new Viewport(0, mData.sdpMaxValue, mData.count, 35));
	            mChart.setZoomType(ZoomType.HORIZONTAL);
	            mChart.setInteractive(false);
	            
	            return data;
	        
		}

	    
	    /**
	     * Builds the analysis chart lists. The reading list is padded in place to at least 7
	     * entries, so the caller's list is changed and count covers the padding. Both lines are
	     * non-cubic and unfilled.
	     */
	    public ListEntity ChangeData(Activity activity,BloodAnalyzeDetailsEntity mPressureDate) {
	        /** build data to show **/
	        ArrayList<AxisValue> axisXbottom=new ArrayList<AxisValue>();
	        ArrayList<PointValue> line0=new ArrayList<PointValue>();
	        ArrayList<PointValue> line1=new ArrayList<PointValue>();
	        
	        if (mPressureDate!=null&&mPressureDate.getPressureList()!=null) {
	            mPressureDate.getBeginTime();
	            // Must run before dataSize is read, because padding changes the list size.
	            pakageAnalysisData(mPressureDate.getPressureList(),axisXbottom,line0,line1);
	            int dataSize=mPressureDate.getPressureList().size();
	            List<Line> lines = new ArrayList<>();
	            Line line = createLine(activity, line0, false,BloodChartContants.LowPressureLineColor,false,true,false);
	            line.setNotSameColor(true);
	            lines.add(line);
	            Line line2 = createLine(activity, line1, false,BloodChartContants.HighPressureLineColor,false,true,false);
	            line2.setNotSameColor(true);
	            lines.add(line2);
	            refreshLines(mPressureDate.getPressureList().size(), lines);
	            ListEntity mTempData = new   ListEntity();
	            mTempData.axisValues = axisXbottom;
	            mTempData.lines = lines;
	            mTempData.count = dataSize;
	            mTempData.dataCount = dataSize;
	            return mTempData;
	        }else {
				return new ListEntity();
			}
	    }
	    
	    /**
	     * Appends one axis label and one point per line for each entry, using the entry's position
	     * as x. It marks the first strictly highest sbp and dbp points as max values. Indexes into
	     * line0 and line1 match j only because both lists are empty on entry.
	     */
	    private void pakageAnalysisData(List<BloodAnalyzeDetailsEntity.PressureListBean> pressureList,List<AxisValue> axisXbottom,List<PointValue> line0,List<PointValue> line1){
	         int mSbpMax=0;
			int mDbpMax=0;
			int mSbpMaxIndx=0;
			int mDbpMaxIndx=0;
			// Padding happens first so the x positions include the blank entries.
			addData(pressureList);
			int mDataCount=pressureList.size();
			for (int j = 0; j < mDataCount; j++) {
				int value=pressureList.get(j).getSbp();
				int value0=pressureList.get(j).getDbp();
				axisXbottom.add(new AxisValue(j).setLabel(pressureList.get(j).getShowDate()));
				line0.add(new PointValue((float)j,(float)value0));
				line1.add(new PointValue((float)j,(float)value));
				// The strict comparison keeps the earliest index on ties. Because the maxima start
				// at 0, values that are all zero or below leave index 0 marked.
				if (value0>mDbpMax) {
					mDbpMaxIndx=j;
					mDbpMax=value0;
				}
				if (value>mSbpMax) {
					mSbpMax=value;
					mSbpMaxIndx=j;
				}
				
			}
			// The guard covers an empty point list; after padding the list holds at least 7
			// entries.
			if (line0.size()>0) {
				line0.get(mDbpMaxIndx).setMaxValue(true);
				line1.get(mSbpMaxIndx).setMaxValue(true);
				
				
			}
	     }
	     
	      /**
	       * Pads a list shorter than 7 with blank entries, putting half the shortfall at the end
	       * and the rest at the front. For example, 2 readings give a shortfall of 5: 2 blanks are
	       * appended and 3 prepended, so the readings sit at positions 3 and 4 of 7. Lists of 7 or
	       * more are left unchanged.
	       */
	      private void addData(List<BloodAnalyzeDetailsEntity.PressureListBean> pressureList){
	        int count=pressureList.size();
	        if (count<7) {
	            int subNum=7-count;
	            int addNum =subNum/2;
	            for (int i = 0; i < addNum; i++) {
	            	pressureList.add(new BloodAnalyzeDetailsEntity.PressureListBean());
				}
	            int addNum1 =subNum-addNum;
	            for (int i = 0; i < addNum1; i++) {
	            	pressureList.add(0, new BloodAnalyzeDetailsEntity.PressureListBean());
				}
	        }
	    }
	    
	      
	    public void refreshAnalysisChart(LineChartView mChart,LineChartData data,BloodAnalyzeDetailsEntity mPressureDate) {
	        Line line0 = data.getLines().get(0);
            List<AxisValue> axisXbottom = data.getAxisXBottom().getValues();
            Line line1 = data.getLines().get(1);
	        line0.getValues().clear();
	        line0.setNotSameColor(true);
	        line1.getValues().clear();
	        line1.setNotSameColor(true);
	        axisXbottom.clear();
	        if (mPressureDate!=null && mPressureDate.getPressureList()!=null) {
			pakageAnalysisData(mPressureDate.getPressureList(), axisXbottom, line0.getValues(), line1.getValues());
			// The size is read after pakageAnalysisData has padded the list, so it is at least 7.
			int mDataCount=mPressureDate.getPressureList().size();
			refreshLines(mDataCount,data.getLines());
			
			// The top of the y range is getMaxValue when it exceeds 200, otherwise 200.
			int max = 200;
			if (mPressureDate.getMaxValue()>200) {
				max=mPressureDate.getMaxValue();
			}
			// The viewport moves over 200 ms and the new point values animate over 300 ms.
			mChart.setMaximumViewport(new Viewport(0, max+ChangeValue, mDataCount-0.5f, 35));
			mChart.setCurrentViewportWithAnimation(new Viewport(0, max, mDataCount, 35), 200);
			mChart.startDataAnimation(300);
		    }
	    }

	    
	    /***************************************************************************
	     * 画动态折线图初始化数据
	    */
	    public LineChartData initDynToolsBloodTrendView(Activity activity, LineChartView mChart,
	    		ListEntity mData) {
	    	// Same null handling as initBloodTrendView. The y axis still lays out 85, 135 and 185,
	    	// but its line and text are transparent and its gridlines are off, so the values take
	    	// space without showing.
	    	if (mData!= null && mData.axisValues != null && mData.lines != null) {
	            LineChartData data = new LineChartData(mData.lines);
		        List<AxisValue> axisValues=new ArrayList<>();
	            data.setAxisXBottom(new Axis(axisValues));
	            List<Float> yData=new ArrayList<>(2);
		        yData.add(85f);
		        yData.add(135f);
		        yData.add(185f);
		        List<String> contents=new ArrayList<String>(3);
		        contents.add("");
		        contents.add("");
		        contents.add("");
		        data.setAxisYLeft(Axis.generateAxisFromCollection(yData)
		        .setLineColor(BloodChartContants.BottomXLineColor)
		        .setTextColor(BloodChartContants.BottomXTextLineColor));
	            data.getAxisYLeft().setInside(false);
	            data.getAxisYLeft().setHasLines(false);
	            data.getAxisYLeft().setMaxLabelChars(3);
	            data.getAxisYLeft().setHasSeparationLine(true);
	            data.getAxisXBottom().setHasSeparationLine(false);
	            data.getAxisXBottom().setLineColor(BloodChartContants.VerticalLine);
	            data.getAxisYLeft().setLineColor(Color.parseColor("#00000000"));
	            data.getAxisYLeft().setTextColor(Color.parseColor("#00000000"));
	            data.setValueLabelBackgroundColor(Color.parseColor("#00474747"));
	            data.setValueLabelBackgroundAuto(false);
	            data.setValueLabelsTextColor(Color.parseColor("#00AFF0"));
	            mChart.setLineChartData(data);
	            mChart.setEnabled(true);
	            mChart.setMaxZoom(1);
	            mChart.setViewportCalculationEnabled(false);
	            mChart.setLabelMargin(2);
	            // Uses the overload that always shows points for 7 or fewer readings.
	            refreshLines(mData.dataCount, mData.lines);
	            mChart.setMaximumViewport(new Viewport(0, mData.sdpMaxValue+10, mData.count-0.5f, 35));
	            mChart.setCurrentViewport(new Viewport(0, mData.sdpMaxValue, mData.count, 35));
	            mChart.setZoomType(ZoomType.HORIZONTAL);
	            mChart.setInteractive(false);
	            return data;
	        }else {
				return new LineChartData(new ArrayList<Line>());
			}
	    }
	    
	    /**
	     * Pairs the sbp and dbp lists by index instead of by date, so x is simply the list
	     * position. The loop runs over the sbp size, so the dbp list must be at least as long.
	     * Each point carries its entry's max and empty-data flags.
	     */
	    public ListEntity createDynToolsData(Activity activity,BloodTrendEntiy mPressureDate) {

	        ArrayList<AxisValue> axisXbottom=new ArrayList<AxisValue>();
	        ArrayList<PointValue> line0=new ArrayList<PointValue>();
	        ArrayList<PointValue> line1=new ArrayList<PointValue>();
	        
	        if (mPressureDate!=null&&mPressureDate.getDbpList()!=null) {
	            for(int i = 0;i<mPressureDate.getSbpList().size();i++){
	            PointValue mLowPointValue=new PointValue((float)i,(float)mPressureDate.getDbpList().get(i).getValue());
	            mLowPointValue.setMaxValue(mPressureDate.getDbpList().get(i).isMax());
	            mLowPointValue.setEmptyData(mPressureDate.getDbpList().get(i).isEmptyData());
	            line0.add(mLowPointValue);
	            axisXbottom.add(new AxisValue(i).setLabel(mPressureDate.getDbpList().get(i).getShowDate()));
	            PointValue mHighPonitlValue=new PointValue((float)i,(float)mPressureDate.getSbpList().get(i).getValue());
	            mHighPonitlValue.setMaxValue(mPressureDate.getSbpList().get(i).isMax());
	            mHighPonitlValue.setEmptyData(mPressureDate.getSbpList().get(i).isEmptyData());
	            line1.add(mHighPonitlValue);
			}
	            
	            List<Line> lines = new ArrayList<Line>();
	            // Both lines use the same colour, cubic style and onlyDrawMaxValue set to true.
	            Line line = createLine(activity, line0, false,Color.parseColor("#1F8AFF"),true,true,true);
	            lines.add(line.setPosition(0));
	            Line line2 = createLine(activity, line1, false,Color.parseColor("#1F8AFF"),true,true,true);
	            lines.add(line2.setPosition(1));
	            ListEntity mTempData = new   ListEntity();
	            mTempData.axisValues = axisXbottom;
	            mTempData.lines = lines;
	            mTempData.count = mPressureDate.getSbpList().size();
	            mTempData.dataCount = mPressureDate.getDbpList().size();
		        // sdpMaxValue is only set when the sbp peak exceeds 200; otherwise it keeps the
		        // ListEntity default.
		        int max=200;
	    	    if (mPressureDate.getSbpList().size()>mPressureDate.getSbpMaxIndx()&&mPressureDate.getSbpList().get(mPressureDate.getSbpMaxIndx()).getValue()>200) {
	    		    max = mPressureDate.getSbpList().get(mPressureDate.getSbpMaxIndx()).getValue();
	    		    mTempData.sdpMaxValue=max;
	    		}
	            return mTempData;
	        }else {
				return new ListEntity();
			}
	        
	    }

}
