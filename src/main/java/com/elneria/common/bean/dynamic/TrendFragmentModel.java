/*
 * Serves the body-trend charts for one role. It loads week, month and season chart data when first
 * asked and caches each period as six views: five time-of-day slices plus the whole period. From
 * those views it answers queries for value arrays, extremes, averages, axis labels, change against
 * another recorded period, and analysis messages. Every per-period getter goes through
 * getLatinChartData, which fills weekDatas, monthDatas or seasonDatas on a miss, so repeated calls
 * reuse the same objects and any messages stored on them. Axis-scale getters query the database
 * for the role's extremes and widen them around goal values.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Holds one role and context for its whole life. The caches are keyed by dateFlag and grow as
 * pages are requested; only release() clears them.
 */
public class TrendFragmentModel {
	/**
	 * Index of the whole-period entry in each six-element cache array; the overloads without a
	 * subsection argument pass it, so they read data not split by hour.
	 */
	public final static int WEIGHTANDFAT = 5;
	public final static int WEIGHTANDFATDEFAULT = 6;
	/**
	 * Indexes 0 to 4 of each cache array hold the records whose hour falls in 0-3, 4-10, 11-15,
	 * 16-19 and 20-23, as sorted by splitTrendDataTo5TrendData.
	 */
	public final static int WEIGHTANDFAT_0 = 0;
	public final static int WEIGHTANDFAT_1 = 1;
	public final static int WEIGHTANDFAT_2 = 2;
	public final static int WEIGHTANDFAT_3 = 3;
	public final static int WEIGHTANDFAT_4 = 4;

	/**
	 * Cache per dateFlag. Each value has six entries: 0 to 4 are the time-of-day slices and 5 is
	 * the full period they were split from.
	 */
	private HashMap<Integer, LatinWeekTrendData[]> weekDatas = new HashMap<Integer, LatinWeekTrendData[]>();
	private HashMap<Integer, LatinMonthTrendData[]> monthDatas = new HashMap<Integer, LatinMonthTrendData[]>();
	private HashMap<Integer, LatinSeasonTrendData[]> seasonDatas = new HashMap<Integer, LatinSeasonTrendData[]>();

	/**
	 * Type codes used by every switch below; getAtTime(int, int) tests the literal 3 for the
	 * season case.
	 */
	public static final int TYPE_FLAG_WEEK = 1;
	public static final int TYPE_FLAG_MONTH = 2;
	public static final int TYPE_FLAG_SEASON = 3;

	/**
	 * -1000 marks a flag not yet found. The getters repeat the database lookup while the value is
	 * still -1000, so a role with no records triggers a query on each call.
	 */
	private int firstWeekFlag = -1000;
	private int firstMonthFlag = -1000;
	private int firstSeasonFlag = -1000;

	/**
	 * Same -1000 marker, filled by initLastWeekFlagAndFirstMonthFlag from the most recent
	 * non-abnormal record before the current time.
	 */
	private int lastWeekFlag = -1000;
	private int lastMonthFlag = -1000;
	private int lastSeasonFlag = -1000;

	/**
	 * 5 means no slot chosen yet, which is the whole day. getTimeSlotByTimeStamp replaces it with
	 * 0 to 4 once a record is found and then keeps that value.
	 */
	private int Default_Time_Slot = 5;

	/**
	 * Lazily filled by their getters. They are public, so setting one to null makes the next
	 * getter call query the database again.
	 */
	public float[] weightMaxAndMinScaleValue;
	public float[] fatMaxAndMinScaleValue;
	public float[] muscleMaxAndMinScaleValue;
	public float[] weightAndFatMaxAndMinScaleValue;

	private RoleEntity mRole;
	private Context mContext;
	/**
	 * -10000 marks these three flags as unresolved; getFirstPageHasLatinPage fills all three
	 * together.
	 */
	private int firstHasLatinWeekFlag = -10000;

	private int firstHasLatinMonthFlag = -10000;
	private int firstHasLatinSeasonFlag = -10000;

	/**
	 * Each block passes weekDatas.size() as the flag, which is 0, 1 and 2 in turn, so week periods
	 * 0, 1 and 2 are loaded and split up front. They are stored under keys whose constants have
	 * those same values.
	 */
	public TrendFragmentModel(Context context, RoleEntity role){
		mRole = role;
		mContext = context;
		LatinWeekTrendData weekTrendData = new LatinWeekTrendData(weekDatas.size(), mRole, mContext);
		LatinWeekTrendData[] weekTrendDatas = new LatinWeekTrendData[6];
		splitTrendDataTo5TrendData(weekTrendData,weekDatas.size(),weekTrendDatas);
		// Index 5 keeps the unsplit period, so the whole-period overloads read it without merging
		// the slices.
		weekTrendDatas[5] = weekTrendData;
		weekDatas.put(WEIGHTANDFAT_0, weekTrendDatas);

		weekTrendData = new LatinWeekTrendData(weekDatas.size(), mRole, mContext);
		weekTrendDatas = new LatinWeekTrendData[6];
		splitTrendDataTo5TrendData(weekTrendData,weekDatas.size(),weekTrendDatas);
		weekTrendDatas[5] = weekTrendData;
		weekDatas.put(WEIGHTANDFAT_1, weekTrendDatas);
		
		weekTrendData = new LatinWeekTrendData(weekDatas.size(), mRole, mContext);
		weekTrendDatas = new LatinWeekTrendData[6];
		splitTrendDataTo5TrendData(weekTrendData,weekDatas.size(),weekTrendDatas);
		weekTrendDatas[5] = weekTrendData;
		weekDatas.put(WEIGHTANDFAT_2, weekTrendDatas);
		// Resolves the first-measurement flags once up front, so getWeightArray's bound check has
		// real values when the role has records.
		initFirstWeekFlagAndFirstMonthFlag();
	}

	/**
	 * Same-day window from subsection[0]:00:00 to subsection[1]:59:59. For example, {4, 11} gives
	 * 04:00:00 to 11:59:59 on the timestamp's day. The start has a zero millisecond field.
	 */
	public static long[] getSubsectionStartTimeAndEndTimeByTimestamp(long timestamp,int[] subsection){
		long[] startTimeAndEndTime = new long[2];
		// Calendar.getInstance uses the default time zone, so the window follows the device's
		// local day.
		Calendar clanedar = Calendar.getInstance();
		clanedar.setTimeInMillis(timestamp);
		clanedar.set(Calendar.HOUR_OF_DAY, subsection[0]);
		clanedar.set(Calendar.MINUTE, 0);
		clanedar.set(Calendar.SECOND, 0);
		clanedar.set(Calendar.MILLISECOND, 0);
		startTimeAndEndTime[0] = clanedar.getTimeInMillis();
		// The millisecond field set to 0 above is not changed here, so the end value is
		// hh:59:59.000.
		clanedar.set(Calendar.HOUR_OF_DAY, subsection[1]);
		clanedar.set(Calendar.MINUTE, 59);
		clanedar.set(Calendar.SECOND, 59);
		startTimeAndEndTime[1] = clanedar.getTimeInMillis();
		return startTimeAndEndTime;
	}

	/**
	 * 功能：通过时段编号获取该时段的起始小时和结束小时;
	 * @param time_slot 0~4:分时段, 其他:全天
	 * @return
	 */
	public static int[] getSubsectionByTimestamp(int time_slot){
		// Example: slot 2 gives {12, 15}; 5 and any other value give the full day {0, 23}.
		int[] subsection = new int[2];
		switch (time_slot) {
		case 0:
			subsection[0] = 0;
			subsection[1] = 3;
			break;
		case 1:
			subsection[0] = 4;
			subsection[1] = 11;
			break;
		case 2:
			subsection[0] = 12;
			subsection[1] = 15;
			break;
		case 3:
			subsection[0] = 16;
			subsection[1] = 19;
			break;
		case 4:
			subsection[0] = 20;
			subsection[1] = 23;
			break;
		case 5:
			subsection[0] = 0;
			subsection[1] = 23;
			break;
		default:
			subsection[0] = 0;
			subsection[1] = 23;
			break;
		}
		return subsection;
	}

	/**
	 * Sorts the period's records into five new chart-data objects of the same subclass, written to
	 * list[0] to list[4]; the caller fills list[5] with the original. Records keep their order
	 * within each bucket. If chartData is none of the three subclasses, list is left unchanged.
	 */
	private void splitTrendDataTo5TrendData(LatinChartData chartData, int dataFlag, LatinChartData[]list){
		ArrayList<BodyIndexEntity> lateNightList = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> morningList = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> afternoonList = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> eveningList = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> nightList = new ArrayList<BodyIndexEntity>();

		for(int i = 0; i < chartData.getBodyIndexEntitys().size(); i++){
			// Example: a record at 10:59 has hour 10 and goes to morningList; one at 11:05 has
			// hour 11 and goes to afternoonList.
			int hour = DateFormatUtils.getHourByTimestamp(chartData.getBodyIndexEntitys().get(i).getTime());
			if(hour < 4){
				lateNightList.add(chartData.getBodyIndexEntitys().get(i));
			}else if(hour < 11){
				morningList.add(chartData.getBodyIndexEntitys().get(i));
			}else if(hour < 16){
				afternoonList.add(chartData.getBodyIndexEntitys().get(i));
			}else if(hour < 20){
				eveningList.add(chartData.getBodyIndexEntitys().get(i));
			}else{
				nightList.add(chartData.getBodyIndexEntitys().get(i));
			}
		}
		if(chartData instanceof LatinWeekTrendData){
			list[0] = new LatinWeekTrendData(dataFlag, lateNightList);
			list[1] = new LatinWeekTrendData(dataFlag, morningList);
			list[2] = new LatinWeekTrendData(dataFlag, afternoonList);
			list[3] = new LatinWeekTrendData(dataFlag, eveningList);
			list[4] = new LatinWeekTrendData(dataFlag, nightList);
		}else if(chartData instanceof LatinMonthTrendData){
			list[0] = new LatinMonthTrendData(dataFlag, lateNightList);
			list[1] = new LatinMonthTrendData(dataFlag, morningList);
			list[2] = new LatinMonthTrendData(dataFlag, afternoonList);
			list[3] = new LatinMonthTrendData(dataFlag, eveningList);
			list[4] = new LatinMonthTrendData(dataFlag, nightList);
		}else if(chartData instanceof LatinSeasonTrendData){
			// Season slices copy start time, end time and season time from the parent. Week and
			// month slices are built from the flag and the list only.
			list[0] = new LatinSeasonTrendData(dataFlag, lateNightList,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
			list[1] = new LatinSeasonTrendData(dataFlag, morningList,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
			list[2] = new LatinSeasonTrendData(dataFlag, afternoonList,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
			list[3] = new LatinSeasonTrendData(dataFlag, eveningList,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
			list[4] = new LatinSeasonTrendData(dataFlag, nightList,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
		}
	}
	/**
	 * Built once from the Union variants: [0] and [1] are the weight axis max and min, [2] is the
	 * fat max times 1.14, and [3] is the fat min. Each Union call queries the database again, so
	 * filling this runs eight queries. Example: a fat max of 37 becomes 42.18.
	 */
	public float[] getWeightAndFatMaxAndMinScaleValue(){
		if(weightAndFatMaxAndMinScaleValue == null){
			weightAndFatMaxAndMinScaleValue = new float[4];
			weightAndFatMaxAndMinScaleValue[0] = getWeightMaxAndMinScaleValueUnion()[0];
			weightAndFatMaxAndMinScaleValue[1] = getWeightMaxAndMinScaleValueUnion()[1];
			weightAndFatMaxAndMinScaleValue[2] = getFatMaxAndMinScaleValueUnion()[0]*1.14f;
			weightAndFatMaxAndMinScaleValue[3] = getFatMaxAndMinScaleValueUnion()[1];
		}
		return weightAndFatMaxAndMinScaleValue;
	}

	public float[] getWeightMaxAndMinScaleValue(){
		if(weightMaxAndMinScaleValue == null){
			weightMaxAndMinScaleValue = new float[2];
			// Flag 1 selects weight in the max/min queries; fat uses 2 and muscle 3 below.
			float maxWeight = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 1);
			float minWeight = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 1);
			// A zero from either query is treated as no data and gives the fixed axis {60, 0}.
			if(maxWeight == 0 || minWeight == 0){
				weightMaxAndMinScaleValue[0] = 60;
				weightMaxAndMinScaleValue[1] = 0;
			}else{
				// A positive goal weight outside the measured range stretches the range so the
				// goal line stays on the chart.
				if(mRole.getGoal_weight()>0&&mRole.getGoal_weight()>maxWeight){
					maxWeight = mRole.getGoal_weight();
				}
				if(mRole.getGoal_weight()>0&&mRole.getGoal_weight()<minWeight){
					minWeight = mRole.getGoal_weight();
				}
				float distance = maxWeight - minWeight;
				// A span under 10 is widened by (10 - span) on both sides, so the new span is 20 -
				// span. Example: max 70, min 65 gives span 5, which becomes 75 and 60, span 15.
				if(distance < 10){
					maxWeight += 10 - distance;
					minWeight -= 10 - distance;
				}
				// One more span is added above and below; continuing the example gives {90, 45}.
				// The floor is clamped to 0.
				weightMaxAndMinScaleValue[0] = maxWeight+(maxWeight - minWeight);
				weightMaxAndMinScaleValue[1] = minWeight-(maxWeight - minWeight);
				if(weightMaxAndMinScaleValue[1] < 0){
					weightMaxAndMinScaleValue[1] = 0;
				}
			}

		}
		return weightMaxAndMinScaleValue;
	}

	/**
	 * Same steps as getWeightMaxAndMinScaleValue, but both queries also receive the current user's
	 * getNoLatinTohasLatinTimeStamp value. The result is rebuilt on every call rather than cached.
	 */
	public float[] getWeightMaxAndMinScaleValueUnion(){
		float[] scaleIndex = new float[2];
		long noToHashimes = BaseApplication.getInstance().getCurrentUser().getNoLatinTohasLatinTimeStamp();
			float maxWeight = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 1, noToHashimes);
			float minWeight = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 1, noToHashimes);
			if(maxWeight == 0 || minWeight == 0){
				scaleIndex[0] = 60;
				scaleIndex[1] = 0;
			}else{
				if(mRole.getGoal_weight()>0&&mRole.getGoal_weight()>maxWeight){
					maxWeight = mRole.getGoal_weight();
				}
				if(mRole.getGoal_weight()>0&&mRole.getGoal_weight()<minWeight){
					minWeight = mRole.getGoal_weight();
				}
				float distance = maxWeight - minWeight;
				if(distance < 10){
					maxWeight += 10 - distance;
					minWeight -= 10 - distance;
				}
				scaleIndex[0] = maxWeight+(maxWeight - minWeight);
				scaleIndex[1] = minWeight-(maxWeight - minWeight);
				if(scaleIndex[1] < 0){
					scaleIndex[1] = 0;
				}
			}
		return scaleIndex;
	}

	/**
	 * Fat axis built like the weight axis, with a minimum span of 6, a default of {30, 0}, a
	 * ceiling of 100 on the top value, and no caching. Example: max 25, min 22 widens to 28 and 19
	 * (span 9), giving {37, 10}.
	 */
	public float[] getFatMaxAndMinScaleValueUnion(){
		float[] scaleIndex = new float[2];
		long noToHashimes = BaseApplication.getInstance().getCurrentUser().getNoLatinTohasLatinTimeStamp();
		{
			float maxFat = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 2,noToHashimes );
			float minFat = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 2,noToHashimes);
			if(maxFat == 0 || minFat == 0){
				scaleIndex[0] = 30;
				scaleIndex[1] = 0;
			}else{
				//范围包含目标值
				if(mRole.getGoal_fat()>0&&mRole.getGoal_fat()>maxFat){
					maxFat = mRole.getGoal_fat();
				}
				if(mRole.getGoal_fat()>0&&mRole.getGoal_fat()<minFat){
					minFat = mRole.getGoal_fat();
				}
				float distance = maxFat - minFat;
				if(distance < 6){
					maxFat += 6 - distance;
					minFat -= 6 - distance;
				}
				scaleIndex[0] = maxFat+(maxFat - minFat);
				if(scaleIndex[0] > 100){
					scaleIndex[0] = 100;
				}
				scaleIndex[1] = minFat-(maxFat - minFat);
				if(scaleIndex[1] < 0){
					scaleIndex[1] = 0;
				}
			}
		}
		return scaleIndex;
	}

	/**
	 * Cached fat axis using the same steps as getFatMaxAndMinScaleValueUnion, without the user
	 * timestamp in the queries.
	 */
	public float[] getFatMaxAndMinScaleValue(){
		if(fatMaxAndMinScaleValue == null){
			fatMaxAndMinScaleValue = new float[2];
			{
				float maxFat = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 2 );
				float minFat = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 2);
				if(maxFat == 0 || minFat == 0){
					fatMaxAndMinScaleValue[0] = 30;
					fatMaxAndMinScaleValue[1] = 0;
				}else{
					//范围包含目标值
					if(mRole.getGoal_fat()>0&&mRole.getGoal_fat()>maxFat){
						maxFat = mRole.getGoal_fat();
					}
					if(mRole.getGoal_fat()>0&&mRole.getGoal_fat()<minFat){
						minFat = mRole.getGoal_fat();
					}
					
					
					float distance = maxFat - minFat;
					if(distance < 6){
						maxFat += 6 - distance;
						minFat -= 6 - distance;
					}
					fatMaxAndMinScaleValue[0] = maxFat+(maxFat - minFat);
					if(fatMaxAndMinScaleValue[0] > 100){
						fatMaxAndMinScaleValue[0] = 100;
					}
					fatMaxAndMinScaleValue[1] = minFat-(maxFat - minFat);
					if(fatMaxAndMinScaleValue[1] < 0){
						fatMaxAndMinScaleValue[1] = 0;
					}
				}
			}
		}
		return fatMaxAndMinScaleValue;
	}

	/**
	 * Muscle axis with the fat rules but no goal adjustment. Example: max 40, min 38 widens to 44
	 * and 34 (span 10), giving {54, 24}.
	 */
	public float[] getMuscleMaxAndMinScaleValue(){
		if(muscleMaxAndMinScaleValue == null){
			muscleMaxAndMinScaleValue = new float[2];
			{
				float maxMuscle = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 3 );
				float minMuscle = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 3);
				if(maxMuscle == 0 || minMuscle == 0){
					muscleMaxAndMinScaleValue[0] = 30;
					muscleMaxAndMinScaleValue[1] = 0;
				}else{
					float distance = maxMuscle - minMuscle;
					if(distance < 6){
						maxMuscle += 6 - distance;
						minMuscle -= 6 - distance;
					}
					muscleMaxAndMinScaleValue[0] = maxMuscle+(maxMuscle - minMuscle);
					if(muscleMaxAndMinScaleValue[0] > 100){
						muscleMaxAndMinScaleValue[0] = 100;
					}
					muscleMaxAndMinScaleValue[1] = minMuscle-(maxMuscle - minMuscle);
					if(muscleMaxAndMinScaleValue[1] < 0){
						muscleMaxAndMinScaleValue[1] = 0;
					}
				}
			}
		}
		return muscleMaxAndMinScaleValue;
	}


	/**
	 * Whole-period view of the requested period.
	 */
	private LatinChartData getLatinChartData(int types,int dateFlag){
		return getLatinChartData(types, dateFlag, WEIGHTANDFAT);
	}
	/**
	 * 功能：得到一个动态走势图表信息数据类对象;
	 * @param types  图表类型searchTYpe（1.周  2.月  3.季）
	 * @param dateFlag
	 * @return
	 */
	private LatinChartData getLatinChartData(int types,int dateFlag,int subsection){
		LatinChartData trendData = null;
		LatinSeasonTrendData seasonTrend = null;
		LatinWeekTrendData weekTrend = null;
		LatinMonthTrendData monthTrend = null;
		switch (types) {
		case TYPE_FLAG_WEEK:
			if(weekDatas.get(dateFlag) != null){
				trendData = weekDatas.get(dateFlag)[subsection];
			}else{
				weekTrend = new LatinWeekTrendData(dateFlag, mRole, mContext);
				LatinWeekTrendData[] weekTrendDatas = new LatinWeekTrendData[6];
				splitTrendDataTo5TrendData(weekTrend, dateFlag, weekTrendDatas);
				weekTrendDatas[5] = weekTrend;
				weekDatas.put(dateFlag, weekTrendDatas);
				trendData = weekTrendDatas[subsection];
			}
			break;
		case TYPE_FLAG_MONTH:
			if(monthDatas.get(dateFlag) != null){
				trendData = monthDatas.get(dateFlag)[subsection];
			}else{
				monthTrend = new LatinMonthTrendData(dateFlag, mRole, mContext);
				LatinMonthTrendData[] monthTrendDatas = new LatinMonthTrendData[6];
				splitTrendDataTo5TrendData(monthTrend, dateFlag, monthTrendDatas);
				monthTrendDatas[5] = monthTrend;
				monthDatas.put(dateFlag, monthTrendDatas);
				trendData = monthTrendDatas[subsection];
			}
			break;
		case TYPE_FLAG_SEASON:
			if(seasonDatas.get(dateFlag) != null){
				trendData = seasonDatas.get(dateFlag)[subsection];
			}else{
				seasonTrend = new LatinSeasonTrendData(dateFlag, mRole, mContext);
				LatinSeasonTrendData[] seasonTrendDatas = new LatinSeasonTrendData[6];
				splitTrendDataTo5TrendData(seasonTrend, dateFlag, seasonTrendDatas);
				seasonTrendDatas[5] = seasonTrend;
				seasonDatas.put(dateFlag, seasonTrendDatas);
				trendData = seasonTrendDatas[subsection];
			}
			break;

		default:
			break;
		}
		return trendData;
	}

	public float[] getWeightArray(int type,int dateFlag){
		return getWeightArray(type, dateFlag, WEIGHTANDFAT);
	}
	/**
	 * 功能：得到指定时间段的体重数据;
	 * dateFlag 超过第一个测量数据所在的时间段时返回 null
	 */
	public float[] getWeightArray(int type,int dateFlag,int subsection){
		LatinChartData trendData = null;
		switch (type) {
		case TYPE_FLAG_WEEK:
			if(dateFlag>firstWeekFlag){
				return null;
			}
			break;
		case TYPE_FLAG_MONTH:
			if(dateFlag>firstMonthFlag){
				return null;
			}
			break;
		case TYPE_FLAG_SEASON:
			if(dateFlag>firstSeasonFlag){
				return null;
			}
			break;
		}
		trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getWeightArray();
	}

	public float[] getBodyFatArray(int type,int dateFlag){
		return getBodyFatArray(type, dateFlag, WEIGHTANDFAT);
	}
	/**
	 * No flag bound check here; any dateFlag loads and caches that period.
	 */
	public float[] getBodyFatArray(int type,int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getBodyFatArray();
	}

	public float[] getMuscleArray(int type,int dateFlag){
		return getMuscleArray(type,dateFlag,WEIGHTANDFAT);
	}
	public float[] getMuscleArray(int type,int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getMuscleArray();
	}

	/**
	 * 功能：获得平均身体指标数据;
	 * @param type 1:周 2:月 3:季
	 * @param dateFlag
	 * @return
	 */
	public BodyIndexEntity[] getBodyIndexs(int type,int dateFlag){
		// Averages of the whole-period view.
		return getLatinChartData(type,dateFlag, WEIGHTANDFAT).getAvgBodyIndexEntitys();
	}

	public BodyIndexEntity[] getBodyIndexs(int type,int dateFlag,int subsection){
		return getLatinChartData(type,dateFlag,subsection).getAvgBodyIndexEntitys();
	}

	public float getMaxWeight(int type, int dateFlag){
		return getMaxWeight(type, dateFlag, WEIGHTANDFAT);
	}
	public float getMaxWeight(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getMaxWeight();
	}

	public float getMinWeight(int type, int dateFlag){
		return getMinWeight(type, dateFlag, WEIGHTANDFAT);
	}
	public float getMinWeight(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getMinWeight();
	}

	public float getAvgWeight(int type, int dateFlag){
		return getAvgWeight(type, dateFlag, WEIGHTANDFAT);
	}
	public float getAvgWeight(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getAvgWeight();
	}

	public float getMaxFat(int type, int dateFlag){
		return getMaxFat(type, dateFlag, WEIGHTANDFAT);
	}

	public float getMaxFat(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getMaxFat();
	}

	public float getMinFat(int type, int dateFlag){
		return getMinFat(type, dateFlag, WEIGHTANDFAT);
	}
	public float getMinFat(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getMinFat();
	}

	public float getAvgFat(int type, int dateFlag){
		return getAvgFat(type, dateFlag, WEIGHTANDFAT);
	}
	public float getAvgFat(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getAvgFat();
	}

	public float getMaxMuscle(int type, int dateFlag){
		return getMaxMuscle(type, dateFlag, WEIGHTANDFAT);
	}
	public float getMaxMuscle(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getMaxMuscle();
	}

	public float getMinMuscle(int type, int dateFlag){
		return getMinMuscle(type, dateFlag, WEIGHTANDFAT);
	}
	public float getMinMuscle(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getMinMuscle();
	}

	public float getAvgMuscle(int type, int dateFlag){
		return getAvgMuscle(type, dateFlag, WEIGHTANDFAT);
	}
	public float getAvgMuscle(int type, int dateFlag,int subsection){
		LatinChartData trendData = getLatinChartData(type, dateFlag,subsection);
		return trendData.getAvgMuscle();
	}

	public float getFatChange(int type, int dateFlag){
		return getFatChange(type, dateFlag, WEIGHTANDFAT);
	}
	/**
	 * Returns 10000 as a no-comparison marker when this period has no positive last fat, or when
	 * no period from dateFlag+1 up to the first-measurement flag has one. Otherwise it subtracts
	 * the first positive last fat found. Example: this period 22.5, next flag no fat, the one
	 * after 23.0 gives -0.5. Each period visited is loaded and cached.
	 */
	public float getFatChange(int type, int dateFlag,int subsection){
		float change = 10000.0f;
		float thisFat = getLatinChartData(type, dateFlag,subsection).getLastFat();
		if(thisFat <= 0)
			return change;
		// Calling getFirstWeekFlag runs the lazy lookup, which sets all three first flags. The
		// switch then takes the type's field, and an unknown type keeps the week flag.
		int tempFlag = getFirstWeekFlag();
		switch (type) {
		case TYPE_FLAG_WEEK:
			tempFlag = firstWeekFlag;
			break;
		case TYPE_FLAG_MONTH:
			tempFlag = firstMonthFlag;
			break;
		case TYPE_FLAG_SEASON:
			tempFlag = firstSeasonFlag;
			break;

		default:
			break;
		}
		float nextFat = 0;
		// If the first flag is -1000 or not above dateFlag, the loop does not run, nextFat stays 0
		// and 10000 is returned.
		for(int i = dateFlag + 1;i <= tempFlag;i++){
			nextFat = getLatinChartData(type, i,subsection).getLastFat();
			if(nextFat > 0)
				break;

		}
		if(thisFat > 0 && nextFat > 0)
			change = thisFat - nextFat;
		return change;
	}

	public float getMuscleChange(int type, int dateFlag){
		return getMuscleChange(type, dateFlag, WEIGHTANDFAT);
	}
	/**
	 * Same search as getFatChange, using each period's last muscle value; 10000 means no
	 * comparison.
	 */
	public float getMuscleChange(int type, int dateFlag,int subsection){
		float change = 10000.0f;
		float thisMuscle = getLatinChartData(type, dateFlag,subsection).getLastMuscle();
		if(thisMuscle <= 0)
			return change;
		int tempFlag = getFirstWeekFlag();
		switch (type) {
		case TYPE_FLAG_WEEK:
			tempFlag = firstWeekFlag;
			break;
		case TYPE_FLAG_MONTH:
			tempFlag = firstMonthFlag;
			break;
		case TYPE_FLAG_SEASON:
			tempFlag = firstSeasonFlag;
			break;

		default:
			break;
		}
		float nextMuscle = 0;
		for(int i = dateFlag + 1;i <= tempFlag;i++){
			nextMuscle = getLatinChartData(type, i,subsection).getLastMuscle();
			if(nextMuscle > 0)
				break;
		}
		if(thisMuscle > 0 && nextMuscle > 0)
			change = thisMuscle - nextMuscle;
		return change;
	}

	public float getWeightChange(int type, int dateFlag){
		return getWeightChange(type, dateFlag, WEIGHTANDFAT);
	}
	/**
	 * Same search as getFatChange, using each period's last weight; 10000 means no comparison.
	 */
	public float getWeightChange(int type, int dateFlag,int subsection){
		float change = 10000.0f;
		float thisWeight = getLatinChartData(type, dateFlag,subsection).getLastWeight();
		if(thisWeight <= 0)
			return change;
		int tempFlag = getFirstWeekFlag();
		switch (type) {
		case TYPE_FLAG_WEEK:
			tempFlag = firstWeekFlag;
			break;
		case TYPE_FLAG_MONTH:
			tempFlag = firstMonthFlag;
			break;
		case TYPE_FLAG_SEASON:
			tempFlag = firstSeasonFlag;
			break;

		default:
			break;
		}
		float nextWeight = 0;
		for(int i = dateFlag + 1;i <= tempFlag;i++){
			nextWeight = getLatinChartData(type, i,subsection).getLastWeight();
			if(nextWeight > 0)
				break;

		}
		if(thisWeight > 0 && nextWeight > 0)
			change = thisWeight - nextWeight;
		return change;
	}

	public String getFirstXAxisScale(int type, int dateFlag){
		return getFirstXAxisScale(type, dateFlag, WEIGHTANDFAT);
	}
	public String getFirstXAxisScale(int type, int dateFlag,int subsection){
		// Label for the first x-axis position of the chosen slice.
		return getLatinChartData(type, dateFlag,subsection).getFirstXAxisStr();
	}

	public String[] getXAxisScale(int type, int dateFlag){
		return getXAxisScale(type, dateFlag, WEIGHTANDFAT);
	}
	public String[] getXAxisScale(int type, int dateFlag,int subsection){
		return getLatinChartData(type, dateFlag,subsection).getTimeStrArray();
	}

	/**
	 * Messages are built once per cached slice. The first of getMessage1, getMessage2 or
	 * getHealthyMessage to find its field null runs TrendAnalysis on the slice's time range,
	 * extremes and averages, then stores all three results on the shared data object. timeSlot is
	 * used as the cache index, so 5 analyses the whole period.
	 */
	public String getMessage1(int type, int dateFlag,int timeSlot){
		LatinChartData data = getLatinChartData(type, dateFlag,timeSlot);
		if(data.getMessage1()==null){
			TrendAnalysis trendAnalysis = new TrendAnalysis(mContext, mRole, data.getStartTime(),
					data.getEndTime(), data.getMaxWeightBody(),
					data.getMinWeightBody(),
					data.getAvgBodyIndexEntitys(), type,timeSlot);
			data.setMessage1(trendAnalysis.getMessage1());
			data.setHealthyMessage(trendAnalysis.getHealthyMessage());
			// Message2 joins the analysis's second and third messages with a blank line when both
			// are non-empty; otherwise it takes whichever is non-empty, or the empty string. It is
			// therefore never null after this fill.
			if(trendAnalysis.getMessage2() != null && !"".equals(trendAnalysis.getMessage2()) && trendAnalysis.getMessage3() != null && !"".equals(trendAnalysis.getMessage3())){
				data.setMessage2(trendAnalysis.getMessage2()+"\n\n"+trendAnalysis.getMessage3());
			}else if(trendAnalysis.getMessage2() != null && !"".equals(trendAnalysis.getMessage2())){
				data.setMessage2(trendAnalysis.getMessage2());
			}else if(trendAnalysis.getMessage3() != null && !"".equals(trendAnalysis.getMessage3())){
				data.setMessage2(trendAnalysis.getMessage3());
			}else{
				data.setMessage2("");
			}
		}
		return data.getMessage1();
	}

	/**
	 * Same fill as getMessage1, triggered when the slice's message2 is still null.
	 */
	public String getMessage2(int type, int dateFlag,int timeSlot){
		LatinChartData data = getLatinChartData(type, dateFlag,timeSlot);
		if(data.getMessage2()==null){
			TrendAnalysis trendAnalysis = new TrendAnalysis(mContext, mRole, data.getStartTime(),
					data.getEndTime(), data.getMaxWeightBody(),
					data.getMinWeightBody(),
					data.getAvgBodyIndexEntitys(), type,timeSlot);
			data.setMessage1(trendAnalysis.getMessage1());
			data.setHealthyMessage(trendAnalysis.getHealthyMessage());
			if(trendAnalysis.getMessage2() != null && !"".equals(trendAnalysis.getMessage2()) && trendAnalysis.getMessage3() != null && !"".equals(trendAnalysis.getMessage3())){
				data.setMessage2(trendAnalysis.getMessage2()+"\n\n"+trendAnalysis.getMessage3());
			}else if(trendAnalysis.getMessage2() != null && !"".equals(trendAnalysis.getMessage2())){
				data.setMessage2(trendAnalysis.getMessage2());
			}else if(trendAnalysis.getMessage3() != null && !"".equals(trendAnalysis.getMessage3())){
				data.setMessage2(trendAnalysis.getMessage3());
			}else{
				data.setMessage2("");
			}
		}
		return data.getMessage2();
	}

	/**
	 * Same fill as getMessage1, triggered when the slice's healthy message is still null.
	 */
	public String getHealthyMessage(int type, int dateFlag,int timeSlot){

		LatinChartData data = getLatinChartData(type, dateFlag,timeSlot);
		if(data.getHealthyMessage()==null){
			TrendAnalysis trendAnalysis = new TrendAnalysis(mContext, mRole, data.getStartTime(),
					data.getEndTime(), data.getMaxWeightBody(),
					data.getMinWeightBody(),
					data.getAvgBodyIndexEntitys(), type,timeSlot);
			data.setMessage1(trendAnalysis.getMessage1());
			data.setHealthyMessage(trendAnalysis.getHealthyMessage());
			if(trendAnalysis.getMessage2() != null && !"".equals(trendAnalysis.getMessage2()) && trendAnalysis.getMessage3() != null && !"".equals(trendAnalysis.getMessage3())){
				data.setMessage2(trendAnalysis.getMessage2()+"\n\n"+trendAnalysis.getMessage3());
			}else if(trendAnalysis.getMessage2() != null && !"".equals(trendAnalysis.getMessage2())){
				data.setMessage2(trendAnalysis.getMessage2());
			}else if(trendAnalysis.getMessage3() != null && !"".equals(trendAnalysis.getMessage3())){
				data.setMessage2(trendAnalysis.getMessage3());
			}else{
				data.setMessage2("");
			}
		}
		return data.getHealthyMessage();
	}

	public int[] getWeightingDays(int type, int dateFlag){
		return getWeightingDays(type, dateFlag, WEIGHTANDFAT);
	}
	public int[] getWeightingDays(int type, int dateFlag,int subsection){
		// Days with weighings in the chosen slice, as reported by the chart data.
		return getLatinChartData(type, dateFlag,subsection).getWeightingDays();
	}

	/**
	 * 功能：初始化第一个测量数据的周标识、月标识和季标识;
	 */
	private void initFirstWeekFlagAndFirstMonthFlag(){
		BodyIndexEntity bodyIndex = OperationDB_BodyIndex.selectBodyIndexAfterTimestampByAbnormal(mContext, mRole.getRole_id(), 0);
		if(bodyIndex != null){
			long time = bodyIndex.getTime();
			firstWeekFlag = DateFormatUtils.getWeekFlagByTimestamp(time);
			firstMonthFlag = DateFormatUtils.getMonthFlagByTimeStamp(time);
			firstSeasonFlag = DateFormatUtils.getSeasonFlagByTimeStamp(time);
		}
	}

	/**
	 * Each getter repeats the lookup while its flag is still -1000; one successful lookup sets all
	 * three.
	 */
	public int getFirstWeekFlag(){
		if(firstWeekFlag == -1000){
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstWeekFlag;
	}
	public int getFirstMonthFlag(){
		if(firstMonthFlag == -1000){
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstMonthFlag;
	}
	public int getFirstSeasonFlag(){
		if(firstSeasonFlag == -1000){
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstSeasonFlag;
	}
	/**
	 * 功能：获取最后一个不是异常的测量数据的周标识
	 */
	public int getLastWeekFlag() {
		if(lastWeekFlag == -1000){
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastWeekFlag;
	}

	public int getLastMonthFlag() {
		if(lastMonthFlag == -1000){
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastMonthFlag;
	}
	public int getLastSeasonFlag() {
		if(lastSeasonFlag == -1000){
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastSeasonFlag;
	}

	/**
	 * Uses the latest non-abnormal record before the current time. The three flags are those of
	 * the period containing it, or stay -1000 when there is none.
	 */
	private void initLastWeekFlagAndFirstMonthFlag() {
		BodyIndexEntity bodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(mContext, mRole.getRole_id(), System.currentTimeMillis());
		if(bodyIndex != null){
			long time = bodyIndex.getTime();
			lastWeekFlag = DateFormatUtils.getWeekFlagByTimestamp(time);
			lastMonthFlag = DateFormatUtils.getMonthFlagByTimeStamp(time);
			lastSeasonFlag = DateFormatUtils.getSeasonFlagByTimeStamp(time);
		}
	}

	/**
	 * 功能：获得时间段里面每天的字符串;
	 * @param type 1:周 2:月 3:季
	 * @param dateFlag
	 * @return
	 */
	public String[] getMonthStringArrayByDataFlag(int type,int dateFlag){

		// Labels from the whole-period view of the given period.
		return getLatinChartData(type,dateFlag).getTimeStrArray();
	}

	public long[] getTimeArray(int type, int dateFlag){
		return getLatinChartData(type,dateFlag).getTimeArray();
	}


	/**
	 * 功能：获取时间段的起止时间字符串
	 * @param type 类型
	 * @param flag 时间
	 * @return
	 */
	public String getAtTime(int type, int flag){
		long startTime;
		long endTime;
		// Seasons take their bounds from DateFormatUtils without loading chart data. Other types
		// load the whole-period view and use its start and end.
		if(type == 3){
			startTime = DateFormatUtils.getSeasonStartTimeAndTimeAndDays(flag)[0];
			endTime = DateFormatUtils.getSeasonStartTimeAndTimeAndDays(flag)[1];
		}else{
			LatinChartData data = getLatinChartData(type, flag);
			startTime = data.getStartTime();
			endTime = data.getEndTime();
		}
		return DateFormatUtils.getBeginAndEndTimeStr(startTime, endTime, type);
	}


	/**
	 * 功能：获取日期;
	 * @param timestamp
	 * @return
	 */
	public String getAtTime(long timestamp){
		String currentYear = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
		// Compares formatted year strings, so the year is left out only when the timestamp falls
		// in the current calendar year.
		if( DateFormatUtils.changeTimeStampToFormatTime(timestamp, "yyyy").equals(currentYear))
			return DateFormatUtils.changeTimeStampToFormatTime(timestamp, "MM月dd日");
		else
			return DateFormatUtils.changeTimeStampToFormatTime(timestamp, "yyyy年MM月dd日");
	}

	/**
	 * 功能：各分时段是否有称重数据;
	 * @param type
	 * @param dateFlag
	 * @return
	 */
	public boolean[] getWeightAndFatVisible(int type, int dateFlag){
		boolean weight0Visible = false;
		boolean weight1Visible = false;
		boolean weight2Visible = false;
		boolean weight3Visible = false;
		boolean weight4Visible = false;
		weight0Visible = getLatinChartData(type,dateFlag,WEIGHTANDFAT_0).getWeightingDaysNum() > 0;
		weight1Visible = getLatinChartData(type,dateFlag,WEIGHTANDFAT_1).getWeightingDaysNum() > 0;
		weight2Visible = getLatinChartData(type,dateFlag,WEIGHTANDFAT_2).getWeightingDaysNum() > 0;
		weight3Visible = getLatinChartData(type,dateFlag,WEIGHTANDFAT_3).getWeightingDaysNum() > 0;
		weight4Visible = getLatinChartData(type,dateFlag,WEIGHTANDFAT_4).getWeightingDaysNum() > 0;
		return new boolean[]{weight0Visible,weight1Visible,weight2Visible,weight3Visible,weight4Visible};
	}

	/**
	 * 功能：通过时间戳之前最近一条非异常数据判断所在的时段
	 * @param timestamp
	 * @return
	 */
	public int getTimeSlotByTimeStamp(long timestamp){
		// Once a record is found, the slot is fixed and later calls return it whatever timestamp
		// they pass. With no record, 5 is returned and the lookup runs again next time. Example: a
		// record at 17:30 has hour 17 and gives slot 3.
		if(Default_Time_Slot == 5){
			BodyIndexEntity bodyIndex = OperationDB_BodyIndex.selectBodyIndexBeforeTimeAndNotAbnormal(mContext, mRole.getRole_id(), timestamp);
			if(bodyIndex != null){
				int hour = DateFormatUtils.getHourByTimestamp(bodyIndex.getTime());
				if(hour < 4){
					Default_Time_Slot = WEIGHTANDFAT_0;
				}else if(hour < 11){
					Default_Time_Slot = WEIGHTANDFAT_1;
				}else if(hour < 16){
					Default_Time_Slot = WEIGHTANDFAT_2;
				}else if(hour < 20){
					Default_Time_Slot = WEIGHTANDFAT_3;
				}else{
					Default_Time_Slot = WEIGHTANDFAT_4;
				}
			}
		}
		return Default_Time_Slot;
	}

	public int getFirstPageHasLatinPage(int type){
		// All three flags are resolved together the first time any is still -10000. They come from
		// the user's timestamp when it is positive, otherwise from the first-measurement flags. An
		// unknown type returns -1.
		if(firstHasLatinWeekFlag==-10000||firstHasLatinMonthFlag==-10000||firstHasLatinSeasonFlag==-10000){
			long latinTimestamp = getHasLatinTimeStamp();
			if(latinTimestamp>0){
				firstHasLatinWeekFlag = DateFormatUtils.getWeekFlagByTimestamp(latinTimestamp);
				firstHasLatinMonthFlag = DateFormatUtils.getMonthFlagByTimeStamp(latinTimestamp);
				firstHasLatinSeasonFlag = DateFormatUtils.getSeasonFlagByTimeStamp(latinTimestamp);
			}else{
				firstHasLatinWeekFlag = getFirstWeekFlag();
			    firstHasLatinMonthFlag = getFirstMonthFlag();
				firstHasLatinSeasonFlag = getFirstSeasonFlag();
			}
		}
		switch (type) {
		case TYPE_FLAG_WEEK:
			return firstHasLatinWeekFlag;
		case TYPE_FLAG_MONTH:
			return firstHasLatinMonthFlag;
		case TYPE_FLAG_SEASON:
			return firstHasLatinSeasonFlag;
		}
		return -1;
	}

	public float[] getStepArray(int type, int dateFlag){
		int size = 7;
		switch (type) {
		case TYPE_FLAG_WEEK:
			size = 7;
			break;
		case TYPE_FLAG_MONTH:
			size = 31;
			break;
		case TYPE_FLAG_SEASON:
			size = 15;
			break;
		default:
			break;
		}
		float[] stepNums = new float[size];
		for(int i=0;i<size;i++){
			stepNums[i] = ((float)Math.round((500+54910*Math.random()))/10);
		}
		return stepNums;
	}
	/**
	 * Read from the current user on each call; getFirstPageHasLatinPage treats values of 0 or
	 * below as absent.
	 */
	public long getHasLatinTimeStamp(){
		return BaseApplication.getInstance().getCurrentUser().getNoLatinTohasLatinTimeStamp();
	}

	
	/**
	 * Chooses by the role's weight-change target and by whether the latest fat is at or below the
	 * goal fat. A target of 0 or less gives 0 at or below the goal, else the negated data[0]. A
	 * positive target gives data[3] at or below the goal, else -2.
	 */
	public float getNeedAddOrMinusFat(BodyIndexEntity latestBodyIndex){
		RoleEntity role = mRole;
		float change = role.getWeight_change_target();
		float fat = latestBodyIndex.getBody_fat();
		float goalFat = role.getGoal_fat();
		// Language and units come from shared preferences, and race comes from the application's
		// current role, which is read separately from mRole.
		float[] data = ReportDirect.GetIdealFatArrayEx(role, latestBodyIndex, false, SharedPreferenceUtils.getCurrentLanguage(mContext), BaseApplication.getInstance().getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
		float add = -2.0f;
		if(change <= 0){
			if(fat <= goalFat){
				add = 0.0f;
			}else{
				add = -data[0];
			}
		}else{
			if(fat <= goalFat){
				add = data[3];
			}else{
				add = -2.0f;
			}
		}
		return add;
	}
	
	/**
	 * Drops the role, context and all cached periods. The maps become null, so any chart getter
	 * called afterwards throws a NullPointerException.
	 */
	public void release(){
		mRole = null;
		mContext = null;
		if(weekDatas!=null)
			weekDatas.clear();
		weekDatas = null;
		if(monthDatas!=null)
			monthDatas.clear();
		monthDatas = null;
		if(seasonDatas!=null)
			seasonDatas.clear();
		seasonDatas = null;
	}
}
