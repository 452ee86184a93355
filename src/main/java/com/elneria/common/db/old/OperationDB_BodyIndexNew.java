/*
 * Queries the BodyIndex SQLite table for one role and turns the rows into per-day values, lists of
 * days, counts per trend period, max/min pairs and full records; one method updates anchor columns
 * by row id. Each query is built as text from the role id, local_time_index bounds, a
 * trend_time_period and a column or SQL expression from the caller, then run through rawQuery.
 * Mappers read results back by matching column names to that same expression text. Most queries
 * group by local_time_index, giving one row per day, and keep only some abnormal_flag values. Most
 * methods are static synchronized on the class lock; four are not.
 */
package com.elneria.common.db.old;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DateEntity;
import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.common.bean.dynamic.TrendMaxAndMin;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the only fields are two constants, so callers need no instance. Each
 * query method opens a cursor on the DBHelper singleton's database and closes it before it
 * returns.
 */
public class OperationDB_BodyIndexNew extends OperationDB {
	/**
	 * Tag for the Logger lines that print the built SQL.
	 */
	private static final String TAG = "OperationDB_BodyIndexNew";
	// weighted average of the given ratio column, scaled by the average weight
	private static final String AVG_SQL = "sum(%s*weight)/sum(weight)*avg(weight)/100";

	/**
	 * Selection Sql Function
	 */
	public synchronized static long selectLocal_time_indexFromBodyIndex(Context context, long role_id, long local_time_index , String traget_sql , int limit){
		// Finds the start of a window made of the `limit` most recent days at or before
		// local_time_index that have a positive target value and abnormal_flag 0 or 100. Rows come
		// newest first, so moveToLast lands on the oldest day in the window. With days 10, 8, 7
		// and 3 and limit 3, the rows are 10, 8 and 7, and 7 is returned. With fewer days than
		// limit it returns the oldest day there is; with no day it returns -1.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		long localTimeLong = -1;

		// An expression such as avg(weight) is cut down to the bare column weight, so the WHERE
		// clause can test it against zero. Because the check is left > 0, a string with no
		// parenthesis, or one that starts with one, is used unchanged.
		int left = traget_sql.indexOf("(");
		int right = traget_sql.indexOf(")");

		if(left > 0 && right > left){
			traget_sql = traget_sql.substring(left+1,right);
		}

		// The target is pasted in as SQL text and must name a column. GROUP BY makes a day with
		// several readings count as one row toward the limit.
		String sql = "select local_time_index from BodyIndex where role_id="+role_id+" and "+traget_sql+">0 and (abnormal_flag=0 or abnormal_flag=100)  and local_time_index<="+local_time_index+" group by (local_time_index) order by local_time_index desc limit "+limit;
		Cursor cursor = db.rawQuery(sql, null);
		// On an empty cursor moveToLast returns false, and the count check below keeps the read
		// from running.
		cursor.moveToLast();
		if (cursor.getCount() > 0) {
			localTimeLong = cursor.getLong(0);
			cursor.close();
			return localTimeLong;
		}
		cursor.close();
		return -1;
	}

	/**
	 * Selection Sql Function
	 */
	public synchronized static List<DaysCount> selectCountFromBodyIndex_listDefault(Context context, long role_id, long endTime , String sql){
		// The start is the seventh most recent valid day. When there is none, -1 is passed on and
		// becomes the lower bound of the counting queries as it stands.
		long local_time_index = selectLocal_time_indexFromBodyIndex(context,role_id,endTime, sql,7);

		return selectCountFromBodyIndex_list(context,role_id,local_time_index,endTime);
	}

	/**
	 * Selection Sql Function
	 */
	public synchronized static List<DaysCount> selectCountFromBodyIndex_listDefaultAnalysis(Context context, long role_id, long endTime , String sql){
		long local_time_index = selectLocal_time_indexFromBodyIndex(context,role_id,endTime, sql,7);
		// Unlike the default variant, a role with no valid day gets an empty list here instead of
		// counts over an open lower bound.
		if(local_time_index == -1){
			return new ArrayList<DaysCount>();
		}
		BaseApplication app = BaseApplication.getInstance();
		// When the current user has a positive NoLatinTohasLatin timestamp, it is formatted as
		// yyyyMMdd and parsed to a number. It replaces the window start if it is later, so days
		// before it are left out. The comparison treats local_time_index as a number of the same
		// yyyyMMdd form.
		if(app != null && app.getCurrentUser() != null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0){
			String noLatinTohasLatinTime = DateFormatUtils.changeTimeStampToFormatTime(app.getCurrentUser().getNoLatinTohasLatinTimeStamp(), "yyyyMMdd");
			long nolatin_long_time = Long.parseLong(noLatinTohasLatinTime);
			local_time_index = nolatin_long_time > local_time_index ? nolatin_long_time : local_time_index;
		}

		return selectCountFromBodyIndex_listAnaly(context,role_id,local_time_index,endTime);
	}


	/**
	 * Selection Sql Function
	 */
	public synchronized static List<DaysCount> selectCountFromBodyIndex_list(Context context, long role_id ,long startTime, long endTime){
		// Builds one DaysCount for each trend_time_period from 0 to 4 over the same range. count
		// holds the number of distinct days and weightCount the number of readings.
		List<DaysCount> list = new ArrayList<>();
		int total  = 0;
		int weightCount = 0;
		for (int i = 0; i < 5; i++) {
			DaysCount daysCount = new DaysCount();
			switch (i) {
				case 0:
					total = selectCountFromBodyIndex(context,role_id,startTime,endTime,0);
					weightCount = selectWeightCountFromBodyIndex(context,role_id,startTime,endTime,0);
					// A cursor count is never negative, so this check always passes and the list
					// always has five entries.
					if(total >= 0){
						daysCount.setTime_period(0);
						// sortingIndex maps periods 0, 1, 2, 3, 4 to 0, 2, 1, 4, 3, so sorting by
						// it ascending puts the periods in the order 0, 2, 1, 4, 3. Each case
						// below uses the same mapping.
						daysCount.setSortingIndex(0);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						daysCount.setWeightCount(weightCount);
						list.add(daysCount);
					}
					break;
				case 1:
					total = selectCountFromBodyIndex(context,role_id,startTime,endTime,1);
					weightCount = selectWeightCountFromBodyIndex(context,role_id,startTime,endTime,1);
					if(total >= 0){
						daysCount.setTime_period(1);
						daysCount.setSortingIndex(2);
						daysCount.setStartTime(startTime);
						daysCount.setWeightCount(weightCount);
						daysCount.setCount(total);
						list.add(daysCount);
					}
					break;
				case 2:
					total = selectCountFromBodyIndex(context,role_id,startTime,endTime,2);
					weightCount = selectWeightCountFromBodyIndex(context,role_id,startTime,endTime,2);
					if(total >= 0){
						daysCount.setTime_period(2);
						daysCount.setSortingIndex(1);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						daysCount.setWeightCount(weightCount);
						list.add(daysCount);
					}
					break;
				case 3:
					total = selectCountFromBodyIndex(context,role_id,startTime,endTime,3);
					weightCount = selectWeightCountFromBodyIndex(context,role_id,startTime,endTime,3);
					if(total >= 0){
						daysCount.setTime_period(3);
						daysCount.setSortingIndex(4);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						daysCount.setWeightCount(weightCount);
						list.add(daysCount);
					}
					break;
				case 4:
					total = selectCountFromBodyIndex(context,role_id,startTime,endTime,4);
					weightCount = selectWeightCountFromBodyIndex(context,role_id,startTime,endTime,4);
					if(total >= 0){
						daysCount.setTime_period(4);
						daysCount.setSortingIndex(3);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						daysCount.setWeightCount(weightCount);
						list.add(daysCount);
					}
					break;
			}
		}
		return list;
	}

	/**
	 * Selection Sql Function
	 */
	public synchronized static List<DaysCount> selectCountFromBodyIndex_listTrend(Context context, long role_id ,long startTime, long endTime){
		// Trend variant of the list above: it counts distinct days per period with no reading
		// count. It keeps the same sortingIndex mapping and always returns five entries.
		List<DaysCount> list = new ArrayList<>();
		int total  = 0;
		for (int i = 0; i < 5; i++) {
			DaysCount daysCount = new DaysCount();
			switch (i) {
				case 0:
					total = selectCountFromBodyIndexTrend(context,role_id,startTime,endTime,0);
					if(total >= 0){
						daysCount.setTime_period(0);
						daysCount.setSortingIndex(0);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						list.add(daysCount);
					}
					break;
				case 1:
					total = selectCountFromBodyIndexTrend(context,role_id,startTime,endTime,1);
					if(total >= 0){
						daysCount.setTime_period(1);
						daysCount.setSortingIndex(2);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						list.add(daysCount);
					}
					break;
				case 2:
					total = selectCountFromBodyIndexTrend(context,role_id,startTime,endTime,2);
					if(total >= 0){
						daysCount.setTime_period(2);
						daysCount.setSortingIndex(1);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						list.add(daysCount);
					}
					break;
				case 3:
					total = selectCountFromBodyIndexTrend(context,role_id,startTime,endTime,3);
					if(total >= 0){
						daysCount.setTime_period(3);
						daysCount.setSortingIndex(4);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						list.add(daysCount);
					}
					break;
				case 4:
					total = selectCountFromBodyIndexTrend(context,role_id,startTime,endTime,4);
					if(total >= 0){
						daysCount.setTime_period(4);
						daysCount.setSortingIndex(3);
						daysCount.setStartTime(startTime);
						daysCount.setCount(total);
						list.add(daysCount);
					}
					break;
			}
		}
		return list;
	}

	/**
	 * Selection Sql Function
	 */
	public synchronized static List<TrendVule> selectDaysAvgFromBodyIndex(Context context, long role_id,long startTime, long endTime , String traget_sql , String order){
		// Routes a metric name to a query. weight becomes the expression avg(weight), and body_fat
		// and muscle_race go to the weighted ratio query. Any other string is used as a SQL
		// expression as it is, for example avg(bmi), and that text also names the result column.
		switch (traget_sql) {
		case "weight":
			return selectDaysWeightAvgFromBodyIndex(context, role_id, startTime, endTime, "avg(weight)", order);
		case "body_fat":
			return selectDaysFatOrMuscle(context, role_id, startTime, endTime, "body_fat", order);
		case "muscle_race":
			return selectDaysFatOrMuscle(context, role_id, startTime, endTime, "muscle_race", order);
		}
		return selectDaysWeightAvgFromBodyIndex(context, role_id, startTime, endTime, traget_sql, order);
	}

	/**
	 * Selection Sql Function
	 */
	public synchronized static List<TrendVule> selectDaysWeightAvgFromBodyIndex(Context context, long role_id,long startTime, long endTime , String traget_sql , String order){
		// Returns one row per day in [startTime, endTime] with traget_sql worked out over that
		// day's readings. order is pasted after ORDER BY local_time_index, so it must be a valid
		// direction such as asc or desc.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Rows with abnormal_flag 100 are added only for avg(bmi), avg(basic_metabolism) and
		// avg(weight); other expressions see abnormal_flag 0 only. Each branch of the ternary also
		// closes the parenthesis that was opened before it.
		String sql ="select "+traget_sql+",local_time_index from BodyIndex where role_id="+role_id
					+" and (abnormal_flag = 0 "
					+ ("avg(bmi)".equals(traget_sql)||"avg(basic_metabolism)".equals(traget_sql)||"avg(weight)".equals(traget_sql)?"or abnormal_flag = 100)":")")
					+" and local_time_index>="+startTime+" and local_time_index<="+endTime
					+" group by(local_time_index) order by local_time_index "+order;
		List<TrendVule> list = new ArrayList<TrendVule>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Reading by getColumnIndex(traget_sql) works because SQLite names an unaliased
				// expression column after its own text.
				TrendVule bodyIndexEntity = cursorToBodyIndexEntity(cursor,traget_sql,context);
				// A day whose value comes out as exactly 0 is dropped from the result.
				if(bodyIndexEntity.getValue() != 0.0f){
					list.add(bodyIndexEntity);
				}
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询一段时间内，全部的脂肪率，或肌肉率，加权平均
	 */
	public synchronized static List<TrendVule> selectDaysFatOrMuscle(Context context, long role_id,long startTime, long endTime , String traget_sql , String order){
		// For each day, value is the weight-weighted ratio and second value is that ratio turned
		// into weight units by AVG_SQL. Only readings with a positive ratio and abnormal_flag 0
		// count, so readings with flag 100 are left out here, unlike in the weight query.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String calcSql = String.format(AVG_SQL,traget_sql);
		// The text of the first column, "sum(col*weight)/sum(weight)" with no spaces, must match
		// the key handed to the mapper below character for character, or its column cannot be
		// found.
		String sql = "select " + "sum(" + traget_sql + "*weight)/sum(weight), " + calcSql
				+ " ,local_time_index from BodyIndex where role_id=" + role_id
				+" and "+traget_sql+">0 and abnormal_flag=0 and local_time_index>="
				+startTime+" and local_time_index<="+endTime+" group by(local_time_index) order by local_time_index "+order;
		List<TrendVule> list = new ArrayList<>();
		Cursor cursor = db.rawQuery(sql, null);Logger.t(TAG).i("sql==" + sql + " cursorCount=" + cursor.getCount());
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				TrendVule entity = cursorToBodyIndexEntity(cursor, "sum(" + traget_sql + "*weight)/sum(weight)", calcSql, context);
				if (entity.getValue() != 0.0f){//去除{0,0}的无效值
					list.add(entity);
				}

			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Max and min of a per-day aggregate over [startTime, endTime]. The subquery gives one sql_key
	 * value per day and the outer query takes the max and min of that column. type 5 covers all
	 * trend periods; any other value filters on trend_time_period.
	 */
	public synchronized static TrendMaxAndMin selectWeigtAvgFromBodyIndex_MaxOrMin(Context context, long role_id,long startTime, long endTime , String traget_sql , int type , String sql_key){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql ="";
		if(type == 5){
			// The outer query names the subquery column by putting sql_key in double quotes, which
			// makes it an identifier that matches the subquery's expression-named column. The
			// result columns are then named like max("avg(weight)"), and those are exactly the
			// names looked up below.
			sql ="select max(\""+sql_key+"\") ,min(\""+sql_key+"\") from (select "+sql_key+" from BodyIndex where role_id="+role_id
						+" and (abnormal_flag = 0 "
						+ ("avg(bmi)".equals(sql_key)||"avg(basic_metabolism)".equals(sql_key)||"avg(weight)".equals(sql_key)?"or abnormal_flag = 100)":")")
						+" and local_time_index>="+startTime+" and local_time_index<="+endTime
						+" group by(local_time_index)) ";
		}else{
			sql ="select max(\""+sql_key+"\") ,min(\""+sql_key+"\") from (select "+sql_key+" from BodyIndex where role_id="+role_id
					+" and (abnormal_flag = 0 "
					+ ("avg(bmi)".equals(sql_key)||"avg(basic_metabolism)".equals(sql_key)||"avg(weight)".equals(sql_key)?"or abnormal_flag = 100)":")")
					+" and trend_time_period="+type
					+" and local_time_index>="+startTime+" and local_time_index<="+endTime
					+" group by(local_time_index)) ";
		}
		Cursor cursor = db.rawQuery(sql, null);
		TrendMaxAndMin trendMaxAndMin = new TrendMaxAndMin();
		// An outer aggregate without GROUP BY always returns one row, even when no day matches, so
		// the loop body runs once.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				trendMaxAndMin.setMaxValue(cursor.getFloat(cursor.getColumnIndex("max(\""+sql_key+"\")")));
				trendMaxAndMin.setMinValue(cursor.getFloat(cursor.getColumnIndex("min(\""+sql_key+"\")")));
			}
		}
		cursor.close();
		return trendMaxAndMin;
	}



	/**
	 * Same max/min scheme for two keys at once: sql_key is the weighted ratio and sql_key_2 is its
	 * AVG_SQL mass form, and they fill the max/min and second max/min. The row filter always tests
	 * body_fat > 0, even when the keys are built from muscle_race, and keeps abnormal_flag 0 only.
	 */
	public synchronized static TrendMaxAndMin selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(Context context, long role_id,long startTime, long endTime , String traget_sql , int type,String sql_key, String sql_key_2){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql ="";
		if(type == 5){
			sql = "select max(\"" + sql_key + "\") ,min(\"" + sql_key + "\"),max(\"" + sql_key_2 + "\"),min(\"" + sql_key_2 + "\") from (select " + sql_key + ","+ sql_key_2
					+ " from BodyIndex where role_id=" + role_id
					+" and body_fat >0 and abnormal_flag = 0"
					+" and local_time_index>="+startTime+" and local_time_index<="+endTime
					+" group by(local_time_index)) ";
		}else{
			sql = "select max(\"" + sql_key + "\") ,min(\"" + sql_key + "\"),max(\"" + sql_key_2 + "\"),min(\"" + sql_key_2 + "\") from (select " + sql_key + ","+ sql_key_2
					+ " from BodyIndex where role_id=" + role_id
					+" and body_fat >0 and abnormal_flag = 0"
					+" and trend_time_period= "+type
					+" and local_time_index>="+startTime+" and local_time_index<="+endTime
					+" group by(local_time_index))";
		}
		Cursor cursor = db.rawQuery(sql, null);
		TrendMaxAndMin trendMaxAndMin = new TrendMaxAndMin();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				trendMaxAndMin.setMaxValue(cursor.getFloat(cursor.getColumnIndex("max(\""+sql_key+"\")")));
				trendMaxAndMin.setMinValue(cursor.getFloat(cursor.getColumnIndex("min(\""+sql_key+"\")")));

				trendMaxAndMin.setMaxValue_second(cursor.getFloat(cursor.getColumnIndex("max(\""+sql_key_2+"\")")));
				trendMaxAndMin.setMinValue_second(cursor.getFloat(cursor.getColumnIndex("min(\""+sql_key_2+"\")")));
			}
		}
		cursor.close();
		return trendMaxAndMin;
	}

	/**
	 * Maps a metric name to key expressions in the same way as selectPeriodAvgFromBodyIndex, so
	 * the bounds come from the same expressions as the per-day values. A name not listed here is
	 * used as a SQL expression for sql_key.
	 */
	public synchronized static TrendMaxAndMin selectPeriodAvgFromBodyIndex_MaxOrMin(Context context, long role_id,long startTime, long endTime , String traget_sql , int period){
		if(traget_sql.equals("weight")){
			return  selectWeigtAvgFromBodyIndex_MaxOrMin(context, role_id, startTime, endTime,traget_sql, period, "avg(weight)");
		}
		else if(traget_sql.equals("body_fat")){
			return  selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(context, role_id, startTime, endTime,traget_sql, period, "sum(body_fat*weight)/sum(weight)", String.format(AVG_SQL,"body_fat"));
		}
		else if(traget_sql.equals("muscle_race")){
			return  selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(context, role_id, startTime, endTime,traget_sql, period, "sum(muscle_race*weight)/sum(weight)", String.format(AVG_SQL,"muscle_race"));
		}else{
			return  selectWeigtAvgFromBodyIndex_MaxOrMin(context, role_id, startTime, endTime,traget_sql, period, traget_sql);
		}
	}
	/**
	 * Same dispatch as selectDaysAvgFromBodyIndex, but every query also filters on
	 * trend_time_period = period. Period 5 is not treated as "all periods" on this path.
	 */
	public synchronized static List<TrendVule> selectPeriodAvgFromBodyIndex(Context context, long role_id,long startTime, long endTime , String traget_sql , int period , String order){
		if(traget_sql.equals("weight")){
			return  selectPeriodWeightAvgFromBodyIndex(context, role_id, startTime, endTime,"avg(weight)", period, order);
		}
		else if(traget_sql.equals("body_fat")){
			return  selectPeriodFatOrMuscleAvgFromBodyIndex(context, role_id, startTime, endTime, "body_fat", period, order);
		}
		else if(traget_sql.equals("muscle_race")){
			return  selectPeriodFatOrMuscleAvgFromBodyIndex(context, role_id, startTime, endTime, "muscle_race", period, order);
		}else{
			return  selectPeriodWeightAvgFromBodyIndex(context, role_id, startTime, endTime,traget_sql, period, order);
		}
	}



	/**
	 * Per-day value of traget_sql for one trend period, using the same abnormal_flag rule as the
	 * day-range version; days whose value is 0 are dropped.
	 */
	public synchronized static List<TrendVule> selectPeriodWeightAvgFromBodyIndex(Context context, long role_id,long startTime, long endTime , String traget_sql ,int period , String order){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql ="select "+traget_sql+",local_time_index from BodyIndex where role_id="+role_id
					+" and (abnormal_flag = 0 "
					+ ("avg(bmi)".equals(traget_sql)||"avg(basic_metabolism)".equals(traget_sql)||"avg(weight)".equals(traget_sql)?"or abnormal_flag = 100)":")")
					+" and trend_time_period="+period
					+" and local_time_index>="+startTime+" and local_time_index<="+endTime
					+" group by(local_time_index) order by local_time_index "+order;
		List<TrendVule> list = new ArrayList<TrendVule>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				TrendVule bodyIndexEntity = cursorToBodyIndexEntity(cursor,traget_sql,context);
				if(bodyIndexEntity.getValue() != 0.0f){
					list.add(bodyIndexEntity);
				}
			}
		}
		cursor.close();
		return list;
	}

	public synchronized static List<TrendVule> selectPeriodFatOrMuscleAvgFromBodyIndex(Context context, long role_id,long startTime, long endTime , String traget_sql ,int period , String order){
		// Per-day weighted ratio and its mass form for one trend period. Every row is kept here,
		// including zero values, which selectDaysFatOrMuscle drops.
		String calcSql = String.format(AVG_SQL,traget_sql);
		String sql = "select " + "sum(" + traget_sql + "*weight)/sum(weight), " + calcSql
				+ ", local_time_index from BodyIndex where role_id=" + role_id
				+" and "+traget_sql+">0 and abnormal_flag = 0 and trend_time_period="+period+" and local_time_index>="+startTime+" and local_time_index<="+endTime+" group by(local_time_index) order by local_time_index "+order;
		List<TrendVule> list = new ArrayList<>();
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				TrendVule entity = cursorToBodyIndexEntity(cursor, "sum(" + traget_sql + "*weight)/sum(weight)",calcSql, context);
				list.add(entity);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Selection Sql Function
	 */
	public synchronized static List<DateEntity> selectDaysFromBodyIndex(Context context, long role_id,long startTime, long endTime , String traget_sql , String order){
		// Lists the distinct days in range that have abnormal_flag 0 and a positive traget_sql,
		// which is compared with > 0 and so should be a column. Each day becomes a DateEntity
		// holding its local_time_index.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql ="select local_time_index from BodyIndex where role_id="+role_id+" and abnormal_flag=0 and "+traget_sql+">0 and local_time_index>="+startTime+" and local_time_index<="+endTime
		+" group by local_time_index order by local_time_index "+order;
		List<DateEntity> list = new ArrayList<DateEntity>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				DateEntity bodyIndexEntity = cursorToBodyIndexEntityToDateEntity(cursor,"local_time_index");
				list.add(bodyIndexEntity);
			}
		}
		cursor.close();
		return list;
	}


	/**
	 * 分段平均值
	 */
	public synchronized static List<BodyIndexEntity> selectAnalysisData(Context context,long role_id, long startTime, long endTime, int period , String order){
		// For one trend period, returns per day the averages of weight, basic metabolism and
		// skeletal muscle, plus the weight-weighted muscle and fat ratios. Only readings with
		// positive body_fat and abnormal_flag 0 count.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// This select text must stay in step with the names read by
		// cursorToBodyIndexEntityAnalysis. For weights 50 and 100 with body_fat 20 and 26, the
		// weighted fat is (1000+2600)/150 = 24, against a plain average of 23.
		String sql ="select avg(weight),avg(basic_metabolism),avg(skeletal_muscle),sum(muscle_race*weight)/sum(weight),sum(body_fat*weight)/sum(weight),local_time_index from BodyIndex where role_id="
				+role_id +" and trend_time_period="+period
				+" and body_fat>0 and abnormal_flag=0 and local_time_index>="+startTime
				+" and local_time_index<="+endTime+" group by(local_time_index) order by local_time_index "+order;
		List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntityAnalysis(cursor);
				list.add(bodyIndexEntity);
			}
		}
		cursor.close();
		return list;
	}

	public synchronized static TrendVule cursorToBodyIndexEntity(Cursor cursor,String traget_sql,Context context){
		// Reads the column named by traget_sql as the value and local_time_index as the day. The
		// query must select local_time_index and an unaliased column whose text equals traget_sql.
		TrendVule data = new TrendVule();
		data.setValue(cursor.getFloat(cursor.getColumnIndex(traget_sql)));
		data.setLocal_time_index(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		return data;
	}

	/**
	 * @return TrendVule with the value_key column as value and the second_value_key column as second value
	 */
	public synchronized static TrendVule cursorToBodyIndexEntity(Cursor cursor, String value_key, String second_value_key, Context context){
		// Both keys must match result column names exactly, such as the weighted ratio text and
		// the formatted AVG_SQL text that the fat and muscle queries select.
		TrendVule data = new TrendVule();
		data.setValue(cursor.getFloat(cursor.getColumnIndex(value_key)));
		data.setSecond_value(cursor.getFloat(cursor.getColumnIndex(second_value_key)));
		data.setLocal_time_index(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		return data;
	}

	/**
	 * 取值转换
	 */
	public synchronized static BodyIndexEntity cursorToBodyIndexEntityAnalysis(Cursor cursor){
		// The keys are the exact expressions selected by selectAnalysisData. Basic metabolism is
		// read with getInt, so the day's average is taken as an int.
		BodyIndexEntity data = new BodyIndexEntity();
		data.setWeight(cursor.getFloat(cursor.getColumnIndex("avg(weight)")));
		data.setBody_fat(cursor.getFloat(cursor.getColumnIndex("sum(body_fat*weight)/sum(weight)")));
		data.setMuscle_race(cursor.getFloat(cursor.getColumnIndex("sum(muscle_race*weight)/sum(weight)")));
		data.setSkeletal_muscle(cursor.getFloat(cursor.getColumnIndex("avg(skeletal_muscle)")));
		data.setBmr(cursor.getInt(cursor.getColumnIndex("avg(basic_metabolism)")));
		data.setLocalTimeIndex(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		return data;
	}

	public synchronized static DateEntity cursorToBodyIndexEntityToDateEntity(Cursor cursor,String traget_sql){
		// Reads only the named column into dateTime; the callers shown pass local_time_index.
		DateEntity data = new DateEntity();
		data.setDateTime(cursor.getLong(cursor.getColumnIndex(traget_sql)));
		return data;
	}

	/**
	 * Counts the distinct days in range for one trend period among readings with abnormal_flag 0
	 * or 100. It runs the same query as selectCountFromBodyIndex below. moveToPosition moves past
	 * the last row and has no effect on the count.
	 */
	public synchronized static  int selectCountFromBodyIndexTrend(Context context,long role_id, long startTime,long endTime,int period){
		int count = 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql ="select local_time_index from BodyIndex "+
		" where role_id="+role_id+
		" and (abnormal_flag=0 or abnormal_flag=100) "+
		" and local_time_index<="+endTime+
		" and local_time_index>="+startTime+
		" and trend_time_period="+period+
		" group by (local_time_index)";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToPosition(cursor.getCount());
		count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Number of distinct days, not readings, in [startTime, endTime] for one period; it is 0 when
	 * nothing matches.
	 */
	public synchronized static  int selectCountFromBodyIndex(Context context, long role_id, long startTime,long endTime,int period){
		int count = 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql ="select local_time_index from BodyIndex "+
		" where role_id="+role_id+
		" and (abnormal_flag=0 or abnormal_flag=100)"+
		" and local_time_index<="+endTime+
		" and local_time_index>="+startTime+
		" and trend_time_period="+period+
		" group by (local_time_index)";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToPosition(cursor.getCount());
		count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 查询体重记录个数
	 */
	public synchronized static int selectWeightCountFromBodyIndex(Context context, long role_id, long startTime, long endTime, int period){
		int count = -1;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select sum(num) as weightcount from ( select count(local_time_index) as num from BodyIndex "+
		" where role_id="+role_id+
		" and (abnormal_flag=0 or abnormal_flag=100)"+
		" and local_time_index<="+endTime+
		" and local_time_index>="+startTime+
		" and trend_time_period="+period+
		" group by (local_time_index) )";
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()){
			count = cursor.getInt(cursor.getColumnIndex("weightcount"));
		}
		cursor.close();
		return count;
	}

	/**
	 * Like selectCountFromBodyIndex_list, but it counts only days with positive body_fat and
	 * abnormal_flag 0, and it leaves out any period with no such day, so the list holds 0 to 5
	 * entries. The count and localDate are filled in by the overload that takes the DaysCount.
	 */
	public synchronized static List<DaysCount> selectCountFromBodyIndex_listAnaly(Context context, long role_id ,long startTime, long endTime){
		List<DaysCount> list = new ArrayList<DaysCount>();
		for (int i = 0; i < 5; i++) {
			DaysCount daysCount = new DaysCount();
			switch (i) {
			case 0:
				int c1 = selectCountFromBodyIndex(context,daysCount,role_id,startTime,endTime,0);
				if(c1 > 0){
					daysCount.setTime_period(0);
					daysCount.setSortingIndex(0);
					daysCount.setStartTime(startTime);
					list.add(daysCount);
				}
				
				break;
			case 1:
				int c2 = selectCountFromBodyIndex(context,daysCount,role_id,startTime,endTime,1);
				if(c2 > 0){
					daysCount.setTime_period(1);
					daysCount.setSortingIndex(2);
					daysCount.setStartTime(startTime);
					list.add(daysCount);
				}
					
				break;
			case 2:
				int c3 = selectCountFromBodyIndex(context,daysCount,role_id,startTime,endTime,2);
				if(c3 > 0){
					daysCount.setTime_period(2);
					daysCount.setSortingIndex(1);
					daysCount.setStartTime(startTime);
					list.add(daysCount);
				}
					
				break;
			case 3:
				int c4 = selectCountFromBodyIndex(context,daysCount,role_id,startTime,endTime,3);
				if(c4 > 0){
					daysCount.setTime_period(3);
					daysCount.setSortingIndex(4);
					daysCount.setStartTime(startTime);
					list.add(daysCount);
				}
				
				break;
			case 4:
				int c5 = selectCountFromBodyIndex(context,daysCount,role_id,startTime,endTime,4);
				if(c5 > 0){
					daysCount.setTime_period(4);
					daysCount.setSortingIndex(3);
					daysCount.setStartTime(startTime);
					list.add(daysCount);
				}
					
				break;
			}
	
		}
		return list;
	}


	/**
	 * Fills daysCount with the number of matching distinct days and the local_time_index of the
	 * first row returned. The query has no ORDER BY, so that day depends on the order of SQLite's
	 * grouped output. When no day matches it returns -1 and leaves daysCount as it was.
	 */
	public synchronized static  int selectCountFromBodyIndex(Context context,DaysCount daysCount, long role_id, long startTime,long endTime,int period){
		int count = -1;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql ="select local_time_index from BodyIndex "+
		" where role_id="+role_id+
		" and body_fat>0"+
		" and abnormal_flag=0"+
		" and local_time_index<="+endTime+
		" and local_time_index>="+startTime+
		" and trend_time_period="+period+
		" group by (local_time_index)";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			count = cursor.getCount();
			daysCount.setCount(count);
			daysCount.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time_index")));
			cursor.close();
			return count;
		}
		cursor.close();
		return count;
	}

	/**
	 * 查询体重记录
	 */
	public synchronized static  List<BodyIndexEntity> selectBodyindexByLocalId(Context context, long role_id, long startTime,long endTime,int mode){
		// mode picks the filter. 0 gives every reading up to endTime. 1 gives readings with
		// positive body_fat in [startTime, endTime] and abnormal_flag 0 or 100, newest day first.
		// 2 gives readings up to endTime with a nonzero abnormal_flag. startTime is used only by
		// mode 1, and only modes 0 to 2 build a query.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		String sql = null;
		switch(mode){
			case 0:
				sql = "select * from BodyIndex where local_time_index<="+endTime+" AND role_id = "+role_id;
				break;
			case 1:
				sql = "select * from BodyIndex where body_fat>0 and local_time_index>="+startTime+" and local_time_index<="+endTime+" AND role_id = "+role_id+" AND (abnormal_flag = 0 or abnormal_flag = 100) order by local_time_index desc";
				break;
			case 2:
				sql = "select * from BodyIndex where local_time_index<="+endTime+" AND role_id = "+role_id+" AND abnormal_flag != 0";
				break;
		}
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(cursor);
			list.add(bodyIndexEntity);
		}
		cursor.close();
		return list;
	}

	/**
	 * Cursor cursortoBodyIndexEntity
	 */
	private synchronized static BodyIndexEntity cursorToBodyIndexEntity(Cursor cursor) {
		// Maps a full BodyIndex row, so the result must hold every column read here, as select *
		// does.
		BodyIndexEntity data = new BodyIndexEntity();
		data.setLocalId(cursor.getLong(cursor.getColumnIndex("id")));
		data.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
		data.setBody_fat(cursor.getFloat(cursor.getColumnIndex("body_fat")));
		data.setInfat(cursor.getInt(cursor.getColumnIndex("visceral_fat_level")));
		data.setMuscle_race(cursor.getFloat(cursor.getColumnIndex("muscle_race")));
		data.setSkeletal_muscle(cursor.getFloat(cursor.getColumnIndex("skeletal_muscle")));
		data.setBody_age(cursor.getFloat(cursor.getColumnIndex("body_age")));
		data.setBone_mass(cursor.getFloat(cursor.getColumnIndex("bone_mass")));
		data.setBmr(cursor.getInt(cursor.getColumnIndex("basic_metabolism")));
		data.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
		data.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
		data.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
		data.setWater_race(cursor.getFloat(cursor.getColumnIndex("water_race")));
		data.setRoleId(cursor.getLong(cursor.getColumnIndex("role_id")));
		data.setUnfat(cursor.getFloat(cursor.getColumnIndex("fat_under_skin")));
		data.setServerId(cursor.getLong(cursor.getColumnIndex("server_id")));
		data.setByHand(cursor.getInt(cursor.getColumnIndex("byhand")));
		data.setLocalTimeIndex(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		// abnormal and abnormal_flag are passed together to one setter.
		data.setAbnormalAndAbnormalFlag(cursor.getString(cursor.getColumnIndex("abnormal")),
										cursor.getInt(cursor.getColumnIndex("abnormal_flag")));
		data.setElectric_resistance(cursor.getInt(cursor.getColumnIndex("electric_resistance")));
		data.setMac(cursor.getString(cursor.getColumnIndex("mac")));
		data.setAnchor_weight(cursor.getInt(cursor.getColumnIndex("anchor_weight")));
		data.setAnchor_bata(cursor.getInt(cursor.getColumnIndex("anchor_bata")));
		data.setCorrection_value_r(cursor.getInt(cursor.getColumnIndex("correction_value_r")));
		data.setBody_fat_reference_value(cursor.getFloat(cursor.getColumnIndex("body_fat_reference_value")));
		return data;
	}

	/**
	 * 查询体重记录
	 */
	public synchronized static  DaysCount selectDataByTimeFromBodyIndexOld(Context context,long role_id,long startTime,long endTime, int period , String order){
		// Picks one local_time from the days in [startTime, endTime) that have positive body_fat,
		// abnormal_flag 0 and the given period; order asc gives the earliest day and desc the
		// latest. local_time is not grouped, so SQLite takes it from one of that day's readings.
		// Returns null when no day matches.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		DaysCount bodyIndexEntity= null;
		String sql ="select local_time from BodyIndex "+
		" where role_id="+role_id+
		" and body_fat>0"+
		" and abnormal_flag=0"+
		" and local_time_index>="+startTime+
		" and local_time_index <"+endTime+
		" and trend_time_period="+period+
		" group by (local_time_index)"+" order by local_time_index "+order+" limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		bodyIndexEntity = new DaysCount();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			bodyIndexEntity.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time")));
			cursor.close();
			return bodyIndexEntity;
		}
		cursor.close();
		return null;
	}

	/**
	 * 查询体重记录
	 */
	public synchronized static  DaysCount selectDataByTimeFromBodyIndexNew(Context context,long role_id,long startTime,long endTime, int period , String order){
		// Same query with the range the other way round: endTime is the exclusive lower bound and
		// startTime the inclusive upper bound. With startTime 20 and endTime 10, days 11 to 20
		// qualify.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		DaysCount bodyIndexEntity= null;
		String sql ="select local_time from BodyIndex "+
		" where role_id="+role_id+
		" and body_fat>0"+
		" and abnormal_flag=0"+
		" and local_time_index >"+endTime+
		" and local_time_index<="+startTime+
		" and trend_time_period="+period+
		" group by (local_time_index)"+" order by local_time_index "+order+" limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		bodyIndexEntity = new DaysCount();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			bodyIndexEntity.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time")));
			cursor.close();
			return bodyIndexEntity;
		}
		cursor.close();
		return null;
	}
	
	

	/**
	 * 开始时间
	 */
	public synchronized static  long selectStartTime(Context context,long role_id,String traget_sql, int period){
		// Earliest local_time_index with a positive traget_sql and abnormal_flag 0 or 100. period
		// 5 spans all trend periods and other values filter by period. Returns 0 when nothing
		// matches.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		long localTimeLong = 0;
		String sql ="";
		if(period == 5){
			sql ="select local_time_index from BodyIndex "+
					" where role_id="+role_id+
					" and "+traget_sql+">0"+
					" and (abnormal_flag=0 or abnormal_flag=100)"+
					" order by local_time_index asc "+" limit 1";
		}else{
			 sql = "select local_time_index from BodyIndex "+
					" where role_id="+role_id+
					" and "+traget_sql+">0"+
					" and (abnormal_flag=0 or abnormal_flag=100) "+
					" and trend_time_period="+period+
					" order by local_time_index asc "+" limit 1";
		}
		Logger.t(TAG).i("sql==" + sql);
		Cursor cursor = db.rawQuery(sql, null);
			// moveToNext runs before the count check; on an empty cursor it returns false, and the
			// check then skips the read.
			cursor.moveToNext();
		if (cursor != null && cursor.getCount() > 0) {
			localTimeLong = cursor.getLong(cursor.getColumnIndex("local_time_index"));
			cursor.close();
			return localTimeLong;
		}
		cursor.close();
		return localTimeLong;
	}


	/**
	 * 开始时间
	 */
	public synchronized static  long selectStartTime(Context context,long role_id,String traget_sql,int period ,String order){
		// Same search with abnormal_flag 0 only and an order the caller picks: asc gives the first
		// matching day and desc the last. Returns 0 when nothing matches.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		long localTimeLong = 0;
		String sql ="";
		if(period == 5){
			 sql ="select local_time_index from BodyIndex "+
							" where role_id="+role_id+
							" and "+traget_sql+">0"+
							" and abnormal_flag=0"+
							" order by local_time_index "+
							order+" limit 1";
		}else{
			 sql = "select local_time_index from BodyIndex "+
							" where role_id="+role_id+
							" and "+traget_sql+">0"+
							" and abnormal_flag=0 "+
							" and trend_time_period="+period+
							" order by local_time_index "+
							order+" limit 1";
		}
		Logger.t(TAG).i("sql==" + sql);
		Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToNext();
		if (cursor != null && cursor.getCount() > 0) {
			localTimeLong = cursor.getLong(cursor.getColumnIndex("local_time_index"));
			cursor.close();
			return localTimeLong;
		}
		cursor.close();
		return localTimeLong;
	}

	/**
	 * 获取当天有效最新数据
	 */
	public synchronized static TrendVule getTodayLastData(Context context, long role_id,long localDate) {
		// Latest reading, by local_time, of the day localDate among abnormal_flag 0, 2 and 100.
		// Returns its weight and day, or null when the day has no such reading. Flag 2 is accepted
		// here, where most queries reject it.
		TrendVule d = null;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select weight,local_time_index from BodyIndex where role_id="
				+ role_id
				+ " and (abnormal_flag=0 or abnormal_flag=2 or abnormal_flag=100) and local_time_index ="+localDate
				+ " order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			d = cursorToBodyIndexEntity(cursor,"weight",context);
		}
		cursor.close();
		return d;
	}

	/**
	 * 获取最新最值的数据
	 */
	public static synchronized ArrayList<TrendVule> getTrendData(Context context, String traget_sql, long role_id,long localDate,int limit) {
		// Up to limit of the most recent days at or before localDate, newest first, each with
		// traget_sql worked out over readings with abnormal_flag 0, 2 or 100. Days whose value is
		// 0 are kept, unlike in the day-range queries.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select "+traget_sql +",local_time_index from BodyIndex where role_id="
				+ role_id
				+ " and (abnormal_flag=0 or abnormal_flag=2 or abnormal_flag=100) and local_time_index<="+localDate
				+ " group by(local_time_index) order by local_time_index desc limit "+limit;
		ArrayList<TrendVule> list = new ArrayList<TrendVule>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			TrendVule bodyIndexEntity = cursorToBodyIndexEntity(cursor,traget_sql,context);
			list.add(bodyIndexEntity);
		}
		cursor.close();
		return list;
	}

	/**
	 * Same query and mapping as selectDaysFromBodyIndex, but it logs the SQL and is not
	 * synchronized.
	 */
	public static List<DateEntity> selectDaysFromBodyIndx(Context context, long role_id,long startTime, long endTime , String traget_sql , String order){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql ="select local_time_index from BodyIndex where role_id="+role_id+" and abnormal_flag=0 and "+traget_sql+">0 and local_time_index>="+startTime+" and local_time_index<="+endTime
				+" group by local_time_index order by local_time_index "+order;
		ElneriaLog.i("sqlit","sql=="+sql);
		List<DateEntity> list = new ArrayList<DateEntity>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				DateEntity bodyIndexEntity = cursorToBodyIndexEntityToDateEntity(cursor,"local_time_index");
				list.add(bodyIndexEntity);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * True when at least two distinct days in the range and period have positive body_fat with
	 * abnormal_flag 0 or 100; one day or none gives false.
	 */
	public static boolean queryAnaysisIsHasDataByTime(Context context, long role_id, long startTime, long endTime, int period){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select local_time_index from BodyIndex where role_id="+role_id+
					" and (abnormal_flag=0 or abnormal_flag =100) and body_fat >0"+
					" and local_time_index>="+startTime+
					" and local_time_index<="+endTime+
					" and trend_time_period="+period+
					" group by local_time_index";
		Cursor cursor = db.rawQuery(sql, null);
		boolean flag = cursor.getCount() >= 2;
		cursor.close();
		return  flag;
	}


	/**
	 * Returns every reading of the role taken strictly before endTime, measured by local_time
	 * rather than local_time_index, with positive body_fat and electric_resistance, oldest first.
	 * abnormal_flag is not filtered, and the readable database is used.
	 */
	public static List<BodyIndexEntity> queryBodysForCaculateBasicData(Context context, long role_id, long endTime){
		SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT * FROM BodyIndex WHERE ")
				.append("role_id").append(" = ").append(role_id)
				.append(" and ").append("local_time").append(" < ").append(endTime)
				.append(" and ").append("body_fat").append(" > 0 and ").append("electric_resistance").append(" > 0")
				.append(" ORDER BY ")
				.append("BodyIndex").append(".").append("local_time").append(" ASC");
		List<BodyIndexEntity> list = new ArrayList<>();
		Cursor cursor = db.rawQuery(buffer.toString(), null);
		while (cursor.moveToNext()) {
			BodyIndexEntity bodyindex = cursorToBodyIndexEntity(cursor);
			list.add(bodyindex);
		}
		cursor.close();
		return list;
	}

	/**
	 * Writes the anchor values and body fat reference value into the row whose id matches, with id
	 * passed as a bound argument. Returns the number of rows changed, which is 0 when no row has
	 * that id.
	 */
	public static int updateAnchorValue(Context context, long id , int anchor_weight, int anchor_bata, float body_fat_reference_value){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("anchor_bata", anchor_bata);
		cv.put("anchor_weight", anchor_weight);
		cv.put("body_fat_reference_value", body_fat_reference_value);

		int updateRet = db.update(
				"BodyIndex",
				cv,
				"id"
						+ " = ?",
				new String[] {
						id+"" });
		return updateRet;

	}

}
