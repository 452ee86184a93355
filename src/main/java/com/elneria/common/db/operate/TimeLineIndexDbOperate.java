/*
 * Reads and writes TimeLineIndex rows through greenDAO, mostly filtered by role id and a numeric
 * type. Paging uses offset and limit, and a sort direction where order -1 means descending and any
 * other value means ascending. Several readers parse each row's JSON content with GsonUtils, keep
 * only rows whose parsed count or average is positive, and attach the parsed object back onto the
 * row. A few methods bypass the query builder and run raw SQL on the database reached through the
 * stored DAO. Writes go through the base class's saveOrUpdate and delete, plus one raw UPDATE.
 */
package com.elneria.common.db.operate;

import android.database.Cursor;

import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TimeLineIndexDao;
import com.elneria.data.storage.db.BaseDbOperate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class TimeLineIndexDbOperate extends BaseDbOperate<TimeLineIndex, Long> {
	/**
	 * The same object that is handed to the base class, kept with its concrete type so the raw SQL
	 * methods can reach getDatabase().
	 */
	TimeLineIndexDao mDao;
    /**
     * The cast throws ClassCastException at construction if the DAO is not a TimeLineIndexDao, so
     * the failure shows up here rather than in a later raw query.
     */
    public TimeLineIndexDbOperate(AbstractDao dao) {
		super(dao);
		mDao = (TimeLineIndexDao)dao;
	}
    
    /**
     * Saves a batch through the base class; the single-entity overload below does the same for one
     * row.
     */
    public void saveTimeLineIndexData(List<TimeLineIndex> timeLineIndex){
    	super.saveOrUpdate(timeLineIndex);
    }

    public void saveTimeLineIndexData(TimeLineIndex timeLineIndex){
        super.saveOrUpdate(timeLineIndex);
    }
    
    public List<TimeLineIndex> getTimeLineIndex(int type,int offset, int num,long roleId,int order){
		// Pages one type for one role by LocalTime; with offset 20 and num 10 the call returns the
		// 21st to 30th rows in the chosen direction.
		if (order == -1) {
            return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type),TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderDesc(TimeLineIndexDao.Properties.LocalTime).offset(offset).limit(num).list();
        } else {
            return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type),TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderAsc(TimeLineIndexDao.Properties.LocalTime).offset(offset).limit(num).list();
        }
	}

    /**
     * Pages like the typed overload, but the type is fixed at 64 and rows sort by Date rather than
     * LocalTime, so rows that share a Date have no set order among themselves.
     */
    public List<TimeLineIndex> getTimeLineIndex(int offset, int num,long roleId,int order){
        Integer integer = 64;
        if (order == -1) {
            return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(integer),TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderDesc(TimeLineIndexDao.Properties.Date).offset(offset).limit(num).list();
        } else {
            return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(integer),TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderAsc(TimeLineIndexDao.Properties.Date).offset(offset).limit(num).list();
        }
    }

    /**
     * Returns every type 64 row of the role, oldest LocalTime first, with no paging and no content
     * parsing.
     */
    public List<TimeLineIndex> getBabyDatas(long roleId){
        return super.queryBuilder().where(TimeLineIndexDao.Properties.RoleId.eq(roleId),TimeLineIndexDao.Properties.Type.eq(64)).orderAsc(TimeLineIndexDao.Properties.LocalTime).list();
    }

    public List<TimeLineIndex> getBabyAverageWeightDatas(long roleId){
        List<TimeLineIndex> list = new ArrayList<>();
        // Loads all of the role's type 64 rows oldest first and then filters them in memory, so
        // the cost grows with the role's whole history.
        List<TimeLineIndex> srcList= super.queryBuilder().where(TimeLineIndexDao.Properties.RoleId.eq(roleId),TimeLineIndexDao.Properties.Type.eq(64)).orderAsc(TimeLineIndexDao.Properties.LocalTime).list();
        for(TimeLineIndex timeLineIndex:srcList){
            // Each row's content is parsed on its own; a null result skips that row and does not
            // stop the loop.
            TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
            if(babyContentEntity!=null){
                // Only rows with a positive weight count are kept, with the parsed entity attached
                // so callers need not parse again; for example, counts of 0, 2 and 1 keep the
                // second and third rows in their original order.
                if(babyContentEntity.getWeightCount()>0){
                    timeLineIndex.setBabyContentEntity(babyContentEntity);
                    list.add(timeLineIndex);
                }
            }

        }
        return list;
    }

    public List<TimeLineIndex> getBabyAverageWeightDatas(long roleId, long startTime,long endTime){
        List<TimeLineIndex> list = new ArrayList<>();
        // Both Date bounds are inclusive, so a startTime equal to endTime keeps the rows of that
        // single Date; the ordering still uses LocalTime.
        List<TimeLineIndex> srcList= super.queryBuilder()
                .where(TimeLineIndexDao.Properties.RoleId.eq(roleId),
                        TimeLineIndexDao.Properties.Type.eq(64),
                        TimeLineIndexDao.Properties.Date.ge(startTime),
                        TimeLineIndexDao.Properties.Date.le(endTime)).orderAsc(TimeLineIndexDao.Properties.LocalTime).list();
        for(TimeLineIndex timeLineIndex:srcList){
            TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
            if(babyContentEntity!=null){
                if(babyContentEntity.getWeightCount()>0){
                    timeLineIndex.setBabyContentEntity(babyContentEntity);
                    list.add(timeLineIndex);
                }
            }

        }
        return list;
    }

    public List<TimeLineIndex> getBabyAverageLengthDatas(long roleId){
        List<TimeLineIndex> list = new ArrayList<>();
        List<TimeLineIndex> srcList= super.queryBuilder()
                .where(TimeLineIndexDao.Properties.RoleId.eq(roleId),
                        TimeLineIndexDao.Properties.Type.eq(64))
                .orderAsc(TimeLineIndexDao.Properties.LocalTime).list();
        for(TimeLineIndex timeLineIndex:srcList){
            TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
            if(babyContentEntity!=null){
                // Applies the same filter as the weight reader, but keyed on the height count,
                // over the role's full type 64 history.
                if(babyContentEntity.getHeightCount()>0){
                    timeLineIndex.setBabyContentEntity(babyContentEntity);
                    list.add(timeLineIndex);
                }
            }

        }
        return list;
    }

    public List<TimeLineIndex> getBabyAverageHeadCircDatas(long roleId){
        List<TimeLineIndex> list = new ArrayList<>();
        List<TimeLineIndex> srcList= super.queryBuilder()
                .where(TimeLineIndexDao.Properties.RoleId.eq(roleId),
                        TimeLineIndexDao.Properties.Type.eq(64))
                .orderAsc(TimeLineIndexDao.Properties.LocalTime).list();
        for(TimeLineIndex timeLineIndex:srcList){
            TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
            if(babyContentEntity!=null){
                // Keeps rows whose head circumference count is positive; a row with only a
                // positive weight count is dropped here.
                if(babyContentEntity.getHeadCircumferenceCount()>0){
                    timeLineIndex.setBabyContentEntity(babyContentEntity);
                    list.add(timeLineIndex);
                }
            }

        }
        return list;
    }

    public TimeLineIndex getLastTimeLineIndex(int type, long roleId){
        // limit(1) leaves at most one row for unique(), so this returns the newest row by
        // LocalTime, or null when none exists, and does not throw on duplicates.
        return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type),TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderDesc(TimeLineIndexDao.Properties.LocalTime).limit(1).unique();

    }

    public TimeLineIndex getLastBabyTimeLineIndex(int type, long roleId,int num){

        // num counts how many of the newest rows, by LocalTime, are skipped before one is read.
        TimeLineIndex ti = super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type), TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderDesc(TimeLineIndexDao.Properties.LocalTime).offset(num).limit(1).unique();
        if(ti==null)
            return ti;
        TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(ti.getContent(), TimeLineIndex.BabyContentEntity.class);
        // If the content does not parse or its average weight is not positive, the next older row
        // is tried by recursing with num + 1. For example, newest-first averages of 0, 0 and 3.1
        // make a call with num 0 return the third row after three queries. Each skipped row adds
        // one query and one stack frame, and running out of rows returns null.
        if(babyContentEntity==null||babyContentEntity.getAverageWeight()<=0){
            ti = getLastBabyTimeLineIndex(type,roleId,num+1);
        }
        return ti;

    }

    /**
     * Matches the four-argument getTimeLineIndex that fixes type 64 in its filter, sort and
     * paging.
     */
    public List<TimeLineIndex> getTimeLineIndexOfBaby(int offset, int num,long roleId,int order){
        Integer integer = 64;
        if (order == -1) {
            return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(integer),TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderDesc(TimeLineIndexDao.Properties.Date).offset(offset).limit(num).list();
        } else {
            return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(integer),TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderAsc(TimeLineIndexDao.Properties.Date).offset(offset).limit(num).list();
        }
    }

	/*
	 * 按测量时间排序查询体重相关记录，order为-1时降序，否则升序
	 * */

	public List<TimeLineIndex> getTimeLineIndexOfWeight(int offset, int num, long roleId, int order){
		// greenDAO joins where and whereOr with AND, so this selects the role's rows whose type
		// equals any listed value, sorted by LocalTime rather than Date.
		if (order == -1) {
			return super.queryBuilder()
					.where(TimeLineIndexDao.Properties.RoleId.eq(roleId))
					.whereOr(TimeLineIndexDao.Properties.Type.eq(64),
							TimeLineIndexDao.Properties.Type.eq(0),
							TimeLineIndexDao.Properties.Type.eq(80),
							TimeLineIndexDao.Properties.Type.eq(27),
							TimeLineIndexDao.Properties.Type.eq(7),
							TimeLineIndexDao.Properties.Type.eq(15),
							TimeLineIndexDao.Properties.Type.eq(15),
							TimeLineIndexDao.Properties.Type.eq(16),
							TimeLineIndexDao.Properties.Type.eq(23),
							TimeLineIndexDao.Properties.Type.eq(29),
							TimeLineIndexDao.Properties.Type.eq(30),
							TimeLineIndexDao.Properties.Type.eq(36),
							TimeLineIndexDao.Properties.Type.eq(37),
							TimeLineIndexDao.Properties.Type.eq(31),
							TimeLineIndexDao.Properties.Type.eq(32),
							TimeLineIndexDao.Properties.Type.eq(33),
							TimeLineIndexDao.Properties.Type.eq(34),
							TimeLineIndexDao.Properties.Type.eq(106)
					)
					.orderDesc(TimeLineIndexDao.Properties.LocalTime).
							offset(offset).limit(num).
							list();
		}else {
			// The condition is the same as in the descending branch; only the direction differs.
			return super.queryBuilder()
					.where(TimeLineIndexDao.Properties.RoleId.eq(roleId))
					.whereOr(
							TimeLineIndexDao.Properties.Type.eq(64),
							TimeLineIndexDao.Properties.Type.eq(0),
							TimeLineIndexDao.Properties.Type.eq(80),
							TimeLineIndexDao.Properties.Type.eq(27),
							TimeLineIndexDao.Properties.Type.eq(7),
							TimeLineIndexDao.Properties.Type.eq(15),
							TimeLineIndexDao.Properties.Type.eq(15),
							TimeLineIndexDao.Properties.Type.eq(16),
							TimeLineIndexDao.Properties.Type.eq(23),
							TimeLineIndexDao.Properties.Type.eq(29),
							TimeLineIndexDao.Properties.Type.eq(30),
							TimeLineIndexDao.Properties.Type.eq(36),
							TimeLineIndexDao.Properties.Type.eq(37),
							TimeLineIndexDao.Properties.Type.eq(31),
							TimeLineIndexDao.Properties.Type.eq(32),
							TimeLineIndexDao.Properties.Type.eq(33),
							TimeLineIndexDao.Properties.Type.eq(34),
							TimeLineIndexDao.Properties.Type.eq(106)
					)
					.orderAsc(TimeLineIndexDao.Properties.LocalTime).offset(offset).limit(num).list();
		}
	}


	/*
	 * 血压记录
	 * 查询type为53及200---202的记录，按测量时间排序
	 */
	public List<TimeLineIndex> getTimeLineIndexOfBloodPressure(int offset, int num,long roleId,int order){
		Integer upper_normal = 200;
		Integer normal = 201;
		Integer lower_normal = 202;
		Integer normal_history = 53;

		// The branches differ only in sort direction; offset is applied after sorting, so pages
		// stay consistent between calls only while no rows are inserted or removed.
		if (order == -1) {
			return super.queryBuilder()
					.where(TimeLineIndexDao.Properties.RoleId.eq(roleId))
					.whereOr(TimeLineIndexDao.Properties.Type.eq(normal_history),
							TimeLineIndexDao.Properties.Type.eq(upper_normal),
							TimeLineIndexDao.Properties.Type.eq(normal),
							TimeLineIndexDao.Properties.Type.eq(lower_normal))
					.orderDesc(TimeLineIndexDao.Properties.LocalTime).offset(offset).limit(num).list();
		} else {
			return super.queryBuilder()
					.where(TimeLineIndexDao.Properties.RoleId.eq(roleId))
					.whereOr(TimeLineIndexDao.Properties.Type.eq(normal_history),
							TimeLineIndexDao.Properties.Type.eq(upper_normal),
							TimeLineIndexDao.Properties.Type.eq(normal),
							TimeLineIndexDao.Properties.Type.eq(lower_normal))
					.orderAsc(TimeLineIndexDao.Properties.LocalTime).offset(offset).limit(num).list();
		}
	}


	/*
	 * 获取正常的血压记录，type为53或205
	 * */
	public List<TimeLineIndex> getTimeLineIndexOfBloodPressureNormal(int offset, int num,long roleId,int order){
		Integer normal_history = 53;
		Integer normal = 205;

		// Uses the same role-AND-any-type pattern with two types; 205 is not among the values the
		// broader blood pressure query accepts, so the two result sets overlap only on type 53.
		if (order == -1) {
			return super.queryBuilder()
					.where(TimeLineIndexDao.Properties.RoleId.eq(roleId))
					.whereOr(TimeLineIndexDao.Properties.Type.eq(normal_history),
							TimeLineIndexDao.Properties.Type.eq(normal))
					.orderDesc(TimeLineIndexDao.Properties.LocalTime).offset(offset).limit(num).list();
		} else {
			return super.queryBuilder()
					.where(TimeLineIndexDao.Properties.RoleId.eq(roleId))
					.whereOr(TimeLineIndexDao.Properties.Type.eq(normal_history),
							TimeLineIndexDao.Properties.Type.eq(normal))
					.orderAsc(TimeLineIndexDao.Properties.LocalTime).offset(offset).limit(num).list();
		}
	}

    /**
     * Ignores role and type entirely and pages across the whole table by Date.
     */
    public List<TimeLineIndex> getTimeLineIndex(int offset, int num,int order){
        if (order == -1) {
            return super.queryBuilder().orderDesc(TimeLineIndexDao.Properties.Date).offset(offset).limit(num).list();
        } else {
            return super.queryBuilder().orderAsc(TimeLineIndexDao.Properties.Date).offset(offset).limit(num).list();
        }
    }
    
    /**
     * Takes the first of possibly several matches in list order and returns null on no match, so
     * duplicates raise no error here.
     */
    public TimeLineIndex getTimeLineIndexByLocalId(long roleId, int type,long localId){
		List<TimeLineIndex> list = super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type),TimeLineIndexDao.Properties.RoleId.eq(roleId), TimeLineIndexDao.Properties.LocalId.eq(localId)).list();
		if(list.size() > 0){
			return list.get(0);
		}
		return null;
	}
    
    public TimeLineIndex getTimeLineIndex(long roleId, int type, int date){
    	// unique() has no limit here, so it returns null when nothing matches and throws
    	// DaoException if more than one row of this type shares this role and date.
    	return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type), TimeLineIndexDao.Properties.RoleId.eq(roleId), TimeLineIndexDao.Properties.Date.eq(date)).unique();
	}

    public List<TimeLineIndex> getTimeLineIndexLimit(long roleId,int type, int limit){
        return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(64), TimeLineIndexDao.Properties.RoleId.eq(roleId),TimeLineIndexDao.Properties.RoleId.eq(roleId)).orderDesc(TimeLineIndexDao.Properties.LocalTime).offset(type).limit(limit).list();
    }

    public List<TimeLineIndex> getTimeLineIndexLimit1(long roleId,int type, int limit){
        ArrayList<TimeLineIndex> list = new ArrayList<>();
        String sql = "select * from TimeLineIndex where "+ TimeLineIndexDao.Properties.RoleId.columnName +"="+roleId+" and JSON_EXTRACT(content,'$.averageWeight')>0 order by "+TimeLineIndexDao.Properties.Date.columnName+" desc ";
           Cursor cursor  = mDao.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            cursor.getString(cursor.getColumnIndex("content"));
        }

        cursor.close();
        return list;
    }

	/**
	 * There is no order clause, so rows come back in whatever order the database returns them.
	 */
	public List<TimeLineIndex> getTimeLineIndex(long roleId, int type){
        return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type), TimeLineIndexDao.Properties.RoleId.eq(roleId)).list();
	}
    
    /**
     * Spans every role; deleteTimeLineIndexOfAllRole uses it to find the rows it checks.
     */
    public List<TimeLineIndex> getTimeLineIndex(int type){
        return super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type)).list();
    }
    
    public List<TimeLineIndex> getTimeLineIndex(long roleId){
        return super.queryBuilder().where(TimeLineIndexDao.Properties.RoleId.eq(roleId)).list();
    }
    
	/**
	 * Matches LocalTime exactly, so a time that differs by one unit finds nothing; the first match
	 * or null is returned.
	 */
	public TimeLineIndex getTimeLineIndexByTime(long roleId, int type,long time){
		List<TimeLineIndex> list = super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type),TimeLineIndexDao.Properties.RoleId.eq(roleId), TimeLineIndexDao.Properties.LocalTime.eq(time)).list();
		if(list.size() > 0){
			return list.get(0);
		}
		return null;
	}

	
	public List<Integer> getDistinctData(long roleId, int type){
		List<Integer> list = new ArrayList<Integer>();
		// roleId and type are numbers concatenated into the SQL text; the query yields the role's
		// distinct Date values for that type, newest first.
		String sql = "select distinct " + TimeLineIndexDao.Properties.Date.columnName + " from TimeLineIndex where "+ TimeLineIndexDao.Properties.RoleId.columnName +"="+roleId+" and "+ TimeLineIndexDao.Properties.Type.columnName+"="+type+" order by "+TimeLineIndexDao.Properties.Date.columnName+" desc ";
        Cursor cursor  = mDao.getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Column 0 is the only selected column and is read as an int; for example, three rows
			// on one date and one row on another give two entries.
			list.add(cursor.getInt(0));
		}

        // Closing the cursor after the loop releases it before the list is returned.
        cursor.close();

		return list;
	}
	public int getMeasureNumOfDay(long roleId, int type,int dateStr){
	    // Counts the role's rows of the type on one Date by loading them all; an empty result
	    // gives 0.
	    List<TimeLineIndex> list = super.queryBuilder().where(TimeLineIndexDao.Properties.Type.eq(type), TimeLineIndexDao.Properties.RoleId.eq(roleId),TimeLineIndexDao.Properties.Date.eq(dateStr)).list();
	    if(list==null||list.size()==0){
	        return 0;
        }
	    return list.size();
    }
	public void deleteTimeLineIndex(TimeLineIndex timeLineIndex){
		super.delete(timeLineIndex);
	}

	public void deleteTimeLineIndexOfAllRole(int type,int claimId){
		// Loads this type across every role, not just one.
		List<TimeLineIndex> list = getTimeLineIndex(type);
		for(int i=0;i<list.size();i++){
			// Content is parsed as a WeightMatchContentEntity. Rows whose parse yields null are
			// kept, and each matching row is deleted by its own call.
			TimeLineIndex.WeightMatchContentEntity weightMatchContentEntity = GsonUtils.GsonToBean(list.get(i).getContent(), TimeLineIndex.WeightMatchContentEntity.class);
			if(weightMatchContentEntity!=null&&weightMatchContentEntity.getClaim_id()==claimId){
				super.delete(list.get(i));
			}
		}
	}
	
	public void updateTimeLineIndex(long roleId, long localTime, String content){
		// Only content is bound as a parameter, while roleId and localTime are concatenated. Every
		// row of the role with that LocalTime is updated whatever its type, and no entity objects
		// are loaded.
		String sql = "update TimeLineIndex set "+ TimeLineIndexDao.Properties.Content.columnName +"=? where "+ TimeLineIndexDao.Properties.RoleId.columnName +"="+roleId+" AND "+ TimeLineIndexDao.Properties.LocalTime.columnName+"="+localTime;
		mDao.getDatabase().execSQL(sql, new Object[]{content});
	}
    
	@Override
	public void detachAll() {
        super.detachAll();
    }
}
