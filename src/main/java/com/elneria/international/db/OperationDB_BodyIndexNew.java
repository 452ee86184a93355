/*
 * Reads and aggregates body-composition measurements from the SQLite table BodyIndex for one
 * role_id. It turns them into per-day trend points, per-period day counts, max/min ranges and full
 * entity rows, and it updates anchor values on a single row by id. Most queries collapse rows with
 * GROUP BY local_time_index so each distinct index yields one point, and most keep only rows whose
 * abnormal_flag is 0. The list builders and keyword dispatchers call the single-query methods and
 * assemble DaysCount, TrendVule or TrendMaxAndMin results. Values are read back through
 * getColumnIndex using the exact SELECT expression text, so each select expression and its lookup
 * key must stay identical.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.BodyIndexEntity;
import com.elneria.international.model.trend.DateEntity;
import com.elneria.international.model.trend.DaysCount;
import com.elneria.international.model.trend.TrendMaxAndMin;
import com.elneria.international.model.trend.TrendVule;
import com.elneria.international.utils.ElneriaLog;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and two constants, so there is no instance state; most methods are
 * static synchronized, so they serialize on the class lock, and a nested call from one of them
 * into another re-enters that lock.
 */
public class OperationDB_BodyIndexNew extends OperationDB {
    /**
     * Expression template whose %s is a percentage column: the weight-weighted mean of that
     * column, times the mean weight, divided by 100, which turns the share into a weight amount.
     * Example: rows (weight 60, body_fat 20) and (80, 25) give 3200/140 ≈ 22.857, times average
     * weight 70, divided by 100 ≈ 16.0. The formatted text also becomes a result column name.
     */
    private static final String AVG_SQL = "sum(%s*weight)/sum(weight)*avg(weight)/100";
    /**
     * Logger tag, so the SQL lines logged here carry this class's simple name.
     */
    private static final String TAG = OperationDB_BodyIndexNew.class.getSimpleName();

    /**
     * 得到第几天的数据
     *
     * @param mContext
     * @param userID
     * @param currentTime 当前时间
     * @param field       要查询的字段
     * @param limit       天数
     * @return
     */
    public synchronized static long selectLocal_time_indexFromBodyIndex(Context mContext, long userID, long currentTime, String field, int limit) {
        // Finds the oldest of the latest `limit` distinct local_time_index values at or before
        // currentTime where field is positive, which is the start of a window holding `limit`
        // measured days. Example: indexes 10, 12, 15, 16 with limit 3 come back as 16, 15, 12, and
        // the last row yields 12. With only two matching indexes, the older one is returned.
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        // GROUP BY without an aggregate makes each index appear once, so the limit counts days
        // rather than measurements; field is inserted into the SQL as a column name.
        String sql = "select local_time_index from BodyIndex where role_id=" + userID + " and " + field + ">0" + " and abnormal_flag=0 and local_time_index<=" + currentTime + " group by (local_time_index) order by local_time_index desc limit " + limit;
        Cursor cursor = db.rawQuery(sql, null);
        // Moving to the last row of the descending result picks the smallest returned index; the
        // count check below handles the empty case, which returns -1.
        cursor.moveToLast();
        if (cursor.getCount() <= 0) {
            cursor.close();
            return -1;
        }
        long i = cursor.getLong(0);
        cursor.close();
        return i;
    }

    /**
     * Same windowing as selectLocal_time_indexFromBodyIndex, but the measured-day condition is
     * fixed to body_fat>0 instead of a caller-chosen field.
     */
    public synchronized static long selectLocal_time_indexFromBodyIndex_analysis(Context mContext, long userID, long currentTime, int limit) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "select local_time_index from BodyIndex where role_id=" + userID + " and abnormal_flag=0 and body_fat>0 and local_time_index<=" + currentTime + " group by (local_time_index) order by local_time_index desc limit " + limit;
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToLast();
        if (cursor.getCount() <= 0) {
            cursor.close();
            return -1;
        }
        long i = cursor.getLong(0);
        cursor.close();
        return i;
    }

    /**
     * 得到第几天的数据
     *
     * @param mContext
     * @param userID
     * @param currentTime 当前时间
     * @param field       要查询的字段
     * @return
     */
    public synchronized static List<DaysCount> selectCountFromBodyIndex_listDefault(Context mContext, long userID, long currentTime, String field) {
        // Takes the start of the latest 7 measured days for field as the lower bound. When no day
        // qualifies, -1 becomes the lower bound, so the counts cover every index from -1 up to
        // currentTime.
        long startTime = selectLocal_time_indexFromBodyIndex(mContext, userID, currentTime, field, 7);
        return selectCountFromBodyIndex_list(mContext, userID, startTime, currentTime);
    }

    /**
     * Analysis variant: it builds the same 7-day window, returns an empty list when no day
     * qualifies, and counts only body_fat>0 days per period through
     * selectCountFromBodyIndex_listAnaly.
     */
    public synchronized static List<DaysCount> selectCountFromBodyIndex_listDefaultAnalysis(Context mContext, long userID, long currentTime, String field) {
        long startTime = selectLocal_time_indexFromBodyIndex(mContext, userID, currentTime, field, 7);
        if (startTime == -1) {
            return new ArrayList<>();
        }
        // When the application or its current user is absent, the window start stays as computed.
        ElneriaApplication mApplication = AppUtil.getApp(mContext);
        if (mApplication != null && mApplication.getCurrentUser() != null) {
            if (mApplication.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {
                // The user's timestamp is formatted with the pattern yyyyMMdd and parsed to a long
                // so it can be compared with local_time_index. A later value moves the window
                // start forward: with abstract values, startTime 100 and a parsed 150 start the
                // counts at 150, while 90 would leave 100.
                long time = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(mApplication.getCurrentUser().getNoLatinTohasLatinTimeStamp(), "yyyyMMdd"));
                if (time > startTime) {
                    startTime = time;
                }
            }
        }
        // Counting starts at the possibly raised start, so days before that user timestamp are
        // left out.
        return selectCountFromBodyIndex_listAnaly(mContext, userID, startTime, currentTime);
    }

    /**
     * 查询各时间段的数据笔数
     *
     * @param mContext
     * @param userID
     * @param maxTimeIndex
     * @param minTimeIndex
     * @return
     */
    public synchronized static List<DaysCount> selectCountFromBodyIndex_list(Context mContext, long userID, long minTimeIndex, long maxTimeIndex) {
        // Builds one DaysCount for each trend_time_period value 0 to 4 that has at least one
        // qualifying day in [minTimeIndex, maxTimeIndex]. Periods without data are omitted, so the
        // list holds zero to five entries in period order.
        List<DaysCount> countList = new ArrayList<>();
        // The loop variable is a trend_time_period value, not a day. The cases differ only in the
        // period queried and the sortingIndex assigned.
        for (int day = 0; day < 5; day++) {
            DaysCount daysCount = new DaysCount();
            switch (day) {
                case 0:
                    // Two queries run for each period even when the first finds nothing; only a
                    // positive day count adds the entry.
                    int periodSyn = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 0);
                    // Both counts cover the same rows. count is the number of distinct
                    // local_time_index values, while weightCount adds up the rows behind them.
                    // Example: three measurements on one day and two on another give count 2 and
                    // weightCount 5.
                    int weightCount = OperationDB_BodyIndexNew.selectWeightCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 0);
                    if (periodSyn > 0) {
                        daysCount.setTime_period(0);
                        // sortingIndex maps period to rank as 0→0, 1→2, 2→1, 3→4, 4→3; the list
                        // itself stays in period order and the rank is only stored.
                        daysCount.setSortingIndex(0);
                        daysCount.setWeightCount(weightCount);
                        daysCount.setCount(periodSyn);
                        // startTime records the window's lower bound, not the first day found in
                        // this period.
                        daysCount.setStartTime(minTimeIndex);
                        countList.add(daysCount);
                    }
                    break;
                case 1:
                    int periodNot = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 1);
                    int week = OperationDB_BodyIndexNew.selectWeightCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 1);
                    if (periodNot > 0) {
                        daysCount.setTime_period(1);
                        daysCount.setSortingIndex(2);
                        daysCount.setStartTime(minTimeIndex);
                        daysCount.setWeightCount(week);
                        daysCount.setCount(periodNot);
                        countList.add(daysCount);
                    }
                    break;
                case 2:
                    int periodPart = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 2);
                    int halfMonth = OperationDB_BodyIndexNew.selectWeightCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 2);
                    if (periodPart > 0) {
                        daysCount.setTime_period(2);
                        daysCount.setSortingIndex(1);
                        daysCount.setStartTime(minTimeIndex);
                        daysCount.setCount(periodPart);
                        daysCount.setWeightCount(halfMonth);
                        countList.add(daysCount);
                    }
                    break;
                case 3:
                    int periodAll = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 3);
                    int month = OperationDB_BodyIndexNew.selectWeightCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 3);
                    if (periodAll > 0) {
                        daysCount.setTime_period(3);
                        daysCount.setSortingIndex(4);
                        daysCount.setStartTime(minTimeIndex);
                        daysCount.setCount(periodAll);
                        daysCount.setWeightCount(month);
                        countList.add(daysCount);
                    }
                    break;
                case 4:
                    int periodAAA = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 4);
                    int year = OperationDB_BodyIndexNew.selectWeightCountFromBodyIndex(mContext, userID, minTimeIndex, maxTimeIndex, 4);
                    if (periodAAA > 0) {
                        daysCount.setTime_period(4);
                        daysCount.setSortingIndex(3);
                        daysCount.setStartTime(minTimeIndex);
                        daysCount.setCount(periodAAA);
                        daysCount.setWeightCount(year);
                        countList.add(daysCount);
                    }
                    break;
            }
        }
        return countList;
    }

    /**
     * Same period loop as selectCountFromBodyIndex_list, but it fills only count through
     * selectCountFromBodyIndexTrend; weightCount is never set on these entries.
     */
    public synchronized static List<DaysCount> selectCountFromBodyIndex_listTrend(Context mContext, long userID, long minTimeIndex, long maxTimeIndex) {
        List<DaysCount> countList = new ArrayList<>();
        for (int day = 0; day < 5; day++) {
            DaysCount daysCount = new DaysCount();
            switch (day) {
                case 0:
                    int periodSyn = OperationDB_BodyIndexNew.selectCountFromBodyIndexTrend(mContext, userID, minTimeIndex, maxTimeIndex, 0);
                    if (periodSyn > 0) {
                        // Ranks follow the same mapping as the other builders: 0→0, 1→2, 2→1, 3→4,
                        // 4→3.
                        daysCount.setTime_period(0);
                        daysCount.setSortingIndex(0);
                        daysCount.setCount(periodSyn);
                        daysCount.setStartTime(minTimeIndex);
                        countList.add(daysCount);
                    }
                    break;
                case 1:
                    int periodNot = OperationDB_BodyIndexNew.selectCountFromBodyIndexTrend(mContext, userID, minTimeIndex, maxTimeIndex, 1);
                    if (periodNot > 0) {
                        daysCount.setTime_period(1);
                        daysCount.setSortingIndex(2);
                        daysCount.setStartTime(minTimeIndex);
                        daysCount.setCount(periodNot);
                        countList.add(daysCount);
                    }
                    break;
                case 2:
                    int periodPart = OperationDB_BodyIndexNew.selectCountFromBodyIndexTrend(mContext, userID, minTimeIndex, maxTimeIndex, 2);
                    if (periodPart > 0) {
                        daysCount.setTime_period(2);
                        daysCount.setSortingIndex(1);
                        daysCount.setStartTime(minTimeIndex);
                        daysCount.setCount(periodPart);
                        countList.add(daysCount);
                    }
                    break;
                case 3:
                    int periodAll = OperationDB_BodyIndexNew.selectCountFromBodyIndexTrend(mContext, userID, minTimeIndex, maxTimeIndex, 3);
                    if (periodAll > 0) {
                        daysCount.setTime_period(3);
                        daysCount.setSortingIndex(4);
                        daysCount.setStartTime(minTimeIndex);
                        daysCount.setCount(periodAll);
                        countList.add(daysCount);
                    }
                    break;
                case 4:
                    int periodAAA = OperationDB_BodyIndexNew.selectCountFromBodyIndexTrend(mContext, userID, minTimeIndex, maxTimeIndex, 4);
                    if (periodAAA > 0) {
                        daysCount.setTime_period(4);
                        daysCount.setSortingIndex(3);
                        daysCount.setStartTime(minTimeIndex);
                        daysCount.setCount(periodAAA);
                        countList.add(daysCount);
                    }
                    break;
            }
        }
        return countList;
    }

    /**
     * Dispatches on the metric name. weight yields per-day average weight, while body_fat and
     * muscle_race yield per-day weighted percentages plus the AVG_SQL figure. Any other keyword
     * returns null rather than an empty list, and a null keyword throws from equals.
     */
    public synchronized static List<TrendVule> selectDaysAvgFromBodyIndex(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, String orderASC) {
        List<TrendVule> listWeights = null;
        if (keyWords.equals("weight")) {
            listWeights = OperationDB_BodyIndexNew.selectDaysWeightAvgFromBodyIndex(mContext, userID, dateStartTime, dateEndTime, "avg(weight)", orderASC);
        } else if (keyWords.equals("body_fat")) {
            listWeights = OperationDB_BodyIndexNew.selectDaysFatOrMuscle(mContext, userID, dateStartTime, dateEndTime, "body_fat", orderASC);
        } else if (keyWords.equals("muscle_race")) {
            listWeights = OperationDB_BodyIndexNew.selectDaysFatOrMuscle(mContext, userID, dateStartTime, dateEndTime, "muscle_race", orderASC);
        }
        return listWeights;
    }

    /**
     * maxOrMin is a full SQL expression such as avg(weight). It serves as the selected column and
     * also as the lookup name in cursorToBodyIndexEntity, so both texts must match exactly. The
     * result has one TrendVule per local_time_index in [dateStartTime, dateEndTime], sorted by
     * orderASC, which is inserted as the sort direction.
     */
    public synchronized static List<TrendVule> selectDaysWeightAvgFromBodyIndex(Context mContext, long userID, long dateStartTime, long dateEndTime, String maxOrMin, String orderASC) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "select " + maxOrMin + ",local_time_index from BodyIndex where role_id=" + userID + " and abnormal_flag=0" + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index) order by local_time_index " + orderASC;
        List<TrendVule> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        // An empty result skips the loop and returns an empty list, not null.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor, maxOrMin, mContext));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * For each day, value is the weight-weighted mean of the keyword column and second_value is
     * the AVG_SQL figure; only rows with a positive keyword value count. Example: a day with
     * (weight 60, body_fat 20) and (80, 25) gives value ≈ 22.857 and second_value ≈ 16.0.
     */
    public synchronized static List<TrendVule> selectDaysFatOrMuscle(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, String orderASC) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String fatAvg1 = AVG_SQL;
        // String.format inserts the column name into the template; the same formatted text is the
        // result column name read back below.
        fatAvg1 = String.format(fatAvg1, keyWords);
        String sql = "select sum(" + keyWords + "*weight)/sum(weight), " + fatAvg1 + " ,local_time_index from BodyIndex where role_id=" + userID + " and " + keyWords + ">0 and abnormal_flag=0" + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index) order by local_time_index " + orderASC;
        List<TrendVule> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        // The full SQL and the row count are logged on every call.
        Logger.t(TAG).i("sql==" + sql + " cursorCount=" + cursor.getCount());
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The first key is rebuilt with the same text as the first select expression, so
                // getColumnIndex finds that column.
                list.add(cursorToBodyIndexEntity(cursor, "sum(" + keyWords + "*weight)/sum(weight)", fatAvg1, mContext));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the largest and smallest per-day value of maxOrMin over the range. The inner query
     * yields one value per local_time_index, and the outer query takes max and min over that
     * column. Example: day averages 70, 72 and 69 give max 72 and min 69.
     */
    public synchronized static TrendMaxAndMin selectWeigtAvgFromBodyIndex_MaxOrMin(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, int timePeriod, String maxOrMin) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql;
        // timePeriod 5 drops the trend_time_period filter and covers all periods; any other value
        // restricts the query to that period.
        if (timePeriod == 5) {
            // The inner column is named after its expression text, so the outer query refers to it
            // as a double-quoted identifier such as "avg(weight)".
            sql = "select max(\"" + maxOrMin + "\") ,min(\"" + maxOrMin + "\") from (select " + maxOrMin + " from BodyIndex where role_id=" + userID + " and abnormal_flag = 0" + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index)) ";
        } else {
            sql = "select max(\"" + maxOrMin + "\") ,min(\"" + maxOrMin + "\") from (select " + maxOrMin + " from BodyIndex where role_id=" + userID + " and abnormal_flag = 0 and trend_time_period=" + timePeriod + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index)) ";
        }
        Cursor cursor = db.rawQuery(sql, null);
        TrendMaxAndMin t = new TrendMaxAndMin();
        if (cursor.getCount() > 0) {
            // An aggregate query without GROUP BY produces a single row, so the loop sets the
            // values once.
            while (cursor.moveToNext()) {
                // The outer columns are named by their text, for example max("avg(weight)"), so
                // each lookup key repeats the select text character for character.
                float max = cursor.getFloat(cursor.getColumnIndex("max(\"" + maxOrMin + "\")"));
                float min = cursor.getFloat(cursor.getColumnIndex("min(\"" + maxOrMin + "\")"));
                t.setMaxValue(max);
                t.setMinValue(min);
            }
        }
        cursor.close();
        return t;
    }

    /**
     * Computes max and min across days for two per-day expressions at once: fatAvg fills maxValue
     * and minValue, and muscleMax fills maxValue_second and minValue_second. Rows must have
     * body_fat>0 whichever metric the expressions use.
     */
    public synchronized static TrendMaxAndMin selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, int timePeriod, String fatAvg, String muscleMax) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql;
        // As in the weight variant, 5 means all trend periods.
        if (timePeriod == 5) {
            sql = "select max(\"" + fatAvg + "\") ,min(\"" + fatAvg + "\"),max(\"" + muscleMax + "\"),min(\"" + muscleMax + "\") from (select " + fatAvg + "," + muscleMax + " from BodyIndex where role_id=" + userID + " and body_fat >0 and abnormal_flag = 0" + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index)) ";
        } else {
            sql = "select max(\"" + fatAvg + "\") ,min(\"" + fatAvg + "\"),max(\"" + muscleMax + "\"),min(\"" + muscleMax
                    + "\") from (select " + fatAvg + "," + muscleMax + " from BodyIndex where role_id=" + userID + " and body_fat >0 and abnormal_flag = 0" + " and trend_time_period= " + timePeriod + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index))";
        }
        Cursor cursor = db.rawQuery(sql, null);
        TrendMaxAndMin t = new TrendMaxAndMin();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Each key wraps the inner expression text in quotes, matching the naming of the
                // outer select.
                float max = cursor.getFloat(cursor.getColumnIndex("max(\"" + fatAvg + "\")"));
                float min = cursor.getFloat(cursor.getColumnIndex("min(\"" + fatAvg + "\")"));
                float max1 = cursor.getFloat(cursor.getColumnIndex("max(\"" + muscleMax + "\")"));
                float min1 = cursor.getFloat(cursor.getColumnIndex("min(\"" + muscleMax + "\")"));
                t.setMaxValue(max);
                t.setMinValue(min);
                t.setMaxValue_second(max1);
                t.setMinValue_second(min1);
            }
        }
        cursor.close();
        return t;
    }

    /**
     * Picks the per-day expressions for a metric and delegates. weight uses avg(weight); body_fat
     * and muscle_race use their weighted mean plus the AVG_SQL figure. An unknown keyword returns
     * null.
     */
    public synchronized static TrendMaxAndMin selectPeriodAvgFromBodyIndex_MaxOrMin(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, int timePeriod) {
        TrendMaxAndMin listWeights = null;
        if (keyWords.equals("weight")) {
            listWeights = OperationDB_BodyIndexNew.selectWeigtAvgFromBodyIndex_MaxOrMin(mContext, userID, dateStartTime, dateEndTime, keyWords, timePeriod, "avg(weight)");
        } else if (keyWords.equals("body_fat")) {
            // The weighted-mean expression is passed as text. The callee uses the same string for
            // the inner column, the outer quoted reference and the cursor lookup.
            String fatAvg = "sum(body_fat*weight)/sum(weight)";

            listWeights = OperationDB_BodyIndexNew.selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(mContext, userID, dateStartTime, dateEndTime, keyWords, timePeriod, fatAvg,
                    String.format(AVG_SQL, "body_fat"));
        } else if (keyWords.equals("muscle_race")) {
            String fatAvg = "sum(muscle_race*weight)/sum(weight)";
            listWeights = OperationDB_BodyIndexNew.selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(mContext, userID, dateStartTime, dateEndTime, keyWords, timePeriod, fatAvg,
                    String.format(AVG_SQL, "muscle_race"));
        }
        return listWeights;
    }

    /**
     * Period-restricted counterpart of selectDaysAvgFromBodyIndex. It uses the same keyword
     * dispatch, with every query also filtered by trend_time_period, and unknown keywords return
     * null.
     */
    public synchronized static List<TrendVule> selectPeriodAvgFromBodyIndex(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, int timePeriod, String orderASC) {
        List<TrendVule> listWeights = null;
        if (keyWords.equals("weight")) {
            listWeights = OperationDB_BodyIndexNew.selectPeriodWeightAvgFromBodyIndex(mContext, userID, dateStartTime, dateEndTime, "avg(weight)", timePeriod, orderASC);
        } else if (keyWords.equals("body_fat")) {
            listWeights = OperationDB_BodyIndexNew.selectPeriodFatOrMuscleAvgFromBodyIndex(mContext, userID, dateStartTime, dateEndTime, "body_fat", timePeriod, orderASC);
        } else if (keyWords.equals("muscle_race")) {
            listWeights = OperationDB_BodyIndexNew.selectPeriodFatOrMuscleAvgFromBodyIndex(mContext, userID, dateStartTime, dateEndTime, "muscle_race", timePeriod, orderASC);
        }
        return listWeights;
    }

    /**
     * Like selectDaysWeightAvgFromBodyIndex with an added trend_time_period filter. timePeriod is
     * compared directly here, with no all-periods case.
     */
    public synchronized static List<TrendVule> selectPeriodWeightAvgFromBodyIndex(Context mContext, long userID, long dateStartTime, long dateEndTime, String maxOrMin, int timePeriod, String orderASC) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "select " + maxOrMin + ",local_time_index from BodyIndex where role_id=" + userID + " and abnormal_flag = 0 and trend_time_period=" + timePeriod + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index) order by local_time_index " + orderASC;
        List<TrendVule> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor, maxOrMin, mContext));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Period-restricted counterpart of selectDaysFatOrMuscle: value is the per-day weighted mean
     * of keyWords and second_value the AVG_SQL figure, taken from rows with keyWords>0 in the
     * given period.
     */
    public synchronized static List<TrendVule> selectPeriodFatOrMuscleAvgFromBodyIndex(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, int timePeriod, String orderASC) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String fatAvg = AVG_SQL;
        fatAvg = String.format(fatAvg, keyWords);
        String sql = "select sum(" + keyWords + "*weight)/sum(weight), " + fatAvg + ", local_time_index from BodyIndex where role_id=" + userID + " and " + keyWords + ">0 and abnormal_flag = 0 and " + "trend_time_period=" + timePeriod + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index) order by local_time_index " + orderASC;
        List<TrendVule> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor, "sum(" + keyWords + "*weight)/sum(weight)", fatAvg, mContext));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Lists each distinct local_time_index in the range where keyWords is positive, as DateEntity
     * objects whose dateTime holds the index, sorted by orderASC.
     */
    public synchronized static List<DateEntity> selectDaysFromBodyIndex(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, String orderASC) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "select local_time_index from BodyIndex where role_id=" + userID + " and abnormal_flag=0 and " + keyWords + ">0 and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by local_time_index order by local_time_index " + orderASC;

        List<DateEntity> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntityToDateEntity(cursor, "local_time_index"));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Produces one BodyIndexEntity per day in the period. Each holds that day's averages of
     * weight, basic_metabolism and skeletal_muscle plus the weight-weighted means of muscle_race
     * and body_fat, taken from rows with body_fat>0 and abnormal_flag 0.
     */
    public synchronized static List<BodyIndexEntity> selectAnalysisData(Context mContext, long userID, long dateStartTime, long dateEndTime, int timePeriod, String orderASC) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        // The aggregate expressions have no aliases, so cursorToBodyIndexEntityAnalysis looks them
        // up by this exact text; changing one side requires changing the other.
        String sql = "select avg(weight),avg(basic_metabolism),avg(skeletal_muscle),sum(muscle_race*weight)/sum(weight),sum(body_fat*weight)/sum(weight),local_time_index from BodyIndex where role_id=" + userID + " and trend_time_period=" + timePeriod + " and body_fat>0 and abnormal_flag=0" + " and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " group by(local_time_index) order by local_time_index " + orderASC;
        List<BodyIndexEntity> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntityAnalysis(cursor));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Reads the column named key as a float into value and local_time_index into the TrendVule;
     * the cursor must contain both columns.
     */
    public synchronized static TrendVule cursorToBodyIndexEntity(Cursor cursor, String key, Context mContext) {
        TrendVule bodyIndexEntity = new TrendVule();
        bodyIndexEntity.setValue(cursor.getFloat(cursor.getColumnIndex(key)));
        bodyIndexEntity.setLocal_time_index(cursor.getLong(cursor
                .getColumnIndex("local_time_index")));
        return bodyIndexEntity;
    }

    /**
     * Two-value form: key fills value and key2 fills second_value, both read as floats.
     */
    public synchronized static TrendVule cursorToBodyIndexEntity(Cursor cursor, String key, String key2, Context mContext) {
        TrendVule bodyIndexEntity = new TrendVule();
        bodyIndexEntity.setValue(cursor.getFloat(cursor.getColumnIndex(key)));
        bodyIndexEntity.setSecond_value(cursor.getFloat(cursor.getColumnIndex(key2)));
        bodyIndexEntity.setLocal_time_index(cursor.getLong(cursor
                .getColumnIndex("local_time_index")));
        return bodyIndexEntity;
    }

    /**
     * Maps one row of selectAnalysisData by its expression-named columns. The basic_metabolism
     * average is read with getInt, so it is stored as an integer.
     */
    public synchronized static BodyIndexEntity cursorToBodyIndexEntityAnalysis(Cursor cursor) {
        BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
        bodyIndexEntity.setWeight(cursor.getFloat(cursor
                .getColumnIndex("avg(weight)")));
        bodyIndexEntity.setBody_fat(cursor.getFloat(cursor
                .getColumnIndex("sum(body_fat*weight)/sum(weight)")));
        bodyIndexEntity.setMuscle_race(cursor.getFloat(cursor
                .getColumnIndex("sum(muscle_race*weight)/sum(weight)")));
        bodyIndexEntity.setSkeletal_muscle(cursor.getFloat(cursor.getColumnIndex("avg(skeletal_muscle)")));
        bodyIndexEntity.setBmr(cursor.getInt(cursor.getColumnIndex("avg(basic_metabolism)")));
        bodyIndexEntity.setLocalTimeIndex(cursor.getLong(cursor
                .getColumnIndex("local_time_index")));
        return bodyIndexEntity;
    }

    /**
     * 得到时间数据
     *
     * @param cursor
     * @param key
     * @return
     */
    public synchronized static DateEntity cursorToBodyIndexEntityToDateEntity(Cursor cursor, String key) {
        // key names the column holding the index; the callers shown pass local_time_index.
        DateEntity bodyIndexEntity = new DateEntity();
        bodyIndexEntity.setDateTime(cursor.getLong(cursor
                .getColumnIndex(key)));
        return bodyIndexEntity;
    }

    /**
     * Counts distinct local_time_index values in [dateStartTime, dateEndTime] for the role and
     * period, among rows with abnormal_flag 0. The SQL is identical to selectCountFromBodyIndex.
     */
    public synchronized static int selectCountFromBodyIndexTrend(Context context, long userID, long dateStartTime, long dateEndTime, int timePeriod) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select local_time_index from BodyIndex  where role_id=" + userID + " and abnormal_flag=0 and local_time_index<=" + dateEndTime + " and local_time_index>=" + dateStartTime + " and trend_time_period=" + timePeriod + " group by (local_time_index)";
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        // Moving the cursor does not change its row count, so the second read returns the same
        // count.
        cursor.moveToPosition(count);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 查询某时间段数据笔数
     *
     * @param context
     * @param userID
     * @param dateStartTime
     * @param dateEndTime
     * @param timePeriod
     * @return
     */
    public synchronized static int selectCountFromBodyIndex(Context context, long userID, long dateStartTime, long dateEndTime, int timePeriod) {
        // The result is the number of grouped rows, meaning distinct days; it is zero when nothing
        // matches.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select local_time_index from BodyIndex  where role_id=" + userID + " and abnormal_flag=0 and local_time_index<=" + dateEndTime + " and local_time_index>=" + dateStartTime + " and trend_time_period=" + timePeriod + " group by (local_time_index)";


        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.moveToPosition(count);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 查询某时间段的称重总笔数
     *
     * @param context
     * @param userID
     * @param dateStartTime 开始时间
     * @param dateEndTime   结束时间
     * @param timePeriod
     * @return
     */
    public synchronized static int selectWeightCountFromBodyIndex(Context context, long userID, long dateStartTime, long dateEndTime, int timePeriod) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();

        // The inner query counts rows per local_time_index and the outer sum adds them, giving the
        // number of matching rows in the range. Example: indexes with 3, 1 and 2 rows give 6.
        String sql = "select sum(num) as weightcount from ( select count(local_time_index) as num from BodyIndex  where role_id=" + userID + " and abnormal_flag=0 and local_time_index<=" + dateEndTime + " and local_time_index>=" + dateStartTime + " and trend_time_period=" + timePeriod + " group by (local_time_index) )";
        Cursor cursor = db.rawQuery(sql, null);
        // -1 remains only if the cursor has no row to move to.
        int count = -1;
        if (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("weightcount"));
        }
        cursor.close();
        return count;
    }


    /**
     * Analysis counterpart of selectCountFromBodyIndex_list. For each period 0 to 4, the
     * six-argument selectCountFromBodyIndex fills the DaysCount's count and localDate, and the
     * entry is kept only when that count is positive.
     */
    public synchronized static List<DaysCount> selectCountFromBodyIndex_listAnaly(Context mContext, long userID, long minTimeIndex, long maxTimeIndex) {
        List<DaysCount> countList = new ArrayList<>();
        for (int day = 0; day < 5; day++) {
            DaysCount daysCount = new DaysCount();
            switch (day) {
                case 0:
                    // Passing daysCount lets the query store count and localDate on it before the
                    // period and rank are set here. A period without data returns -1, and its
                    // object is dropped.
                    int periodSyn = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, daysCount, userID, minTimeIndex, maxTimeIndex, 0);
                    if (periodSyn > 0) {
                        daysCount.setTime_period(0);
                        daysCount.setSortingIndex(0);
                        daysCount.setStartTime(minTimeIndex);
                        countList.add(daysCount);
                    }
                    break;
                case 1:
                    int periodNot = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, daysCount, userID, minTimeIndex, maxTimeIndex, 1);
                    if (periodNot > 0) {
                        daysCount.setTime_period(1);
                        daysCount.setSortingIndex(2);
                        daysCount.setStartTime(minTimeIndex);
                        countList.add(daysCount);
                    }
                    break;
                case 2:
                    int periodPart = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, daysCount, userID, minTimeIndex, maxTimeIndex, 2);
                    if (periodPart > 0) {
                        daysCount.setTime_period(2);
                        daysCount.setSortingIndex(1);
                        daysCount.setStartTime(minTimeIndex);
                        countList.add(daysCount);
                    }
                    break;
                case 3:
                    int periodAll = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, daysCount, userID, minTimeIndex, maxTimeIndex, 3);
                    if (periodAll > 0) {
                        daysCount.setTime_period(3);
                        daysCount.setSortingIndex(4);
                        daysCount.setStartTime(minTimeIndex);
                        countList.add(daysCount);
                    }
                    break;
                case 4:
                    int periodAAA = OperationDB_BodyIndexNew.selectCountFromBodyIndex(mContext, daysCount, userID, minTimeIndex, maxTimeIndex, 4);
                    if (periodAAA > 0) {
                        daysCount.setTime_period(4);
                        daysCount.setSortingIndex(3);
                        daysCount.setStartTime(minTimeIndex);
                        countList.add(daysCount);
                    }
                    break;
            }
        }
        return countList;
    }

    /**
     * 按时间段获取分析数据的笔数，并记录第一条的时间
     */
    public synchronized static int selectCountFromBodyIndex(Context context, DaysCount daysCount, long userID, long dateStartTime, long dateEndTime, int timePeriod) {
        // Counts distinct body_fat>0 days in the range and period, and stores that count and the
        // local_time_index of the first returned row on daysCount. It returns the count, or -1
        // with daysCount untouched when there are no rows.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select local_time_index from BodyIndex  where role_id=" + userID + " and body_fat>0 and abnormal_flag=0 and local_time_index<=" + dateEndTime + " and local_time_index>=" + dateStartTime + " and trend_time_period=" + timePeriod + " group by (local_time_index)";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            int count = cursor.getCount();
            daysCount.setCount(count);
            daysCount.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time_index")));
            cursor.close();
            return count;
        } else {
            cursor.close();
            return -1;
        }
    }

    /**
     * 按类型选取对应数据列表
     *
     * @param mContext
     * @param userID
     * @param dateStartTime
     * @param dateEndTime
     * @param timePeriod
     * @return
     */
    public synchronized static List<BodyIndexEntity> selectBodyindexByLocalId(Context mContext, long userID, long dateStartTime, long dateEndTime, int timePeriod) {
        // timePeriod here picks a filter, not a trend period. 0 returns every row up to
        // dateEndTime whatever its abnormal_flag; 1 returns body_fat>0 rows with abnormal_flag 0
        // in [dateStartTime, dateEndTime], newest first; 2 returns rows with a non-zero
        // abnormal_flag up to dateEndTime.
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = null;
        List<BodyIndexEntity> tmpLocalId = new ArrayList<BodyIndexEntity>();
        Cursor cursor;
        switch (timePeriod) {
            case 0:
                sql = "select * from BodyIndex where local_time_index<=" + dateEndTime + " AND role_id = " + userID;
                break;
            case 1:
                sql = "select * from BodyIndex where body_fat>0 and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime + " AND role_id = " + userID + " AND abnormal_flag = 0 order by local_time_index desc";
                break;
            case 2:
                sql = "select * from BodyIndex where local_time_index<=" + dateEndTime + " AND role_id = " + userID + " AND abnormal_flag != 0";
                break;
        }
        // The queries use select * because the private cursorToBodyIndexEntity reads every column
        // by name.
        cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            tmpLocalId.add(cursorToBodyIndexEntity(cursor));
        }
        cursor.close();
        return tmpLocalId;
    }

    /**
     * 将当前行转换为体重数据
     *
     * @param cursor
     * @return
     */
    private synchronized static BodyIndexEntity cursorToBodyIndexEntity(Cursor cursor) {
        // Copies each mapped BodyIndex column of the current row into a BodyIndexEntity. Lookups
        // are by name, so the cursor must expose all these columns, as select * does.
        BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
        bodyIndexEntity.setLocalId(cursor.getLong(cursor
                .getColumnIndex("id")));
        bodyIndexEntity.setWeight(cursor.getFloat(cursor
                .getColumnIndex("weight")));
        bodyIndexEntity.setBody_fat(cursor.getFloat(cursor
                .getColumnIndex("body_fat")));
        bodyIndexEntity.setInfat(cursor.getInt(cursor.getColumnIndex("visceral_fat_level")));
        bodyIndexEntity.setMuscle_race(cursor.getFloat(cursor.getColumnIndex("muscle_race")));
        bodyIndexEntity.setSkeletal_muscle(cursor.getFloat(cursor.getColumnIndex("skeletal_muscle")));
        bodyIndexEntity.setBody_age(cursor.getFloat(cursor.getColumnIndex("body_age")));
        bodyIndexEntity.setBone_mass(cursor.getFloat(cursor.getColumnIndex("bone_mass")));
        bodyIndexEntity.setBmr(cursor.getInt(cursor.getColumnIndex("basic_metabolism")));
        bodyIndexEntity.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
        // time is filled from local_time, and localTimeIndex is filled separately from
        // local_time_index.
        bodyIndexEntity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
        bodyIndexEntity.setFlag(cursor.getInt(cursor
                .getColumnIndex("flag")));
        bodyIndexEntity.setWater_race(cursor.getFloat(cursor.getColumnIndex("water_race")));
        bodyIndexEntity.setRoleId(cursor.getLong(cursor
                .getColumnIndex("role_id")));
        bodyIndexEntity.setUnfat(cursor.getFloat(cursor
                .getColumnIndex("fat_under_skin")));
        bodyIndexEntity.setServerId(cursor.getLong(cursor
                .getColumnIndex("server_id")));
        bodyIndexEntity.setByHand(cursor.getInt(cursor.getColumnIndex("byhand")));
        bodyIndexEntity.setLocalTimeIndex(cursor.getLong(cursor.getColumnIndex("local_time_index")));
        // abnormal and abnormal_flag are passed together in one setter call.
        bodyIndexEntity.setAbnormalAndAbnormalFlag(cursor.getString(cursor.getColumnIndex("abnormal")),
                cursor.getInt(cursor.getColumnIndex("abnormal_flag"))
        );
        bodyIndexEntity.setElectric_resistance(cursor.getInt(cursor.getColumnIndex("electric_resistance")));
        bodyIndexEntity.setMac(cursor.getString(cursor.getColumnIndex("mac")));
        bodyIndexEntity.setAnchor_weight(cursor.getInt(cursor.getColumnIndex("anchor_weight")));
        bodyIndexEntity.setAnchor_bata(cursor.getInt(cursor.getColumnIndex("anchor_bata")));
        bodyIndexEntity.setCorrection_value_r(cursor.getInt(cursor.getColumnIndex("correction_value_r")));
        bodyIndexEntity.setBody_fat_reference_value(cursor.getFloat(cursor.getColumnIndex("body_fat_reference_value")));

        return bodyIndexEntity;
    }

    /**
     * 得到时间区间内的一条数据
     *
     * @param mContext
     * @param userID
     * @param startTime   开始时间(包含)
     * @param currentTime 当前时间(不包含)
     * @param timePeriod
     * @param order
     * @return
     */
    public synchronized static DaysCount selectDataByTimeFromBodyIndexOld(Context mContext, long userID, long startTime, long currentTime, int timePeriod, String order) {
        // Returns a DaysCount whose localDate holds local_time, not local_time_index, from one
        // body_fat>0 day in [startTime, currentTime). order picks the earliest or the latest day,
        // and the result is null when none qualifies.
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        // local_time is not aggregated, so for a day with several rows SQLite takes its value from
        // one row of that day's group.
        String sql = "select local_time from BodyIndex  where role_id=" + userID + " and body_fat>0 and abnormal_flag=0 and local_time_index>=" + startTime + " and local_time_index <" + currentTime + " and trend_time_period=" + timePeriod + " group by (local_time_index) order by local_time_index " + order + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        DaysCount daysCount = new DaysCount();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            daysCount.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time")));
            cursor.close();
            return daysCount;
        } else {
            cursor.close();
            return null;
        }

    }

    /**
     * Same lookup over the range (endTime, currentTime]: endTime is excluded and currentTime
     * included, the reverse of selectDataByTimeFromBodyIndexOld. The result is null when no day
     * qualifies.
     */
    public synchronized static DaysCount selectDataByTimeFromBodyIndexNew(Context mContext, long userID, long currentTime, long endTime, int timePeriod, String order) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "select local_time from BodyIndex  where role_id=" + userID + " and body_fat>0 and abnormal_flag=0 and local_time_index >" + endTime + " and local_time_index<=" + currentTime + " and trend_time_period=" + timePeriod + " group by (local_time_index) order by local_time_index " + order + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        DaysCount daysCount = new DaysCount();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            daysCount.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time")));
            cursor.close();
            return daysCount;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 查找最早分析时间
     * timePeriod=5就是所有
     *
     * @param context
     * @param userID
     * @param keyWords
     * @param timePeriod
     * @return
     */
    public synchronized static long selectStartTime(Context context, long userID, String keyWords, int timePeriod) {
        // Earliest local_time_index whose keyWords value is positive, across all periods when
        // timePeriod is 5 and within that period otherwise; returns 0 when no row matches.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql;
        if (timePeriod == 5) {
            sql = "select local_time_index from BodyIndex  where role_id=" + userID + " and " + keyWords + ">0 and abnormal_flag=0 order by local_time_index asc  limit 1";
        } else {
            sql = "select local_time_index from BodyIndex  where role_id=" + userID + " and " + keyWords + ">0 and abnormal_flag=0  and trend_time_period=" + timePeriod + " order by local_time_index asc  limit 1";
        }
        Logger.t(TAG).i("sql==" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        // The move comes before the count check. On an empty result it fails, and the else branch
        // returns 0.
        cursor.moveToNext();
        if (cursor != null && cursor.getCount() > 0) {
            long timeIndex = cursor.getLong(cursor.getColumnIndex("local_time_index"));
            cursor.close();
            return timeIndex;
        } else {
            cursor.close();
            return 0;
        }
    }

    /**
     * 选择最早或者最晚一天的时间
     *
     * @param context
     * @param userID
     * @param keyWords
     * @param timePeriod
     * @param order
     * @return
     */
    public synchronized static long selectStartTime(Context context, long userID, String keyWords, int timePeriod, String order) {
        // General form: order sets the sort direction, so asc yields the earliest index and desc
        // the latest; returns 0 when nothing matches.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql;
        if (timePeriod == 5) {
            sql = "select local_time_index from BodyIndex  where role_id=" + userID + " and " + keyWords + ">0 and abnormal_flag=0 order by local_time_index " + order + " limit 1";
        } else {
            sql = "select local_time_index from BodyIndex  where role_id=" + userID + " and " + keyWords + ">0 and abnormal_flag=0  and trend_time_period=" + timePeriod + " order by local_time_index " + order + " limit 1";
        }
        Logger.t(TAG).i("sql==" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToNext();
        if (cursor != null && cursor.getCount() > 0) {
            long timeIndex = cursor.getLong(cursor.getColumnIndex("local_time_index"));
            cursor.close();
            return timeIndex;
        } else {
            cursor.close();
            return 0;
        }
    }

    /**
     * 获取指定日期的最后一条体重数据
     *
     * @param context
     * @param userID
     * @param maxTimeIndex
     * @return
     */
    public synchronized static TrendVule getTodyLastData(Context context, long userID, long maxTimeIndex) {
        // Weight of the latest measurement, by local_time, recorded on exactly maxTimeIndex; rows
        // with abnormal_flag 0 or 2 qualify. Returns null when that index has no such row.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select weight,local_time_index from BodyIndex where role_id=" + userID + " and (abnormal_flag=0 or abnormal_flag=2) and local_time_index =" + maxTimeIndex
                + " order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        TrendVule bodyIndexEntity = null;
        // With limit 1 the loop runs at most once.
        while (cursor.moveToNext()) {
            bodyIndexEntity = cursorToBodyIndexEntity(cursor, "weight", context);
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 根据时间得到总数
     *
     * @param context
     * @param startTime 开始时间
     * @param userID
     * @return
     */
    public synchronized static int getBodyIndexDataCount(Context context, long startTime, long userID) {
        // Counts rows, not days, with abnormal_flag 0 or 2 and local_time_index at most startTime,
        // so startTime acts as an upper bound. Returns 0 when the cursor is empty.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select count(*) as num from BodyIndex where role_id=" + userID + " and (abnormal_flag=0 or abnormal_flag=2) and " + "local_time_index<=" + startTime;
        Cursor cursor = db.rawQuery(sql, null);
        int page = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            page = cursor.getInt(0);
        }
        cursor.close();
        return page;
    }

    /**
     * 查询对应字段值数据
     *
     * @param context
     * @param key
     * @param userID
     * @param maxTimeIndex
     * @param numberOfData 获取数据条数
     * @return
     */
    public synchronized static ArrayList<TrendVule> getTrendData(Context context, String key, long userID, long maxTimeIndex, int numberOfData) {
        // Returns up to numberOfData points, newest index first. Each carries the key column from
        // one row of its local_time_index group, and rows with abnormal_flag 0 or 2 count. key is
        // inserted as a column name and is also the lookup key.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select " + key + ",local_time_index from BodyIndex where role_id=" + userID + " and (abnormal_flag=0 or abnormal_flag=2) and local_time_index<=" + maxTimeIndex + " group by(local_time_index) order by local_time_index desc limit " + numberOfData;
        ArrayList<TrendVule> list = new ArrayList<TrendVule>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursorToBodyIndexEntity(cursor, key, context));
        }
        cursor.close();
        return list;
    }

    /**
     * Same query and result as selectDaysFromBodyIndex, with the SQL logged through ElneriaLog.
     * This method is not synchronized, so it does not take the class lock.
     */
    public static List<DateEntity> selectDaysFromBodyIndx(Context mContext, long userID, long dateStartTime, long dateEndTime, String keyWords, String orderASC) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "select local_time_index from BodyIndex where role_id=" + userID + " and abnormal_flag=0 and " + keyWords + ">0 and local_time_index>=" + dateStartTime + " and local_time_index<=" + dateEndTime
                + " group by local_time_index order by local_time_index " + orderASC;

        ElneriaLog.i("sqlit", "sql==" + sql);
        List<DateEntity> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntityToDateEntity(cursor, "local_time_index"));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns true when at least two distinct days in [minTime, maxTime] have body_fat>0 and
     * abnormal_flag 0 for the period passed as metabolism; a single day or none gives false.
     */
    public static boolean queryAnaysisIsHasDataByTime(Context cxt, long roleTd, long minTime, long maxTime, int metabolism) {
        boolean isHas = false;
        SQLiteDatabase db = DBHelper.getInstance(cxt).getWritableDatabase();
        String sql = "select local_time_index from BodyIndex where role_id=" + roleTd + " and abnormal_flag=0 and body_fat >0 and local_time_index>=" + minTime + " and local_time_index<=" + maxTime
                + " and trend_time_period=" + metabolism + " group by local_time_index";
        Cursor cursor = db.rawQuery(sql, null);
        // The threshold applies to grouped rows: five measurements on a single day still count as
        // one and give false.
        if (cursor.getCount() >= 2) {
            isHas = true;
        } else {
            isHas = false;
        }
        cursor.close();
        return isHas;
    }

    /**
     * Returns full rows for the role with local_time strictly before date and both body_fat and
     * electric_resistance positive, oldest first. This query does not filter on abnormal_flag and
     * compares local_time rather than local_time_index.
     */
    public static List<BodyIndexEntity> queryBodysForCaculateBasicData(Context mContext, long userID, long date) {
        List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        // This method only reads, and unlike the others it uses the readable database handle.
        SQLiteDatabase db = DBHelper.getInstance(mContext).getReadableDatabase();

        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM BodyIndex WHERE ");
        sb.append("role_id");
        sb.append(" = ");
        sb.append(userID);
        sb.append(" and ");
        sb.append("local_time");
        sb.append(" < ");
        sb.append(date);
        sb.append(" and ");
        sb.append("body_fat");
        sb.append(" > 0 and ");
        sb.append("electric_resistance");
        sb.append(" > 0 ORDER BY " + "BodyIndex." + "local_time");
        sb.append(" ASC");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        // select * supplies every column the private row mapper reads by name.
        while (cursor.moveToNext()) {
            list.add(cursorToBodyIndexEntity(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * 更新锚定值和锚定体重
     */
    public static int updateAnchorValue(Context context, long localId, int anchor_weight, int anchor_bata, float reference_value) {
        // Writes the three anchor fields on the row whose id equals localId. It returns the
        // affected-row count from SQLiteDatabase.update, which is 0 when no row has that id.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("anchor_bata", anchor_bata);
        values.put("anchor_weight", anchor_weight);
        values.put("body_fat_reference_value", reference_value);
        // localId is bound as a string argument through the ? placeholder instead of being
        // inserted into the SQL.
        int rc = db.update("BodyIndex", values, "id" + " = ?", new String[] { "" + localId });
        return rc;
    }



}
