/*
 * Builds trend-chart data for body metrics and girth measurements by querying local database
 * helpers and wrapping the results in TrendEntity objects that carry a start and end time. Several
 * instance methods first rank per-period record counts to pick the period with the most records.
 * That ranking stores the period in timePeriod and its start time in defaultStartTime, and later
 * queries read defaultStartTime, so the ranking call must come first. Pet roles take a separate
 * path through the baby-data and timeline stores. Static helpers list the dates that hold data and
 * test whether a range holds enough records for analysis, widening it toward the nearest record
 * when it does not. Comparators order the DaysCount, TrendVule and BodyIndexEntity lists, and most
 * dates travel as yyyyMMdd numbers such as 20150625.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.old.OperationDB_BodyIndexNew;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 趋势页面Model基类，用于抽取重复的代码
 * 
 */
public class TrendModelBase {

	// 身体相关数值
	public final static String BODYWEIGHT = "weight";
	// 体脂
	public final static String BODYFAT = "body_fat";
	// 代谢
	public final static String BODYBASIC = "avg(basic_metabolism)";
	// 内脏脂肪
	public final static String BODYVISCERAL = "avg(visceral_fat_level)";
	// 骨骼
	public final static String BODYBONE = "avg(bone_mass)";
	// BMI
	public final static String BODYBMI = "avg(bmi)";
	// 身体肌肉
	public final static String BODYMUSCLE = "muscle_race";
	// 身体水分
	public final static String BODYWATER = "avg(water_race)";
	// 运动步数
	public final static String BODYSTEP = "step";

	// 围度记录类
	// 腰围
	public final static String MEASURE_WAIST = "waist_measure";
	// 胸围
	public final static String MEASURE_CHEST = "chest_measure";
	// 臀围
	public final static String MEASURE_RUMP = "rump_measure";
	// 大腿围
	public final static String MEASURE_THIGH = "thigh_measure";
	// 上臂围
	public final static String MEASURE_SHANGBI = "arm_measure";
	// 小腿围
	public final static String MEASURE_XIAOTUI = "leg_measure";

	// asc升序 desc降序
	public final static String ASC = "asc";
	/**
	 * The string constants above are passed unchanged as itemName or measureType to the database
	 * helpers. Some are plain names and some are avg(...) expressions. selectDays and
	 * getMaxAndMinValue match against them with equals, so changing a value changes both the query
	 * input and that dispatch. ASC and DESC are the sortOrder strings; isHasAnalysisData uses them
	 * for its older and newer lookups.
	 */
	public final static String DESC = "desc";

	// 数据库服务器return keyName
	// 周
	public final static String WEEK = "week";
	// 月
	public final static String MONTH = "moth";
	// date天数
	public final static String DAYS = "days";

	// 步数统计维度：日、周、月
	public static final int FLAG_STEP_DAY = 0;
	public static final int FLAG_STEP_WEEK = 1;
	public static final int FLAG_STEP_MONTH = 2;

	// 默认获取天数
	public final static int DEFAULTDAYS = 7;

	// 默认天数平均
	public final static int AVGDAYS = 6;

	/**
	 * Starts at -1 and is overwritten only when a count query returns at least one row, so -1
	 * means no period has been chosen yet on this instance.
	 */
	private int timePeriod = -1;

	/**
	 * Per-period counts from the last ranking call. They are left sorted by time period ascending,
	 * are nulled by releaseResurce and are returned as is by getDefaultTimePeriod().
	 */
	private List<DaysCount> listDay_default = null;

	/**
	 * Set from the top-ranked period's start time, or from the baby-data lookup for pets. As a
	 * Java field it starts at 0, not -1, and the default-data methods return null only when it
	 * equals -1.
	 */
	private long defaultStartTime;

	public long getDefaultStartTime() {
		return defaultStartTime;
	}

	public void setDefaultStartTime(long defaultStartTime) {
		this.defaultStartTime = defaultStartTime;
	}

	/**
	 * The context is handed to every OperationDB helper call. app is read for the current role in
	 * getDefaultTimePeriod and List().
	 */
	private final Context mContext;
	private final BaseApplication app;

	/**
	 * Captures the application singleton once for role checks; getMaxAndMinValue and selectDays
	 * fetch it again on their own.
	 */
	public TrendModelBase(Context context, long userId) {
		this.mContext = context;
		this.app = BaseApplication.getInstance();
	}

	public int getTimePeriod() {
		return timePeriod;
	}

	/**
	 * 按数据条数降序排序，条数相同时按排序索引降序
	 */
	public final static Comparator<DaysCount> GOODS_BY_INDATE = new Comparator<DaysCount>() {
		@Override
		public int compare(DaysCount lhs, DaysCount rhs) {
			// Example: counts 8 and 5 give -1, so the entry with 8 records sorts to index 0, which
			// callers read as the chosen period. A DaysCount that throws inside the comparison is
			// logged and treated as smaller.
			try {
				if (lhs.getCount() > rhs.getCount()) {
					return -1;
				}
				if (lhs.getCount() < rhs.getCount()) {
					return 1;
				} else {
					return lhs.getSortingIndex() > rhs.getSortingIndex() ? -1 : 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	};

	/**
	 * 按本地日期升序排序
	 */
	private final static Comparator<DaysCount>  GOODS_BY_DayCount_localDateEASC= new Comparator<DaysCount>() {

		// Used only in isHasAnalysisData, where it makes index 0 the earliest local date and the
		// last index the latest.
		@Override
		public int compare(DaysCount lhs, DaysCount rhs) {
			try {
				return lhs.getLocalDate() >= rhs.getLocalDate() ? 1 : -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
		
	};

	/**
	 * Applied after the ranking sort so that the cached listDay_default ends in period order.
	 * Callers must read index 0 before this sort, because the count order is lost afterwards.
	 */
	public final static Comparator<DaysCount> GOODS_BY_DayCountEASC = new Comparator<DaysCount>() {

		@Override
		public int compare(DaysCount lhs, DaysCount rhs) {
			try {
				return lhs.getTime_period() >= rhs.getTime_period() ? 1 : -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * 释放资源
	 */
	public void releaseResurce() {
		// Drops only the cached list; timePeriod and defaultStartTime keep their values, so a
		// later default-data call still sees the old start time until ranking runs again.
		this.listDay_default = null;
	}

	/**
	 * 计算默认的缺省值
	 * 主要应用于基本身体属性的头尾分析
	 *
	 * @param userId
	 * @param itemName 默认是根据天数，如果针对不同的数值需要选择不同的预设值
	 *                 则，直接传入相应的天数即可
	 */
	protected int getDefaultTimePeriod(long userId, String itemName) {
		//当前时间
		long currentDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		//若非宠物数据，则按照默认流程分析
		if (!app.getCurrentRole().isPet()) {
			// Non-pet path: counts records per period up to today for itemName, then picks the
			// period with the most records.
			listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listDefault(mContext, userId, currentDate, itemName);
			// Set before every sort in this class; as a system property it applies to the whole
			// process, not just to this call.
			System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
			Collections.sort(listDay_default, GOODS_BY_INDATE);
			// With no rows, timePeriod and defaultStartTime keep their earlier values, initially
			// -1 and 0, and the returned period is whatever timePeriod already held.
			if(listDay_default.size() > 0){
				timePeriod = listDay_default.get(0).getTime_period();
				setDefaultStartTime(listDay_default.get(0).getStartTime());
			}
			Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
			return timePeriod;
		} else {
			// On the pet path only defaultStartTime changes; listDay_default and timePeriod are
			// left untouched. DEFAULTDAYS (7) is passed together with today's date.
			long time = DbFactory.getInstance().getBabyDataDbOperate().selectTimeFromBabyData(userId, currentDate, DEFAULTDAYS);

			//宠物不支持多周期数据选择，所以此处返回0，默认是从几天前到当前时间的周期
			setDefaultStartTime(time);
			return 0;
		}
	}

	/**
	 * 获取区间内数据最多的周期
	 *
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	
	public static int getUsualTimePeriod(Context mContext, long userId, long startTime, long endTime) {
		// Static and uses a local list, so it leaves the instance fields alone. Example: rows for
		// period 1 with 3 records and period 2 with 9 records return 2, and an empty result
		// returns 0.
		List<DaysCount> listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_list(mContext, userId, startTime, endTime);
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
		Collections.sort(listDay_default, GOODS_BY_INDATE);
		int timePeriod = 0;
		if (listDay_default.size() > 0)
			timePeriod = listDay_default.get(0).getTime_period();
		return timePeriod;
	}

	/**
	 * 获得计算完成的默认天数
	 *
	 * @return
	 */
	protected List<DaysCount> getDefaultTimePeriod() {
		// Returns the cached list as stored: null before any ranking call or after releaseResurce,
		// otherwise sorted by time period ascending.
		return listDay_default;
	}

	
	/**
	 * 计算区间内数据最多的周期及其起始时间
	 *
	 * @param userId
	 * @param startTime
	 * @param endTime
	 */
	protected void getDefaultTimePeriodByStartTimeTrend(long userId, long startTime, long endTime) {

		//当前时间
		long currentDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
		// Same ranking as getDefaultTimePeriod but over the caller's explicit range and with no
		// pet branch; timePeriod and defaultStartTime change only when rows exist.
		listDay_default = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listTrend(mContext, userId, startTime, endTime);
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
		Collections.sort(listDay_default, GOODS_BY_INDATE);
		if(listDay_default.size() > 0) {
			timePeriod = listDay_default.get(0).getTime_period();
			setDefaultStartTime(listDay_default.get(0).getStartTime());
		}
		Collections.sort(listDay_default, GOODS_BY_DayCountEASC);
	}

	/**
	 * 根据默认的天数显示
	 *
	 * @param userId
	 * @param itemName 标示，是运动、身体哪一个的值
	 * @param sortOrder 排序方式
	 * @return
	 */
	protected TrendEntity getTrendDefaultData(long userId, String itemName, String sortOrder) {
	    // The return value is ignored; only the side effect on defaultStartTime matters. The
	    // queried range then runs from that start to today's yyyyMMdd.
	    getDefaultTimePeriod(userId, itemName);
		// A start time of -1 means no default start is available, and the method returns null
		// instead of querying.
		if (defaultStartTime == -1) {
			return null;
		}
		//当前时间
		long currentDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));

		// Per-day averages of itemName across the range; getTrendEntity turns an empty result into
		// null.
		List<TrendVule> trendVules = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, userId, defaultStartTime, currentDate, itemName, sortOrder);
		return getTrendEntity(trendVules, defaultStartTime, currentDate, sortOrder);
		
	}

	/**
	 * 根据默认的天数显示
	 * @param userId
	 * @param itemName 标示，是运动、身体哪一个的值
	 * @param sortOrder 排序方式
	 * @param period 周期
	 * @return
	 */
	protected TrendEntity getTrendDefaultData(long userId, String itemName,  int period, String sortOrder) {
	    // Same flow as the daily overload, but the averages are grouped by the given period
	    // instead of by day.
	    getDefaultTimePeriod(userId, itemName);
		if (defaultStartTime == -1) {
			return null;
		}
		//当前时间
		long currentDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));

		List<TrendVule> trendVules = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, userId, defaultStartTime, currentDate, itemName, period, sortOrder);
		return getTrendEntity(trendVules, defaultStartTime, currentDate, sortOrder);
	}

	
	
	
    /**
     * @param userId
     * @param startTime
     * @param endTime
     * @param itemName
     * @param period 为5时按天取平均，否则按周期取平均
     * @param sortOrder 排序方式
     * @return
     */
	protected TrendEntity getBodyTypeData_ByPeriodType(long userId, long startTime, long endTime, String itemName, int period, String sortOrder) {
		// Refreshes timePeriod, defaultStartTime and listDay_default for this range as a side
		// effect. The query below still uses the caller's startTime and endTime, not
		// defaultStartTime.
		getDefaultTimePeriodByStartTimeTrend(userId, startTime, endTime);
		List<TrendVule> trendVules;
		// Example: period 5 selects the per-day average query; any other value, such as 1, is
		// passed through as the grouping period.
		if(period == 5) {
			trendVules = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, userId, startTime, endTime, itemName, sortOrder);
		} else {
			trendVules = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex(mContext, userId, startTime, endTime, itemName, period, sortOrder);
		}

    	return getTrendEntity(trendVules, startTime, endTime, sortOrder);
	}

	/**
	 * Maps each timeline record to a TrendVule holding its baby average weight and date. No
	 * ranking runs here, and an empty result yields null.
	 */
	protected TrendEntity getTrendWeighOfPets(long userId, long startTime, long endTime, String sortOrder) {
		List<TimeLineIndex> timeLineIndexations = DbFactory.getInstance().getTimeLineIndexDbOperate().getBabyAverageWeightDatas(userId, startTime, endTime);
		List<TrendVule> trendVules = new ArrayList<>();
		for (TimeLineIndex timeLineIndex : timeLineIndexations) {
			TrendVule trendVule = new TrendVule();
			trendVule.setValue(timeLineIndex.getBabyContentEntity().getAverageWeight());
			trendVule.setLocal_time_index(timeLineIndex.getDate());
			trendVules.add(trendVule);
		}

		return getTrendEntity(trendVules, startTime, endTime, sortOrder);
	}

	protected TrendEntity getTrendWeighOfPetsDefaultData(long userId, String itemName, String sortOrder) {
		// Takes the pet branch only when the current role is a pet; for other roles this ranks
		// body-index counts instead. Either way the range ends today.
		getDefaultTimePeriod(userId, itemName);
		if (defaultStartTime == -1) {
			return null;
		}
		//当前时间
		long currentDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));

		List<TimeLineIndex> timeLineIndexations = DbFactory.getInstance().getTimeLineIndexDbOperate().getBabyAverageWeightDatas(userId, defaultStartTime, currentDate);
		List<TrendVule> trendVules = new ArrayList<>();
		for (TimeLineIndex timeLineIndex : timeLineIndexations) {
			TrendVule trendVule = new TrendVule();
			trendVule.setValue(timeLineIndex.getBabyContentEntity().getAverageWeight());
			trendVule.setLocal_time_index(timeLineIndex.getDate());
			trendVules.add(trendVule);
		}

		return getTrendEntity(trendVules, defaultStartTime, currentDate, sortOrder);
	}


	/**
	 * Every trend getter funnels through here, so each of them can return null. The list is stored
	 * in the order the query produced it.
	 */
	private TrendEntity getTrendEntity(List<TrendVule> trendVules, long startTime, long endTime, String sortOrder) {
		TrendEntity returnTrend = new TrendEntity();
		returnTrend.setStartTime(startTime);
		returnTrend.setEndTime(endTime);
		if (trendVules != null && trendVules.size() > 0) {
			returnTrend.setTredData(trendVules);
		} else {
			return null;
		}
		return returnTrend;
	}

	/**
	 * 获取围度的趋势图数据，通过围度类型
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @param measureType
	 * @param sortOrder
	 * @return
	 */
	protected TrendEntity getMeasurData_ByType(long userId, long startTime, long endTime, String measureType, String sortOrder) {
		// Direct query with no ranking step; the range is exactly the caller's startTime to
		// endTime.
		TrendEntity returnTrendEntity = null;
		List<TrendVule> trendList = OperationDB_BodyMeasure.getMeasurData(mContext, userId, startTime, endTime, measureType, sortOrder);
		returnTrendEntity = getTrendEntity(trendList, startTime, endTime, sortOrder);
		return returnTrendEntity;
	}

	/**
	 * Integer girth codes 1 through 12, used by the int overloads of getMeasurData_ByType and
	 * getMaxAndMinValue instead of the string names.
	 */
	public static final int MEASURE_JIANKUAN_TYPE = 1;
	public static final int MEASURE_CHEST_TYPE = 2;
	public static final int MEASURE_XIAXIONG_TYPE = 3;
	public static final int MEASURE_ZSHANGBI_TYPE = 4;
	public static final int MEASURE_YSHANGBI_TYPE = 5;
	public static final int MEASURE_WAIST_TYPE = 6;
	public static final int MEASURE_KUAN_TYPE = 7;
	public static final int MEASURE_RUMP_TYPE = 8;
	public static final int MEASURE_ZDATUI_TYPE = 9;
	public static final int MEASURE_YDATUI_TYPE = 10;
	public static final int MEASURE_ZXIAOTUI_TYPE = 11;
	public static final int MEASURE_YXIAOTUI_TYPE = 12;

	/**
	 * 获取围度的趋势图数据，通过围度类型
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @param measureType
	 * @param sortOrder
	 * @return
	 */
	protected TrendEntity getMeasurData_ByType(long userId, long startTime, long endTime, int measureType, String sortOrder) {
		TrendEntity returnTrendEntity = null;
		// Only trendList feeds the returned entity; the two queries that follow do not change it.
		List<TrendVule> trendList = OperationDB_BodyMeasure.getMeasureData(mContext, userId, startTime, endTime, measureType, sortOrder);
		OperationDB_BodyMeasure.queryLastBodyMeasureServerId(mContext, userId);
		OperationDB_BodyMeasure.queryBodyMeasure(mContext, userId, System.currentTimeMillis(), 20);
		returnTrendEntity = getTrendEntity(trendList, startTime, endTime, sortOrder);
		return returnTrendEntity;
	}


	/**
	 * 获取围度的趋势图默认数据，通过围度类型
	 * @param userId
	 * @param measureType
	 * @param sortOrder
	 * @return
	 */
	protected TrendEntity getMeasurDataDefult(long userId, String measureType, String sortOrder) {
		TrendEntity returnTrendEntity = null;
		// The end is today's yyyyMMdd. The start comes from the measure helper given that end,
		// measureType and DEFAULTDAYS.
		long endTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),
                "yyyyMMdd"));
		long startTime = OperationDB_BodyMeasure.selectLocal_time_indexFromBodyMeasure(mContext, userId, endTime, measureType, DEFAULTDAYS);
		List<TrendVule> trendList = OperationDB_BodyMeasure.getMeasurDefualtData(mContext, userId, startTime, endTime, measureType, sortOrder);
		returnTrendEntity = getTrendEntity(trendList, startTime, endTime, sortOrder);
		return returnTrendEntity;
	}


	/**
	 * Dispatches on measureType, which must be non-null because equals is called on it. Weight,
	 * fat and muscle query body-index dates from 0 up to currtTime, and mode must be non-null for
	 * those three. The six girth names query body-measure dates. Step and any other value leave
	 * the list null. Both mode branches run the same query.
	 */
	public static List<DateEntity> selectDays(Context context, long userId, long currtTime, String measureType,
											  String sortOrder, String mode) {
		List<DateEntity> list = null;
		if (measureType.equals(BODYWEIGHT) || measureType.equals(BODYFAT) || measureType.equals(BODYMUSCLE)) {
			if (mode.equals("analyze")) {
			    BaseApplication.getInstance();
				list = OperationDB_BodyIndexNew.selectDaysFromBodyIndx(context, userId, 0, currtTime, measureType, sortOrder);
			} else {
				list = OperationDB_BodyIndexNew.selectDaysFromBodyIndx(context, userId, 0, currtTime, measureType, sortOrder);
			}

		} else if (measureType.equals(MEASURE_CHEST) || measureType.equals(MEASURE_WAIST) || measureType.equals(MEASURE_RUMP) || measureType.equals(MEASURE_THIGH)
				|| measureType.equals(MEASURE_SHANGBI) || measureType.equals(MEASURE_XIAOTUI)) {

			list = OperationDB_BodyMeasure.selectDaysFromBodyMeasure(context, userId, currtTime, measureType, sortOrder);
		} else if (measureType.equals(BODYSTEP)) {
			// 步数没有对应的日期数据
		}

		// An empty list is turned into null, so callers need only a null check.
		if (list != null && list.size() > 0) {
			return list;
		}
		return null;
	}

	/**
	 * Counts records per period in the range. If the busiest period holds at least 2 records,
	 * hasData is true and no widened range is set. Otherwise it finds the nearest record before
	 * the earliest and after the latest date, then widens the range toward whichever side is
	 * closer.
	 */
	public static AnalyzeEntity isHasAnalysisData(Context context, long userId, long startTime, long endTime, String measureType, long startDate, long endDate) {
		boolean flag = false;
		List<DaysCount> list_patternAnalysis = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listAnaly(context, userId, startTime, endTime);
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
		Collections.sort(list_patternAnalysis, GOODS_BY_INDATE);
		AnalyzeEntity analyzeEntity = new AnalyzeEntity();
		if (list_patternAnalysis != null && list_patternAnalysis.size() > 0) {
			// 选择天数最多的那一天
			DaysCount daysCount = list_patternAnalysis.get(0);
			// Example: a top count of 1 gives false and falls through to the widening search,
			// while 2 or more returns at once.
			flag = daysCount.getCount() >= 2 ? true : false;
			analyzeEntity.setHasData(flag);
			ElneriaLog.i("sqlit", "flag==" + flag);
			if (flag) {
				return analyzeEntity;
			}
			// Re-sorts by local date so that index 0 and the last index give the earliest and
			// latest dates for the two neighbour lookups.
			Collections.sort(list_patternAnalysis,GOODS_BY_DayCount_localDateEASC);
			// 区间前后最近的数据
			DaysCount olderCount = OperationDB_BodyIndexNew.selectDataByTimeFromBodyIndexOld(context, userId, startDate, list_patternAnalysis.get(0).getLocalDate(), list_patternAnalysis.get(0).getTime_period(), DESC);
			DaysCount newerCount = OperationDB_BodyIndexNew.selectDataByTimeFromBodyIndexNew(context, userId, endDate, list_patternAnalysis.get(list_patternAnalysis.size() - 1).getLocalDate(), list_patternAnalysis.get(list_patternAnalysis.size() - 1).getTime_period(), ASC);

			// 选择最近的
			long chazhi = -1, chazhi2 = -1;
			// The gap is startTime converted from yyyyMMdd minus the older record's local date, in
			// the units of getLocalDate; -1 marks no older record.
			if (olderCount != null) {
				chazhi = DateFormatUtils.getDateStringToLong(
                        "yyyyMMdd", "" + startTime) - olderCount.getLocalDate();
            }
			// The newer record's local date minus endTime converted from yyyyMMdd; -1 marks no
			// newer record.
			if (newerCount != null) {
				chazhi2 = newerCount.getLocalDate()
						- DateFormatUtils.getDateStringToLong(
                        "yyyyMMdd", "" + endTime);
            }

			long[] timePeriods = new long[2];

			// The closer side wins. Example: older gap 3 and newer gap 5 move the start to the
			// older record's date and keep endTime. Equal gaps pick the newer side.
			if (chazhi != -1 && chazhi2 != -1) {
				if (chazhi < chazhi2) {
					timePeriods[0] = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(
							olderCount.getLocalDate(), "yyyyMMdd"));
					timePeriods[1] = endTime;
				} else {
					timePeriods[0] = startTime;
					timePeriods[1] = Long.parseLong(DateFormatUtils
							.changeTimeStampToFormatTime(newerCount.getLocalDate(), "yyyyMMdd"));
				}
			} else if (chazhi == -1 && chazhi2 != -1) {
				timePeriods[0] = startTime;
				timePeriods[1] = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(newerCount.getLocalDate(), "yyyyMMdd"));
			} else if (chazhi2 == -1 && chazhi != -1) {
				timePeriods[0] = Long.parseLong(DateFormatUtils
						.changeTimeStampToFormatTime(olderCount.getLocalDate(), "yyyyMMdd"));
				timePeriods[1] = endTime;
			} else {
				// Neither neighbour was found, so a null range is stored while hasData stays
				// false.
				timePeriods = null;
			}
			analyzeEntity.setStartTimeAndEndTime(timePeriods);
			return analyzeEntity;

		} else {
			analyzeEntity.setHasData(false);
		}
		return analyzeEntity;
	}

    /**
     * Runs fixed-range queries for the current role and logs query timings, extreme values and
     * counts. It reads element 0 of each result.
     */
    public void List() {

        Long currTime = System.currentTimeMillis();
        final List<TrendVule> valueDaysList = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(mContext, app.getCurrentRole().getRole_id(), 20130506,
                20150625, BODYWEIGHT, DESC);
        System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
        // Ascending by value puts the minimum at index 0; the descending sort two lines down then
        // puts the maximum there for the log.
        Collections.sort(valueDaysList, GOODS_BY_INDATEASC);
        float minValue = valueDaysList.get(0).getValue();
        Collections.sort(valueDaysList, GOODS_BY_INDATE_DESC);
        ElneriaLog.i("sqlit", "遍历list找出最大值需要的时间 ==" + (System.currentTimeMillis() - currTime) + "---条数="
                + valueDaysList.size() + "--最大值==" + valueDaysList.get(0).getValue() + " --最小值==" + minValue);

        Long currMiliSecondTime = System.currentTimeMillis();
        final List<BodyIndexEntity> bodyIndexEntities = OperationDB_BodyIndexNew.selectBodyindexByLocalId(mContext, app.getCurrentRole().getRole_id(), 20130506,
                20150625, 1);
        List<BodyIndexEntity> avgList = new ArrayList<BodyIndexEntity>();
        ArrayList<BodyIndexEntity> bodyindexEntities = new ArrayList<BodyIndexEntity>();
        // Groups consecutive entries that share the first bucket entry's local time index and
        // averages each group when the index changes. Example: indices 1, 1, 2 add the average of
        // the two 1s on reaching 2. The final group is averaged after the girth logs.
        bodyindexEntities.add(bodyIndexEntities.get(0));
        for (int i = 1; i < bodyIndexEntities.size(); i++) {
            if (bodyIndexEntities.get(i).getLocalTimeIndex() == bodyindexEntities.get(0).getLocalTimeIndex()) {
                bodyindexEntities.add(bodyIndexEntities.get(i));
            } else {
                avgList.add(BodyIndexEntity.getAvgValueByArrayList(bodyindexEntities));
                bodyindexEntities.clear();
                bodyindexEntities.add(bodyIndexEntities.get(i));
            }
        }


        TrendEntity trendEntity = getMeasurDataDefult(app.getCurrentRole().getRole_id(), MEASURE_CHEST, DESC);
        ElneriaLog.i("sqlit", "查询数据库默认体围count=" + trendEntity.getTredData().size()
                + "--最大值==" + trendEntity.getMaxTrend().getValue()
                + "---最小值==" + trendEntity.getMinTrend().getValue());

        trendEntity = getMeasurData_ByType(app.getCurrentRole().getRole_id(), 20150325, 20150421, MEASURE_CHEST, DESC);
        ElneriaLog.i("sqlit", "查询数据库3天体围count=" + trendEntity.getTredData().size()
                + "--最大值==" + trendEntity.getMaxTrend().getValue()
                + "---最小值==" + trendEntity.getMinTrend().getValue());


        if (bodyindexEntities.size() > 0) {
            avgList.add(BodyIndexEntity.getAvgValueByArrayList(bodyindexEntities));
        }
        // Ascending by body fat, so index 0 is the lowest average fat for the log.
        Collections.sort(avgList, GOODS_BY_INDAT2);
        ElneriaLog.i("sqlit", "查询数据库找出最大值需要的时间 ==" + (System.currentTimeMillis() - currMiliSecondTime) + "--count=="
                + avgList.size() + "---最小值=" + avgList.get(0).getBody_fat());
    }

	/**
	 * Heavier first; used to read the maximum and minimum weight from the two ends of the list.
	 */
	private final Comparator<BodyIndexEntity> Analysis_DESC_WEIGHT = new Comparator<BodyIndexEntity>() {

		@Override
		public int compare(BodyIndexEntity lhs, BodyIndexEntity rhs) {

			try {
				return (lhs.getWeight() > rhs.getWeight() ? -1 : 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * Float.compare with the arguments swapped puts higher fat first and returns 0 for equal
	 * values.
	 */
	private final Comparator<BodyIndexEntity> Analysis_DESC_FAT = new Comparator<BodyIndexEntity>() {

		@Override
		public int compare(BodyIndexEntity lhs, BodyIndexEntity rhs) {
			try {
				return Float.compare(rhs.getBody_fat(), lhs.getBody_fat());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * Orders by local time index, later first.
	 */
	private final Comparator<TrendVule> Analysis_DESC_location_date = new Comparator<TrendVule>() {

		@Override
		public int compare(TrendVule lhs, TrendVule rhs) {
			try {
				return (lhs.getLocal_time_index() > rhs.getLocal_time_index() ? -1 : 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * Orders by local time index, earlier first.
	 */
	private final Comparator<TrendVule> Analysis_ASC_location_date = new Comparator<TrendVule>() {

		@Override
		public int compare(TrendVule lhs, TrendVule rhs) {
			try {
				return (lhs.getLocal_time_index() < rhs.getLocal_time_index() ? -1 : 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * Later local time index first; used to restore date order after the weight and fat sorts.
	 */
	private final Comparator<BodyIndexEntity> Analysis_DESC_BodyIndexDate = new Comparator<BodyIndexEntity>() {

		@Override
		public int compare(BodyIndexEntity lhs, BodyIndexEntity rhs) {
			try {
				return (lhs.getLocalTimeIndex() > rhs.getLocalTimeIndex() ? -1 : 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

    /**
     * Larger value first.
     */
    private final Comparator<TrendVule> GOODS_BY_INDATE_DESC = new Comparator<TrendVule>() {
        @Override
        public int compare(TrendVule lhs, TrendVule rhs) {
            try {
                return (lhs.getValue() > rhs.getValue() ? -1 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    };

    /**
     * Smaller value first.
     */
    private final Comparator<TrendVule> GOODS_BY_INDATEASC = new Comparator<TrendVule>() {
        @Override
        public int compare(TrendVule lhs, TrendVule rhs) {
            try {
                return (lhs.getValue() < rhs.getValue() ? -1 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    };

    /**
     * Lower body fat first.
     */
    private final Comparator<BodyIndexEntity> GOODS_BY_INDAT2 = new Comparator<BodyIndexEntity>() {
        @Override
        public int compare(BodyIndexEntity lhs, BodyIndexEntity rhs) {
            try {
                return (lhs.getBody_fat() < rhs.getBody_fat() ? -1 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    };

    /**
     * 根据身体数据列表生成头尾分析结果
     *
     * @param list
     * @param startTime
     * @param endTime
     * @return
     */

    private TrendAnalysisEntity getTrendAnalysis(List<BodyIndexEntity> list, long startTime, long endTime) {
        // The list is expected newest first: index 0 becomes the last body and the final index the
        // first body. It is sorted in place several times, and the same object is stored in
        // analysis.
        if (list == null) {
            return null;
        }

        if (list.size() <= 0) {
            return null;
        }

        TrendAnalysisEntity analysis = new TrendAnalysisEntity();
        analysis.setStartTime(startTime);
        analysis.setEndTime(endTime);
        analysis.setList(list);

        if (list.size() < 1) {
            return analysis;
        }
        // 起始
        analysis.setFirstBody(list.get(list.size() - 1));
        analysis.setLastBody(list.get(0));
        // 区间天数
        int day = (int) DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp2(endTime, startTime, "yyyyMMdd")  + 1;
        analysis.setDaysPeriod(day);

        // 今天
        int todayFlag = (int) DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
                        System.currentTimeMillis(),
                        DateFormatUtils.getDateStringToLong(
                                "yyyyMMdd",
                                "" + endTime));
        if (todayFlag == 0) {
            analysis.setToday(true);
        } else {
            analysis.setToday(false);
        }

        // Fat and muscle masses are percentage times weight, taken from the newest record, index
        // 0, as the reference.
        float fat = list.get(0).getBody_fat() * list.get(0).getWeight();
        float muscle = list.get(0).getMuscle_race() * list.get(0).getWeight();

        ElneriaLog.i("sqlit", "fistCount weight=" + analysis.getFirstBody().getWeight()
                + " --fat=" + analysis.getFirstBody().getBody_fat() + "---muscle=" + analysis.getFirstBody().getMuscle_race());
        ElneriaLog.i("sqlit", "lastCount weight=" + analysis.getLastBody().getWeight()
                + " --fat=" + analysis.getLastBody().getBody_fat() + "---muscle=" + analysis.getLastBody().getMuscle_race());
        int fatFlag = 0;
        int muscleFlag = 0;
        boolean isSetFatFlag = false;
        boolean isSetMuscleFlag = false;
        // Walks toward older records. The first entry whose mass differs sets the flag: 2 when
        // that older mass is larger, 1 when smaller, and 0 when none differ. Example: newest 20 ×
        // 60 = 1200 and next 21 × 60 = 1260 give fatFlag 2.
        for (int i = 1; i < list.size(); i++) {
            BodyIndexEntity entity = list.get(i);
            //脂肪
            float bodyFat = entity.getBody_fat() * entity.getWeight();
            if (bodyFat != fat && !isSetFatFlag) {
                // 大于为2(增加)，否则为1(减少)
                fatFlag = bodyFat - fat > 0 ? 2 : 1;
                ElneriaLog.i("sqlit", "fatChange weight=" + entity.getWeight()
                        + " --fat=" + entity.getBody_fat() + "---muscle=" + entity.getMuscle_race());
                isSetFatFlag = true;
            }
            //肌肉
            float bodymuscle = entity.getMuscle_race() * entity.getWeight();
            if (bodymuscle != muscle && !isSetMuscleFlag) {
                // 大于为2(增加)，否则为1(减少)
                muscleFlag = bodymuscle - muscle > 0 ? 2 : 1;
                ElneriaLog.i("sqlit", "fatChange weight=" + entity.getWeight()
                        + " --fat=" + entity.getBody_fat() + "---muscle=" + entity.getMuscle_race());
                isSetMuscleFlag = true;
            }

            // Stops once both flags are set; later entries cannot change them.
            if (isSetFatFlag && isSetMuscleFlag) {
                break;
            }
        }
        analysis.setFatFlag(fatFlag);
        analysis.setMuscleFlag(muscleFlag);

        System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
        // The heaviest ends at index 0 and the lightest at the last index. This reorders the
        // caller's list, and the date sort at the end puts it back.
        Collections.sort(list, Analysis_DESC_WEIGHT);
        analysis.setMaxBody(list.get(0));
        analysis.setMinBody(list.get(list.size() - 1));
        ElneriaLog.i("sqlit", "maxBody weight=" + analysis.getMaxBody().getWeight()
                + " --minWeight=" + analysis.getMinBody().getWeight());
        // Same two-ends pattern for the highest and lowest body fat.
        Collections.sort(list, Analysis_DESC_FAT);
        analysis.setFatMaxBody(list.get(0));
        analysis.setFatMinBody(list.get(list.size() - 1));

        // 重新排序
        Collections.sort(list, Analysis_DESC_BodyIndexDate);
        // By here the list is back in descending local time order.
        return analysis;

    }

	/**
	 * Thin wrappers over the helpers' selectStartTime; the overloads differ only in whether period
	 * and sortOrder are forwarded.
	 */
	protected long getFirstDataTimeFromMeasure(long userId, String itemName) {
		return OperationDB_BodyMeasure.selectStartTime(mContext,
				userId, itemName);
	}

	protected long getFirstDataTimeFromMeasure(long userId, String itemName, String sortOrder) {
		return OperationDB_BodyMeasure.selectStartTime(mContext,
				userId, itemName, sortOrder);
	}

	protected long getFirstDataTimeFromBodyInex(long userId, String itemName, int period) {
		return OperationDB_BodyIndexNew.selectStartTime(
                mContext,
				userId, itemName, period);
	}

    protected long getFirstDataTimeFromBodyInex(long userId, String itemName, int period, String sortOrder) {
        return OperationDB_BodyIndexNew.selectStartTime(mContext, userId, itemName, period, sortOrder);
    }

    /**
     * 根据datatype(身体类)，选择period获取对应最大最小值
     * @param userId
     * @param itemName
     * @param period
     * @return
     */
	protected TrendMaxAndMin getMaxAndMinValue( long userId, String itemName, int period) {
    	TrendMaxAndMin maxAndMinEntity = new TrendMaxAndMin();
		// Today as a yyyyMMdd number. It fits in an int, for example 20150625, and is widened to
		// long; the range starts at 0 to cover all data up to today.
		long endTime = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        // Pets always use baby data whatever itemName is. Girth names go to the body-measure
        // store, and everything else gets period averages. The entity created above is replaced by
        // whichever branch runs.
        if (BaseApplication.getInstance().getCurrentRole().isPet()) {
            maxAndMinEntity = DbFactory.getInstance().getBabyDataDbOperate().getBabyMinAndMaxValue(userId, 0, endTime, itemName);
        } else {
            if (itemName.equals(MEASURE_CHEST) || itemName.equals(MEASURE_RUMP) || itemName.equals(MEASURE_THIGH) || itemName.equals(MEASURE_WAIST) ||
                    itemName.equals(MEASURE_SHANGBI) || itemName.equals(MEASURE_XIAOTUI)) {
                maxAndMinEntity = OperationDB_BodyMeasure.getMeasurMinAndMaxValue(mContext, userId, 0, endTime,
                        itemName);
            } else {
				maxAndMinEntity = OperationDB_BodyIndexNew.selectPeriodAvgFromBodyIndex_MaxOrMin(mContext, userId, 0, endTime, itemName, period);
			}
        }

		return maxAndMinEntity;
    }

    /**
     * 根据围度类型，获取对应最大最小值
     * @param userId
     * @param itemName
     * @return
     */
    protected TrendMaxAndMin getMaxAndMinValue( long userId,int itemName) {
		TrendMaxAndMin maxAndMinEntity = new TrendMaxAndMin();
		long endTime = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        // Always queries the body-measure store with a numeric girth code from 1 through 12, over
        // the range 0 up to today.
        maxAndMinEntity = OperationDB_BodyMeasure.getMeasurMinAndMaxValue(mContext, userId, 0, endTime, itemName);
		return maxAndMinEntity;
    }
}
