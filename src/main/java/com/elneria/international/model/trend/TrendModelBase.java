/*
 * Loads body-index and body-measure trend and analysis data for one role through the
 * OperationDB_BodyIndexNew and OperationDB_BodyMeasure helpers, and wraps the results in entities
 * for chart and analysis screens. The period-selection methods query day counts per period and
 * sort them with GOODS_BY_INDATE so the entry with the highest count comes first. They store that
 * entry's period and start date in timePeriod and defaultStartTime. Later calls such as
 * getWeightData and getDataAnalysFromBodyIndexDefult read those fields, so a selection method must
 * run first or they return null while timePeriod is still -1. Dates travel as yyyyMMdd numbers
 * built from the current time, and list results pass through getTrendEntity or getTrendAnalysis
 * before returning.
 */
package com.elneria.international.model.trend;

import android.content.Context;

import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_BodyIndexNew;
import com.elneria.international.db.OperationDB_BodyMeasure;
import com.elneria.international.model.dynamic.BodyIndexEntity;
import com.elneria.international.utils.ElneriaLog;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrendModelBase {

	/**
	 * Context handed to every database helper call in this instance.
	 */
	private final Context mContext;

	public static final int AVGDAYS = 6;
	/**
	 * Day count passed to the start-date lookup in getTrendDefaultTimeStart.
	 */
	public static final int DEFAULTDAYS = 7;

	public static final int FLAG_STEP_DAY = 0;
	public static final int FLAG_STEP_WEEK = 1;
	public static final int FLAG_STEP_MONTH = 2;
	
	/**
	 * Start date of the display range, written by the selection methods and by
	 * getTrendDefaultTimeStart; it stays 0 until one of them runs, and the default-data methods
	 * test it against -1 before querying.
	 */
	private long defaultStartTime;

	public long getDefaultStartTime() {
		return defaultStartTime;
	}

	public void setDefaultStartTime(long defaultStartTime) {
		this.defaultStartTime = defaultStartTime;
	}

	/**
	 * Returns -1 until a selection method has found at least one day-count row.
	 */
	public int getTimePeriod() {
		return timePeriod;
	}

	/**
	 * -1 means no period has been chosen yet. It is only overwritten when a selection query
	 * returns rows, so an empty later query keeps the earlier value.
	 */
	private int timePeriod = -1;
	/**
	 * Day-count rows from the most recent selection query, left sorted by ascending time period.
	 */
	private List<DaysCount> listDay_default = null;
	private final ElneriaApplication app;

	/**
	 * Drops only the cached day-count list; timePeriod and defaultStartTime keep their values, and
	 * getDefaultTimePeriod() returns null until another selection runs.
	 */
	public void releaseResurce() {
		listDay_default = null;
	}

	public static final String WEEK = "week";
	public static final String MONTH = "moth";
	public static final String DAYS = "days";

	/**
	 * The application object is resolved once here and read later by List and
	 * getDataAnalysFromBodyIndexDefult; role ids are passed to each query method separately.
	 */
	public TrendModelBase(Context context, final long currentRoleId) {
		mContext = context;
		app = AppUtil.getApp(context);
	}

	// 获取周，月默认的展示时间间隔,并获取展示的初始时间
	protected int getDefaultTimePeriod(long roleId, String type) {
		// Today's date is formatted as yyyyMMdd and parsed to a long, giving an eight-digit number
		// whose numeric order matches date order; the query takes it as the end of the range.
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listDefault(mContext, roleId, Long.parseLong(
				DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), type);
		// Sets the system property that asks for the legacy merge sort before each sort; the
		// comparators in this class return only 1 or -1 for unequal-looking pairs and never 0
		// except Analysis_DESC_FAT.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// After this sort element 0 is the period with the most counted days, with ties going to
		// the larger sorting index.
		Collections.sort(listDay_default, GOODS_BY_INDATE);
		// On an empty list neither field changes, so the method returns the previous timePeriod,
		// which is -1 if nothing has been selected yet.
		if (listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			this.setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		// Re-sorting by ascending period must come after element 0 has been read, because it
		// changes which row sits first; the cached list is left in period order for
		// getDefaultTimePeriod().
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
		return timePeriod;
	}

	/**
	 * Static variant that touches no instance fields and returns 0 rather than -1 when the range
	 * has no day-count rows.
	 */
	public static int getUsualTimePeriod(Context context, long roleId, long startTime, long endTime){
		List<DaysCount> def = OperationDB_BodyIndexNew.selectCountFromBodyIndex_list(context, roleId, startTime, endTime);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(def, GOODS_BY_INDATE);
		if (def.size() > 0) {
			return def.get(0).getTime_period();
		}else
			return 0;
	}

	// 分析界面获取周，月默认的展示时间间隔,并获取展示的初始时间
	protected int getDefaultTimePeriodAnalysis(long roleId, String type) {
		// Same selection steps as getDefaultTimePeriod(long, String), but the day counts come from
		// the analysis query.
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listDefaultAnalysis(mContext, roleId,
				Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), type);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(listDay_default, GOODS_BY_INDATE);
		if (listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			this.setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
		return timePeriod;
	}

	/**
	 * Returns the cached day-count list in ascending period order, or null before any selection or
	 * after releaseResurce.
	 */
	protected List<DaysCount> getDefaultTimePeriod() {
		return listDay_default;
	}

	protected void setDefaultTimePeriod(List<DaysCount> listDay_default) {
		this.listDay_default = listDay_default;
	}

	/**
	 * Range-based selection; if the range has no rows, the returned value is whatever timePeriod
	 * held before the call.
	 */
	protected int getDefaultTimePeriodByStartTime(long roleId, long startTime, long endTime) {
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_list(mContext, roleId, startTime,endTime);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(listDay_default, GOODS_BY_INDATE);
		if (listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			this.setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
		return timePeriod;
	}
	
	
	/**
	 * Same steps as getDefaultTimePeriodByStartTime but over the trend query; callers read the
	 * outcome only through the fields.
	 */
	protected void getDefaultTimePeriodByStartTimeTrend(long roleId, long startTime, long endTime) {
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listTrend(mContext, roleId, startTime, endTime);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(listDay_default, GOODS_BY_INDATE);
		if (listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			this.setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
	}

	/**
	 * Orders by count descending, then by sorting index descending. For example, counts 5 and 3
	 * put the 5 first, and equal counts put the larger sorting index first. An exception inside
	 * the comparison is printed and the pair is ordered as -1.
	 */
	public static final Comparator<DaysCount> GOODS_BY_INDATE = new Comparator<DaysCount>() {

		@Override
		public int compare(DaysCount lhs, DaysCount rhs) {
			try {
				if (lhs.getCount() > rhs.getCount()) {
					return -1;
				} else if (lhs.getCount() < rhs.getCount()) {
					return 1;
				} else if (lhs.getCount() == rhs.getCount()) {
					if (lhs.getSortingIndex() > rhs.getSortingIndex()) {
						return -1;
					} else {
						return 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};
	/**
	 * Orders by ascending local date; equal dates return 1. isHasAnalysisData uses it so the first
	 * row is the earliest and the last row the latest.
	 */
	private static final Comparator<DaysCount> GOODS_BY_DayCount_localDateEASC = new Comparator<DaysCount>() {

		@Override
		public int compare(DaysCount lhs, DaysCount rhs) {
			try {
				if (lhs.getLocalDate() >= rhs.getLocalDate()) {
					return 1;
				} else {
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};
	// 按时间周期升序
	public static final Comparator<DaysCount> GOODS_BY_DayCountEASC = new Comparator<DaysCount>() {

		@Override
		public int compare(DaysCount lhs, DaysCount rhs) {
			try {
				// Equal periods return 1, so rows with the same period are never reported as
				// equal.
				if (lhs.getTime_period() >= rhs.getTime_period()) {
					return 1;
				} else {
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * Parameter keys passed to the database helpers. getMaxAndMinValue and selectDays send the
	 * first three to the body-index tables and the six measure keys to the body-measure table.
	 */
	public static final String BODYWEIGHT = "weight";
	public static final String BODYFAT = "body_fat";
	public static final String BODYMUSCLE = "muscle_race";
	public static final String MEASURE_CHEST = "chest_measure";
	public static final String MEASURE_WAIST = "waist_measure";
	public static final String MEASURE_RUMP = "rump_measure";
	public static final String MEASURE_THIGH = "thigh_measure";
	public static final String MEASURE_SHANGBI = "arm_measure";
	public static final String MEASURE_XIAOTUI = "leg_measure";
	public static final String BODYSTEP = "step";

	/**
	 * Sort keys passed through to the database helpers and to the neighbour lookups in
	 * isHasAnalysisData.
	 */
	public static final String DESC = "desc";
	public static final String ASC = "asc";

	// 获取周期内的数据
	protected List<TrendVule> getWeightData(long roleId, String bodyParameter, String sort) {
		// Without a selected period there is no range to average over.
		if(timePeriod == -1)
			return null;
		// Averages per selected period from defaultStartTime up to today.
		return OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, defaultStartTime, Long.parseLong(
				DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), bodyParameter, timePeriod, sort);
	}

	// 获取周期内的数据 --返回最大最小体重实体类
	protected TrendEntity getWeightDataHasMinOrMaxDefault(long roleId, String bodyParameter, String sort) {
		if(timePeriod == -1)
			return null;
		// endTime is computed once, so the query and the returned entity share the same upper
		// bound.
		long endTime =  Long.parseLong(
				DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		return getTrendEntity(OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, defaultStartTime, endTime, bodyParameter,
				timePeriod, sort), defaultStartTime, endTime, sort);
	}

	// 获取周期内的数据 ByStartTime
	protected List<TrendVule> getBodyTypeData_ByDefultPeriodType(long roleId, long startTime, long endTime, String bodyParameter,
			String sort) {
		// Besides returning the period, this call overwrites timePeriod, defaultStartTime and the
		// cached list.
		int peroid = getDefaultTimePeriodByStartTime(roleId, startTime, endTime);
		return OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, peroid, sort);
	}

	// 获取周期内的数据--返回最大最小体重实体类 ByStartTime
	protected TrendEntity getBodyTypeData_ByDefultPeriodTypeHasMaxValueAndMinValue(long roleId, long startTime, long endTime,
			String bodyParameter, String sort) {
		int peroid = getDefaultTimePeriodByStartTime(roleId, startTime, endTime);
		return getTrendEntity(
				OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, peroid, sort),
				startTime, endTime, sort);
	}

	// 获取该日期区间内的所有数据 ByStartTime&peroid
	protected TrendEntity getBodyTypeData_ByPeriodTypeHasMaxValueAndMinValue(long roleId, long startTime, long endTime, int peroid,
			String bodyParameter, String sort) {

		List<TrendVule> result = null;
		// Uses the caller's period directly and leaves the selection fields untouched.
		result = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, peroid, sort);
		return getTrendEntity(result, startTime, endTime, sort);
	}

	// 查询默认展示的起始日期
	protected int getTrendDefaultTimeStart(long roleId, String bodyType) {
		// Only defaultStartTime is set here. The returned timePeriod is not changed by this
		// method.
		defaultStartTime = OperationDB_BodyIndexNew.selectLocal_time_indexFromBodyIndex(mContext, roleId, Long.parseLong(
				DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), bodyType, DEFAULTDAYS);
		return timePeriod;
	}

	// 按天平均获取指定日期区间的数据
	protected List<TrendVule> getWeightData(long roleId, long startTime, long endTime, String bodyParameter, String sort) {
		// Per-day averages over an explicit range, independent of the selection fields.
		return OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, sort);
	}

	// 默认趋势数据，按天求平均
	protected TrendEntity getTrendDefaultData(long roleId, String bodytype, String sort) {
		// Called for its side effect on defaultStartTime. That field only changes when day-count
		// rows exist, so the -1 check sees any earlier value otherwise.
		getDefaultTimePeriod(roleId, bodytype);
		if(defaultStartTime == -1)
			return null;
		long endTime = Long.parseLong(
				DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		return getTrendEntity(OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, roleId, defaultStartTime, endTime,
				bodytype, sort), defaultStartTime, endTime, sort);
	}

	// 默认趋势数据，按指定周期求平均
	protected TrendEntity getTrendDefaultData(long roleId, String bodytype, int period, String sort) {
		// The period argument drives the query, not the timePeriod just selected; the selection
		// only supplies defaultStartTime.
		getDefaultTimePeriod(roleId, bodytype);
		if(defaultStartTime == -1)
			return null;
		long endTime = Long.parseLong(
				DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		return getTrendEntity(OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, defaultStartTime, endTime, bodytype,
				period, sort), defaultStartTime, endTime, sort);
	}

	// period: 5 按天平均, 6 使用默认周期, 其他为指定周期
	private TrendEntity getBodyTypeData(long roleId, long startTime, long endTime, String bodyParameter, int period, String sort) {

		List<TrendVule> result = null;
		if (period == 5) {
			result = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, sort);
		} else if (period == 6) {
			// Period 6 also overwrites the selection fields as a side effect of choosing the
			// period.
			int maxDeaultTimePeriod = getDefaultTimePeriodByStartTime(roleId, startTime, endTime);
			result = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter,
					maxDeaultTimePeriod, sort);
		} else {
			result = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, period, sort);
		}
		return getTrendEntity(result, startTime, endTime, sort);
	}

	// 按天平均获取指定日期区间的趋势数据
	protected TrendEntity getBodyTypeData_avgDays(long roleId, long startTime, long endTime, String bodyParameter, String sort) {
		// Refreshes the selection fields for callers that read getTimePeriod or
		// getDefaultStartTime afterwards; the day-average query itself does not use them.
		getDefaultTimePeriodByStartTimeTrend(roleId, startTime, endTime);
		return getTrendEntity(
				OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, sort), startTime,
				endTime, sort);

	}

	// 按周期类型获取指定日期区间的趋势数据
	protected TrendEntity getBodyTypeData_ByPeriodType(long roleId, long startTime, long endTime, String bodyParameter, int periodType,
			String sort) {
		getDefaultTimePeriodByStartTimeTrend(roleId, startTime, endTime);
		List<TrendVule> result = null;
		// Only 5 is special here; every other value, 6 included, is passed to the query as the
		// period.
		if (periodType == 5) {
			result = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, sort);
		} else {
			result = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, roleId, startTime, endTime, bodyParameter, periodType,
					sort);
		}
		return getTrendEntity(result, startTime, endTime, sort);
	}

	/**
	 * A null or empty result yields null rather than an empty entity, so callers test for null to
	 * detect missing data.
	 */
	private TrendEntity getTrendEntity(List<TrendVule> result, long startTime, long endTime, String sort) {
		TrendEntity entity = new TrendEntity();
		entity.setStartTime(startTime);
		entity.setEndTime(endTime);
		if (result != null && result.size() > 0) {
			entity.setTredData(result);
			return entity;
		}
		return null;
	}

	// 查询指定日期区间的围度数据
	protected TrendEntity getMeasurData_ByType(long roleId, long startTime, long endTime, String bodyParameter, String sort) {
		// Reads from the body-measure table, not the body-index table.
		List<TrendVule> result = OperationDB_BodyMeasure.getMeasurData(mContext, roleId, startTime, endTime, bodyParameter, sort);
		return getTrendEntity(result, startTime, endTime, sort);
	}
	
	protected TrendEntity getMeasurDataDefult(long roleId, String bodyParameter, String sort) {
		long endTime = Long.parseLong(
				DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		// The start date comes from the measure table using a count of 7, the same value as
		// DEFAULTDAYS.
		long startTime = OperationDB_BodyMeasure.selectLocal_time_indexFromBodyMeasure(mContext, roleId, endTime, bodyParameter, 7);
		return getTrendEntity(OperationDB_BodyMeasure.getMeasurDefualtData(mContext, roleId, startTime, endTime, bodyParameter, sort),
				startTime, endTime, sort);
	}

	// 判断区间内是否有可分析的数据，没有时给出离该区间最近的有数据的日期区间
	public static AnalyzeEntity isHasAnalysisData(Context context, long roleId, long startTime, long endTime, String bodyParameter,
			long nolatinRange, long latinRange) {
		// Static check over the analysis day counts. hasData is set only when the best period has
		// at least two counted days; otherwise the method looks for the nearest data on each side
		// of the range.
		List<DaysCount> daysCountList = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listAnaly(context, roleId, startTime, endTime);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// After this sort element 0 holds the largest count, which is the only row the threshold
		// test reads.
		Collections.sort(daysCountList, GOODS_BY_INDATE);
		boolean flag = false;
		AnalyzeEntity entity = new AnalyzeEntity();
		if (daysCountList != null && daysCountList.size() > 0) {
			if (daysCountList.get(0).getCount() >= 2)
				flag = true;
			entity.setHasData(flag);
			ElneriaLog.i("sqlit", "flag==" + flag);
			if (flag) {
				return entity;
			} else {
				// Date order makes element 0 the earliest row and the last element the latest,
				// which anchor the searches before and after the range.
				Collections.sort(daysCountList, GOODS_BY_DayCount_localDateEASC);
				// 区间之前最近的数据
				DaysCount countBeforeStartTime = OperationDB_BodyIndexNew.selectDataByTimeFromBodyIndexOld(context, roleId, nolatinRange,
						daysCountList.get(0).getLocalDate(), daysCountList.get(0).getTime_period(), DESC);
				// 区间之后最近的数据
				DaysCount countLastEndTime = OperationDB_BodyIndexNew.selectDataByTimeFromBodyIndexNew(context, roleId, latinRange,
						daysCountList.get(daysCountList.size() - 1).getLocalDate(),
						daysCountList.get(daysCountList.size() - 1).getTime_period(), ASC);

				// -1 marks a side where no neighbouring data was found.
				long deltaBefore = -1, deltaAfter = -1;
				long[] startTimeAndEndTime = new long[2];
				if (countBeforeStartTime != null) {
					// The range start is converted with getDateStringToLong and compared with the
					// neighbour's local date in the same units, giving how far before the range
					// the data lies.
					deltaBefore = DateFormatUtils.getDateStringToLong("yyyyMMdd", "" + startTime) - countBeforeStartTime.getLocalDate();
				}
				if (countLastEndTime != null) {
					deltaAfter = countLastEndTime.getLocalDate() - DateFormatUtils.getDateStringToLong("yyyyMMdd", "" + endTime);
				}
				// 两侧都有数据时取离区间较近的一侧
				if (deltaBefore != -1 && deltaAfter != -1) {
					// The nearer side wins, and a tie goes to the later side. For example,
					// deltaBefore 2 and deltaAfter 9 extend the range backward: the start becomes
					// the earlier data's date, and the end stays as given.
					if(deltaBefore < deltaAfter){
						startTimeAndEndTime[0] = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(countBeforeStartTime.getLocalDate(),
								"yyyyMMdd") );
						startTimeAndEndTime[1] = endTime;
					}else{
						startTimeAndEndTime[0] = startTime;
						startTimeAndEndTime[1] = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(countLastEndTime.getLocalDate(),
								"yyyyMMdd"));
					}
				} else if (deltaBefore == -1 && deltaAfter != -1) {
					startTimeAndEndTime[0] = startTime;
					startTimeAndEndTime[1] = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(countLastEndTime.getLocalDate(),
							"yyyyMMdd"));
				} else if (deltaAfter == -1 && deltaBefore != -1) {
					startTimeAndEndTime[0] = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(countBeforeStartTime.getLocalDate(),
							"yyyyMMdd"));
					startTimeAndEndTime[1] = endTime;
				}else{
					// With no data on either side the suggested range is null, and hasData stays
					// false.
					startTimeAndEndTime = null;
				}
				entity.setStartTimeAndEndTime(startTimeAndEndTime);
			}
		} else {
			// No day-count rows at all: report no data and suggest no range.
			entity.setHasData(false);
			return entity;
		}

		return entity;

	}

	/**
	 * Timing and logging routine over fixed date ranges for the current role. It finds the min and
	 * max day average by sorting twice, averages body-index rows per local time index, and fetches
	 * chest-measure trends. Any empty query or null trend makes it throw.
	 */
	public void List() {
		Long begin = System.currentTimeMillis();
		List<TrendVule> list2 = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, app.getCurrentRole().getRole_id(),
				20130506L, 20150625L, BODYWEIGHT, DESC);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(list2, GOODS_BY_INDATEASC);
		// After the ascending sort element 0 holds the minimum; the descending sort that follows
		// puts the maximum first.
		float min = ((TrendVule) list2.get(0)).getValue();
		Collections.sort(list2, GOODS_BY_INDATE_DESC);
		ElneriaLog.i("sqlit", "遍历list找出最大值需要的时间 ==" + (System.currentTimeMillis() - begin) + "---条数="
				+ list2.size() + "--最大值==" + ((TrendVule) list2.get(0)).getValue() + " --最小值==" + min);
		Long begin1 = System.currentTimeMillis();
		List<BodyIndexEntity> list = OperationDB_BodyIndexNew.selectBodyindexByLocalId(mContext,
				app.getCurrentRole().getRole_id(), 20130506L, 20150625L, 1);
		ArrayList<BodyIndexEntity> list22 = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> list3 = new ArrayList<BodyIndexEntity>();
		// Runs of consecutive rows with equal local time index are gathered in list3. For indexes
		// A, A, B, the loop appends avg(A) when B arrives and leaves B in list3.
		list3.add(list.get(0));
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).getLocalTimeIndex() == (list3.get(0).getLocalTimeIndex())) {
				list3.add(list.get(i));
			} else {
				list22.add(BodyIndexEntity.getAvgValueByArrayList(list3));
				list3.clear();
				list3.add(list.get(i));
			}
		}
		TrendEntity trend1 = getMeasurDataDefult(app.getCurrentRole().getRole_id(), MEASURE_CHEST, DESC);
		ElneriaLog.i("sqlit", "查询数据库默认体围count=" + trend1.getTredData().size() + "--最大值==" + trend1.getMaxTrend().getValue()
				+ "---最小值==" + trend1.getMinTrend().getValue());
		TrendEntity trend = getMeasurData_ByType(app.getCurrentRole().getRole_id(), 20150325L, 20150421L, MEASURE_CHEST, DESC);
		ElneriaLog.i("sqlit", "查询数据库3天体围count=" + trend.getTredData().size() + "--最大值==" + trend.getMaxTrend().getValue() + "---最小值=="
				+ trend.getMinTrend().getValue());
		// The last run is averaged only here, after the measure queries.
		if (list3.size() > 0) {
			list22.add(BodyIndexEntity.getAvgValueByArrayList(list3));
		}
		// Ascending body fat puts the lowest-fat average first for the log line.
		Collections.sort(list22, GOODS_BY_INDAT2);
		ElneriaLog.i("sqlit", "查询数据库找出最大值需要的时间 ==" + (System.currentTimeMillis() - begin1) + "--count==" + list22.size() + "---最小值="
				+ list22.get(0).getBody_fat());
	}

	/**
	 * Descending by value; equal values return 1.
	 */
	private final Comparator<TrendVule> GOODS_BY_INDATE_DESC = new Comparator<TrendVule>() {

		@Override
		public int compare(TrendVule lhs, TrendVule rhs) {
			try {
				if (lhs.getValue() > rhs.getValue()) {
					return -1;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};
	/**
	 * Ascending by body fat; equal values return 1.
	 */
	private final Comparator<BodyIndexEntity> GOODS_BY_INDAT2 = new Comparator<BodyIndexEntity>() {

		@Override
		public int compare(BodyIndexEntity lhs, BodyIndexEntity rhs) {
			try {
				if (lhs.getBody_fat() < rhs.getBody_fat()) {
					return -1;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};
	/**
	 * Ascending by value; equal values return 1.
	 */
	private final Comparator<TrendVule> GOODS_BY_INDATEASC = new Comparator<TrendVule>() {

		@Override
		public int compare(TrendVule lhs, TrendVule rhs) {
			try {
				if (lhs.getValue() < rhs.getValue()) {
					return -1;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	// 默认周期内的分析数据
	protected TrendAnalysisEntity getDataAnalysFromBodyIndexDefult(long roleId, final String bodyParameter) {

		// Both stay -1 only if the method returns early.
		long timePeriodStart = -1, timePeriodEnd = -1;
		if(timePeriod == -1)
			return null;
		List<BodyIndexEntity> list = null;
		ElneriaApplication app = this.app;
		// When the user carries a positive getNoLatinTohasLatinTimeStamp, the start is clamped to
		// the later of defaultStartTime and that date. If the default start is earlier, that date
		// wins, and the entity records the clamped start.
		if (app != null && app.getCurrentUser() != null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {
			long temporary = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(app.getCurrentUser().getNoLatinTohasLatinTimeStamp(),
							"yyyyMMdd"));
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, roleId, Math.max(defaultStartTime, temporary), Long
					.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), timePeriod,
					bodyParameter);
			timePeriodStart = Math.max(defaultStartTime, temporary);
		timePeriodEnd = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		} else {
			timePeriodStart = defaultStartTime;
			timePeriodEnd = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, roleId, timePeriodStart, timePeriodEnd, timePeriod, bodyParameter);
		}
		// At least two records are needed to compare earliest and latest values.
		if(list != null && list.size() > 1)
			return getTrendAnalysis(list, timePeriodStart, timePeriodEnd);
		else
			return null;
	}


	/**
	 * Period comes from a range-based selection and may be -1 if that range has no rows. Unlike
	 * the other two analysis methods, the entity keeps the caller's startTime even when the query
	 * start is clamped.
	 */
	protected TrendAnalysisEntity getDataAnalysisFromBodyIndexByDate(long roleId, final long startTime, final long endTime, final String bodyParameter){
		int period = getDefaultTimePeriodByStartTime(roleId, startTime, endTime);
		List<BodyIndexEntity> list = null;
		// The application is looked up from the context on each call here, not taken from the
		// field.
		ElneriaApplication app = AppUtil.getApp(mContext);
		if (app != null && app.getCurrentUser()!= null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {
			long temporary = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(app.getCurrentUser().getNoLatinTohasLatinTimeStamp(),
							"yyyyMMdd"));
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, roleId, Math.max(startTime, temporary), endTime, period, bodyParameter);
		}else{
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, roleId, startTime, endTime, period, bodyParameter);
		}
		if(list != null  && list.size() > 1)
			return getTrendAnalysis(list, startTime, endTime);
		else
			return null;
	}

	/**
	 * The selection call only refreshes the fields; the query uses the caller's period.
	 */
	protected TrendAnalysisEntity getDataAnalysisFromBodyIndex(long roleId, long startTime, long endTime, int peroid, String bodyParameter) {
		getDefaultTimePeriodByStartTime(roleId, startTime, endTime);
		List<BodyIndexEntity> list = null;
		ElneriaApplication app = this.app;
		if (app != null && app.getCurrentUser()!= null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {
			long temporary = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(app.getCurrentUser().getNoLatinTohasLatinTimeStamp(),
							"yyyyMMdd"));
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, roleId, Math.max(startTime, temporary), endTime, peroid, bodyParameter);
			// Reassigning startTime makes the entity report the clamped start.
			startTime = Math.max(startTime, temporary);
		}else{
			list = OperationDB_BodyIndexNew.selectAnalysisData(mContext, roleId, startTime, endTime, peroid, bodyParameter);
		}
		if(list != null  && list.size() > 1)
			return getTrendAnalysis(list, startTime, endTime);
		else
			return null;
	}

	/**
	 * Fills a TrendAnalysisEntity from records ordered newest first: element 0 becomes the last
	 * body and the final element the first body. The list is sorted in place for the extremes and
	 * restored to descending date order before returning, so the entity's list ends newest first.
	 */
	private TrendAnalysisEntity getTrendAnalysis(List<BodyIndexEntity> list, long timePeriodStart, long timePeriodEnd) {

		TrendAnalysisEntity entity = new TrendAnalysisEntity();
		entity.setStartTime(timePeriodStart);
		entity.setEndTime(timePeriodEnd);

		entity.setList(list);
		// Callers only pass lists of size two or more, but an empty list would otherwise fail at
		// the first get.
		if (list.size() < 1) {
			return entity;
		}
		entity.setFirstBody(list.get(list.size() - 1));
		entity.setLastBody(list.get(0));
		// Inclusive day span: equal start and end give 1.
		entity.setDaysPeriod((int) DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp2(timePeriodEnd, timePeriodStart,
				"yyyyMMdd") + 1);
		// today is set only when the end date is the current day.
		int today = (int) DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),
				DateFormatUtils.getDateStringToLong("yyyyMMdd", timePeriodEnd + ""));
		if (today == 0) {
			entity.setToday(true);
		} else {
			entity.setToday(false);
		}
		// Amounts are body fat and muscle multiplied by weight, so the direction reflects mass
		// rather than the raw ratio; for example, weight 60 and fat 0.2 give 12. The baseline is
		// element 0, the newest record.
		float fistFat = (list.get(0).getBody_fat()) * (list.get(0).getWeight());
		float fistMuscle = list.get(0).getMuscle_race() * (list.get(0).getWeight());
		ElneriaLog.i("sqlit", "fistCount weight=" + entity.getFirstBody().getWeight() + " --fat=" + entity.getFirstBody().getBody_fat()
				+ "---muscle=" + entity.getFirstBody().getMuscle_race());
		ElneriaLog.i("sqlit", "lastCount weight=" + entity.getLastBody().getWeight() + " --fat=" + entity.getLastBody().getBody_fat()
				+ "---muscle=" + entity.getLastBody().getMuscle_race());
		int fatFlag = 0, muscleFlag = 0, fatState_count = 0, muscleState_count = 0;
		// Scans older records for the first amount that differs from the baseline. The flag is 2
		// when that record's amount is larger, 1 when smaller, and 0 when none differ; baseline
		// fat 12 against a record's 13 gives fatFlag 2.
		for (int i = 1; i < list.size(); i++) {
			BodyIndexEntity currentEntity = list.get(i);
			float fat = currentEntity.getBody_fat() * (currentEntity.getWeight());
			float muscle = currentEntity.getMuscle_race() * (currentEntity.getWeight());
			// 脂肪量第一次发生变化时记录
			if (fat != fistFat && fatState_count == 0) {
				if (fat - fistFat > 0) {// 变多
					fatFlag = 2;
				} else {// 变少
					fatFlag = 1;
				}
				ElneriaLog.i("sqlit", "fatChange weight=" + currentEntity.getWeight() + " --fat=" + currentEntity.getBody_fat() + "---muscle="
						+ currentEntity.getMuscle_race());
				fatState_count = 1;
			}
			// 肌肉量第一次发生变化时记录
			if (muscle != fistMuscle && muscleState_count == 0) {
				if (muscle - fistMuscle > 0) {// 变多
					muscleFlag = 2;
				} else {// 变少
					muscleFlag = 1;
				}
				ElneriaLog.i("sqlit", "fatChange weight=" + currentEntity.getWeight() + " --fat=" + currentEntity.getBody_fat() + "---muscle="
						+ currentEntity.getMuscle_race());
				muscleState_count = 1;
			}
			// Once both directions are found, the rest of the list cannot change the flags.
			if (fatState_count != 0 && muscleState_count != 0) {
				break;
			}
		}

		entity.setFatFlag(fatFlag);
		entity.setMuscleFlag(muscleFlag);

		// The entity holds this same list, so these sorts reorder what it exposes until the final
		// date sort.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(list, Analysis_DESC_WEIGHT);

		// Heaviest record first, lightest last.
		entity.setMaxBody(list.get(0));
		entity.setMinBody(list.get(list.size() - 1));
		ElneriaLog.i("sqlit",
				"maxBody weight=" + entity.getMaxBody().getWeight() + " --minWeight=" + entity.getMinBody().getWeight());

		// Float.compareTo with the arguments swapped gives descending fat, and it returns 0 for
		// equal values.
		Collections.sort(list, Analysis_DESC_FAT);
		entity.setFatMaxBody(list.get(0));
		entity.setFatMinBody(list.get(list.size() - 1));

		// Restores descending local time index so the list held by the entity is newest first
		// again.
		Collections.sort(list, Analysis_DESC_BodyIndexDate);//날짜 순서 바꾸기

		return entity;
	}

	/**
	 * Descending by weight; equal weights return 1.
	 */
	private final Comparator<BodyIndexEntity> Analysis_DESC_WEIGHT = new Comparator<BodyIndexEntity>() {

		@Override
		public int compare(BodyIndexEntity lhs, BodyIndexEntity rhs) {
			try {
				if (lhs.getWeight() > rhs.getWeight()) {
					return -1;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};
	private final Comparator<BodyIndexEntity> Analysis_DESC_FAT = new Comparator<BodyIndexEntity>() {

		@Override
		public int compare(BodyIndexEntity lhs, BodyIndexEntity rhs) {

			try {
				return (new Float(rhs.getBody_fat()).compareTo(new Float(lhs.getBody_fat())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	};

	/**
	 * Descending by local time index; equal indexes return 1.
	 */
	private final Comparator<TrendVule> Analysis_DESC_location_date = new Comparator<TrendVule>() {

		@Override
		public int compare(TrendVule lhs, TrendVule rhs) {
			try {
				if (lhs.getLocal_time_index() <= (rhs.getLocal_time_index())) {
					return 1;
				} else {
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * Ascending by local time index; equal indexes return 1.
	 */
	private final Comparator<TrendVule> Analysis_ASC_location_date = new Comparator<TrendVule>() {

		@Override
		public int compare(TrendVule lhs, TrendVule rhs) {
			try {
				if (lhs.getLocal_time_index() >= (rhs.getLocal_time_index())) {
					return 1;
				} else {
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * Descending by local time index, putting the newest record first; equal indexes return 1.
	 */
	private final Comparator<BodyIndexEntity> Analysis_DESC_BodyIndexDate = new Comparator<BodyIndexEntity>() {

		@Override
		public int compare(BodyIndexEntity lhs, BodyIndexEntity rhs) {
			try {
				if (lhs.getLocalTimeIndex() <= (rhs.getLocalTimeIndex())) {
					return 1;
				} else {
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};
	
	// 查询最早数据的日期
	protected long getFirstDataTimeFromMeasure(long roleId, String bodyParameter) {
		// Earliest data date for a measure parameter, taken from the body-measure table.
		return OperationDB_BodyMeasure.selectStartTime(mContext, roleId, bodyParameter);
	}

	protected long getFirstDataTimeFromMeasure(long roleId, String bodyParameter, final String sort) {
		return OperationDB_BodyMeasure.selectStartTime(mContext, roleId, bodyParameter,sort);
	}

	/**
	 * Earliest data date from the body-index table for the given period.
	 */
	protected long getFirstDataTimeFromBodyInex(long roleId, String bodyParameter, final int peroid) {
		return OperationDB_BodyIndexNew.selectStartTime(mContext, roleId, bodyParameter, peroid);
	}

	protected long getFirstDataTimeFromBodyInex(long roleId, String bodyParameter, final int peroid, String sort) {
		return OperationDB_BodyIndexNew.selectStartTime(mContext, roleId, bodyParameter, peroid, sort);
	}

	// 获取最大值和最小值
	protected TrendMaxAndMin getMaxAndMinValue(long roleId, String bodyType, int peroid) {
		TrendMaxAndMin mResult = new TrendMaxAndMin();
		// The eight-digit yyyyMMdd value fits in an int. A start of 0 makes the queries cover all
		// data up to today.
		long endTime = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		// Any other key, step included, returns the empty TrendMaxAndMin created above rather than
		// null.
		if (bodyType.equals(BODYWEIGHT) || bodyType.equals(BODYFAT) || bodyType.equals(BODYMUSCLE)) {
			mResult = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex_MaxOrMin(mContext, roleId, 0, endTime, bodyType, peroid);
		} else if (bodyType.equals(MEASURE_CHEST) || bodyType.equals(MEASURE_RUMP) || bodyType.equals(MEASURE_THIGH)
				|| bodyType.equals(MEASURE_WAIST) || bodyType.equals(MEASURE_SHANGBI) || bodyType.equals(MEASURE_XIAOTUI)) {
			mResult = OperationDB_BodyMeasure.getMeasurMinAndMaxValue(mContext, roleId, 0, endTime, bodyType);
		}
		return mResult;
	}

	// 查询有数据的日期，步数类型不支持
	public static List<DateEntity> selectDays(Context context, long id, long endTime, String type, String sort, String launchmode) {
		// Both launch modes run the same body-index query. Step and unknown keys leave result
		// null, and an empty result is also returned as null.
		List<DateEntity> result = null;
		if (type.equals(BODYWEIGHT) || type.equals(BODYFAT) || type.equals(BODYMUSCLE)) {
			if (launchmode.equals("analyze")) {
				AppUtil.getApp(context);
				result = OperationDB_BodyIndexNew.selectDaysFromBodyIndx(context, id, 0, endTime, type, sort);
			} else
				result = OperationDB_BodyIndexNew.selectDaysFromBodyIndx(context, id, 0, endTime, type, sort);
		} else if (type.equals(MEASURE_CHEST) || type.equals(MEASURE_WAIST) || type.equals(MEASURE_RUMP) || type.equals(MEASURE_THIGH)
				|| type.equals(MEASURE_SHANGBI) || type.equals(MEASURE_XIAOTUI)) {
			result = OperationDB_BodyMeasure.selectDaysFromBodyMeasure(context, id, endTime, type, sort);
		} else if (type.equals(BODYSTEP)) {
		}
		if (result != null && result.size() > 0) {
			return result;
		} else
			return null;
	}
}
