/*
 * Reads and writes blood-pressure readings in the bloodPressure table, device rows in bpg_device,
 * and matching entries in TimeLineIndex, each method getting the writable database from
 * DBHelper.getInstance. Every method except insertBpgRecord and selectBloodPressureList takes the
 * class monitor, either by being static synchronized or through an explicit synchronized block, so
 * those calls run one at a time. A reading is stored through BULK_INSERT_BLOODPRESSURE, and the
 * new row id then becomes local_id of a type 53 timeline row whose content is a JSON summary of
 * the reading. insertBloodPressure followed by insertTimeline does the same in two separate calls.
 * The trend queries group readings by local_time_index, the yyyyMMdd day key written at insert,
 * and average sbp and dbp per day.
 */
package com.elneria.common.db.old;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.bean.dynamic.BloodTrendVule;
import com.elneria.common.bean.dynamic.RefreshTimeline;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationDB_BloodPressure extends OperationDB {
    /**
     * Thirteen placeholders bound by position: 1 local_time, 2 role_id, 3 server_id, 4 sbp, 5 dbp,
     * 6 pulse, 7 mis_operation, 8 arrhythmia, 9 period, 10 level, 11 levelColor, 12
     * local_time_index, 13 isAvg. Every caller binds all of them in this order. With insert or
     * ignore, a row that violates a table constraint is skipped instead of failing, and
     * SQLiteStatement.executeInsert then returns -1. That is why callers test local_id >= 0 before
     * they write a timeline row.
     */
    private static final String BULK_INSERT_BLOODPRESSURE = "insert or ignore INTO bloodPressure (local_time,role_id,server_id,sbp,dbp,pulse,mis_operation,arrhythmia,period,level,levelColor,local_time_index,isAvg)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);";
    /**
     * Reports whether bpg_device already has a row for this mac and user_id. The query selects the
     * constant 1, so any match yields true and no match yields false. mac is passed as a bound
     * argument, while user_id is concatenated into the SQL text.
     */
    public static synchronized boolean isSave_mac(Context context, String mac, long user_id) {
        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select 1 from bpg_device where mac=?" + " and user_id=" + user_id;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mac)});
        boolean isSave = false;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            int result = cursor.getInt(0);
            if (result == 1) {
                isSave = true;
            }
        }
        cursor.close();
        return isSave;
    }
    /**
     * Returns the newest reading of roleID on the day whose key equals time, or null when that day
     * has no reading. The key is the yyyyMMdd value written into local_time_index at insert.
     * Because of limit 1, the loop body runs at most once.
     */
    public static synchronized BloodPressure getTodyLastData(Context context, long roleID, long time) {
        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select * from bloodPressure where role_id=" + roleID + " and local_time_index =" + time + " order by local_time desc limit 1";
        Cursor c = db.rawQuery(sql, null);
        BloodPressure pressureObject= null;
        while (c.moveToNext()) {
            pressureObject = cursorToBloodPressure(c);
        }
        c.close();
        return pressureObject;
    }
    /**
     * Returns up to day_scope days for roleId, newest day first, counting only days whose key is
     * at most time. select * is grouped by local_time_index without an aggregate, so SQLite fills
     * each result row from one reading of that day; each element is a single reading, not an
     * average. A day_scope of 0 gives an empty list.
     */
    public static synchronized ArrayList<BloodPressure> getTrendData(Context context, long roleId, long time, int day_scope) {
        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select * from bloodPressure where role_id=" + roleId + " and local_time_index<=" + time +" group by(local_time_index) order by local_time_index desc limit "+day_scope;
        ArrayList<BloodPressure> bloodInfoBeanInfos = new ArrayList<BloodPressure>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            bloodInfoBeanInfos.add(cursorToBloodPressure(c));
        }
        c.close();
        return bloodInfoBeanInfos;
    }
    /**
     * Builds per-day sbp and dbp averages for the latest day_scope days that have readings with
     * local_time at or before localTime in milliseconds, and flags the highest day of each. Rows
     * arrive newest day first, and the peak index is taken in that order. Both lists are then
     * sorted oldest first, so the flagged element moves while SbpMaxIndx and DbpMaxIndx keep the
     * position from the descending order. For three days with the peak on the oldest, the index is
     * 2, but that element sits at position 0 after sorting.
     */
    public static synchronized BloodTrendEntiy selectDaysWeightAvgFromBloodByCount(Context context, long roleId, long localTime, int day_scope) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select avg(sbp),avg(dbp),local_time_index from bloodPressure where role_id=" + roleId + " and local_time<=" + localTime +" group by(local_time_index) order by local_time_index desc limit "+day_scope;
        List<BloodTrendVule> dbp_list=new ArrayList<BloodTrendVule>();
        List<BloodTrendVule> sbp_list=new ArrayList<BloodTrendVule>();
        int sbp_max_index=0;
        int dbp_max_index=0;
        int index=0;
        int sbp_number=0;
        int dbp_number=0;
        Cursor c = db.rawQuery(sql, null);
        BloodTrendEntiy entiy=new BloodTrendEntiy();
        if(c.getCount()>0){
            while (c.moveToNext()) {
                BloodTrendVule sbp_entity=cursorToBloodEntity(c,"avg(sbp)");
                Logger.i("blooddata","avg(sbp)="+sbp_entity.getValue());
                // The first row seeds the running maximum. Later rows replace it when their
                // rounded average is greater than or equal to it, so ties go to the later row.
                // Example with averages 120, 135, 135 in query order: 120 seeds at index 0, the
                // first 135 moves the peak to index 1, and the second 135 moves it to index 2.
                if(sbp_number==0){
                    sbp_number=sbp_entity.getValue();
                }else {
                    if(sbp_entity.getValue()>=sbp_number){
                        sbp_number=sbp_entity.getValue();
                        sbp_max_index=index;
                    }
                }
                sbp_list.add(sbp_entity);

                BloodTrendVule dbp_entity=cursorToBloodEntity(c,"avg(dbp)");
                // The dbp maximum is tracked separately from sbp, so the two peaks can fall on
                // different days.
                if(dbp_number==0){
                    dbp_number=dbp_entity.getValue();
                }else {
                    if(dbp_entity.getValue()>=dbp_number){
                        dbp_number=dbp_entity.getValue();
                        dbp_max_index=index;
                    }
                }
                dbp_list.add(dbp_entity);

                // index counts rows in query order; sbp_max_index and dbp_max_index refer to this
                // position.
                ++index;
              }
        }
        c.close();
        // With no rows, both lists are empty and both peak indexes stay 0, so these guards skip
        // setMax. Otherwise the index was taken from an added row and is always inside the list.
        if(sbp_max_index<sbp_list.size()){
            sbp_list.get(sbp_max_index).setMax(true);
        }
        if(dbp_max_index<dbp_list.size()){
            dbp_list.get(dbp_max_index).setMax(true);
        }

        // Sorting orders the elements by local_time_index ascending. The max flag set above stays
        // on its element, so after the sort the peak is found by the flag, not by the stored
        // index.
        Collections.sort(dbp_list,GOODS_BY_asc);// 排序
        Collections.sort(sbp_list,GOODS_BY_asc);
        entiy.setDbpList(dbp_list);
        entiy.setSbpList(sbp_list);
        entiy.setDbpMaxIndx(dbp_max_index);
        entiy.setSbpMaxIndx(sbp_max_index);
        return entiy;
    }

    /**
     * Adds one bpg_device row built from the entity's fields. Returns the new row id, or -1 when
     * SQLiteDatabase.insert fails. This method does not take the class monitor.
     */
    public static long insertBpgRecord(Context context, BloodPressureEntity bean) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put("user_id", bean.getUserId());
        newValues.put("mac", bean.getMac());
        newValues.put("model ", bean.getBloodModel());
        newValues.put("unBind ", bean.isUnBind());
        newValues.put("name", bean.getName());
        newValues.put("bind_client_time", bean.getBindClientTime());
        newValues.put("bind_server_time", bean.getBindServerTime());
        newValues.put("nation", bean.getNation());
        newValues.put("version", bean.getVersion());
        newValues.put("frontViewUrl", bean.getImageUrl());
        long local_id = db.insert("bpg_device", null, newValues);
        return local_id;
    }


    /**
     * Removes the bpg_device rows that match both the user and the mac, and returns how many were
     * deleted, 0 when none matched. Through string concatenation, a null mac becomes the text
     * "null".
     */
    public synchronized static int deleteDevice(Context context, long userID, String mac) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int result = db.delete("bpg_device", "user_id = ? and mac = ?", new String[]{"" + userID, "" + mac});
        return result;
    }


    /**
     * Renames every bpg_device row for this user and mac. String.valueOf turns a null name or mac
     * into the text "null", so a null name is stored as that text, not as SQL NULL.
     */
    public static synchronized void updateDeviceName(Context context, String name, long userID, String mac) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "update bpg_device set name=?" + " where "
                + " user_id= " + userID
                + " and mac=?";
        db.execSQL(sql, new Object[]{String.valueOf(name), String.valueOf(mac)});
    }

    /**
     * Writes a list of BloodPressure objects in one transaction. Each reading goes through
     * BULK_INSERT_BLOODPRESSURE, and only readings that were actually inserted get a type 53
     * TimeLineIndex row pointing at the new row id. The class monitor is held for the whole batch.
     * The method returns 0 whatever was written.
     */
    public static long bulkinsertBloodpressureDownloadFromServerNew(Context context, List<BloodPressure> bloodInfoBeanInfo) {
        synchronized (OperationDB_BloodPressure.class) {

            DBHelper mOpenHelper = DBHelper.getInstance(context);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();

            // Both statements are compiled once and reused for every row. Each pass rebinds all
            // parameters, so no value carries over from the previous reading.
            SQLiteStatement insert = db.compileStatement(BULK_INSERT_BLOODPRESSURE);
            SQLiteStatement insert_timeline = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");

            // When the database is not open, nothing is written, but the compiled statements are
            // still closed after this block.
            if (db.isOpen()) {
                db.beginTransaction();
                try {
                    for (int in = 0; in < bloodInfoBeanInfo.size(); in++) {
                        BloodPressure bloodPressure = bloodInfoBeanInfo.get(in);
                        insert.bindLong(1, bloodPressure.getLocal_time());
                        insert.bindLong(2, bloodPressure.getRoleId());
                        insert.bindLong(3, bloodPressure.getServer_id());
                        insert.bindLong(4, bloodPressure.getSbp());
                        insert.bindLong(5, bloodPressure.getDbp());
                        insert.bindLong(6, bloodPressure.getPulse());
                        insert.bindLong(7, bloodPressure.getMis_operation());
                        insert.bindLong(8, bloodPressure.getArrhythmia());
                        insert.bindLong(9, bloodPressure.getPeriod());
                        // bindString rejects null, so every reading needs a non-null level. That
                        // exception is not a JSONException; it propagates to the caller after
                        // endTransaction has rolled back the whole batch.
                        insert.bindString(10, bloodPressure.getLevel());
                        insert.bindLong(11, bloodPressure.getLevelColor());
                        // The day key is the reading's local_time formatted as yyyyMMdd. The same
                        // string fills local_time_index and the timeline date, and the per-day
                        // queries group on it.
                        String format = DateFormatUtils.changeTimeStampToFormatTime(bloodPressure.getLocal_time(), "yyyyMMdd");//时间
                        insert.bindString(12, format);
                        insert.bindLong(13, bloodPressure.getIsAvg());

                        long local_id = insert.executeInsert();
                        ElneriaLog.i("yangzhinankkkk22","local_id="+local_id+"bloodPressure="+bloodPressure.toString());
                        // -1 means insert or ignore skipped the reading, so no timeline row is
                        // written for it.
                        if (local_id >= 0) {
                            // The timeline content is a JSON object with the keys sbp, dbp, pulse,
                            // level, levelColor, server_id and arrhythmia. updateTimeLine,
                            // insertTimeline and both JSON bulk inserts build the same shape.
                            JSONObject jsonContent = new JSONObject();
                            jsonContent.put("sbp", bloodPressure.getSbp());
                            jsonContent.put("dbp", bloodPressure.getDbp());
                            jsonContent.put("pulse", bloodPressure.getPulse());
                            jsonContent.put("level", bloodPressure.getLevel());
                            jsonContent.put("levelColor", bloodPressure.getLevelColor());
                            jsonContent.put("server_id", bloodPressure.getServer_id());
                            jsonContent.put("arrhythmia", bloodPressure.getArrhythmia());
                            insert_timeline.bindLong(1, bloodPressure.getRoleId());
                            insert_timeline.bindLong(2, local_id);
                            insert_timeline.bindLong(3, 53);
                            insert_timeline.bindLong(4, bloodPressure.getLocal_time());
                            insert_timeline.bindString(5, format);
                            insert_timeline.bindString(6, jsonContent.toString());
                            // The timeline extend column carries the reading's isAvg value.
                            insert_timeline.bindLong(7, bloodPressure.getIsAvg());
                            long id = insert_timeline.executeInsert();
                            Logger.i("yangzhinankkkk","id="+id+"bloodPressure="+bloodPressure.toString());
                        }
                    }
                    // Reached only when every row was processed. A JSONException skips this call,
                    // so endTransaction in finally rolls back all readings and timeline rows of
                    // the batch.
                    db.setTransactionSuccessful();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
            insert.close();
            insert_timeline.close();
        }
        return 0;
    }

    /**
     * Stores a JSON array of server records as type 204 timeline rows in one transaction, without
     * touching bloodPressure. A record already present, looked up by role, id and type 204, is
     * rewritten when ut > 0 and reported in the returned list as a RefreshTimeline. A new record
     * is inserted and, when ut > 0, appended to timerLinelist. With ut at or below 0, new rows are
     * still inserted but nothing is reported. The returned list holds only refreshes of existing
     * rows.
     */
    public static synchronized ArrayList<RefreshTimeline> bulkinsertBloodTimeline(Context context, JSONArray jaArray, ArrayList<TimeLineEntity> timerLinelist, int ut) {
        ArrayList<RefreshTimeline> sqlArray = new ArrayList<RefreshTimeline>();
        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        TimeLineEntity timeline;
        SQLiteStatement insert_timeline = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                // Each record needs roleId, id and serverTime. A missing key throws JSONException,
                // which skips setTransactionSuccessful and rolls back the inserted rows. Entries
                // already added to timerLinelist or to the returned list stay there.
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject jb = jaArray.getJSONObject(i);
                    long roleid = jb.getLong("roleId");
                    insert_timeline.bindLong(1, roleid);
                    long local_id = jb.getLong("id");
                    insert_timeline.bindLong(2, local_id);
                    insert_timeline.bindLong(3, 204);
                    // serverTime is in seconds
                    long local_time = jb.getLong("serverTime") * 1000 + 2;
                    insert_timeline.bindLong(4, local_time);
                    // The date comes from serverTime * 1000 without the +2 offset, while the
                    // entity's date below is formatted from local_time, which includes it.
                    String format = DateFormatUtils.changeTimeStampToFormatTime(jb.getLong("serverTime") * 1000, "yyyyMMdd");//时间
                    insert_timeline.bindString(5, format);
                    String content = jb.toString();
                    insert_timeline.bindString(6, content);
                    // extend is fixed at -2 for these rows, whereas type 53 rows store isAvg
                    // there.
                    insert_timeline.bindLong(7, -2);

                    timeline = new TimeLineEntity();
                    timeline.setType(204);
                    timeline.setRole_id(jb.getLong("roleId"));
                    timeline.setLocal_id(jb.getLong("id"));
                    timeline.setLocal_time(jb.getLong("serverTime") * 1000 + 2);
                    timeline.setContent(jb.toString());
                    timeline.setDate(DateFormatUtils.changeTimeStampToFormatTime(timeline.getLocal_time(), "yyyyMMdd"));
                    // The lookup runs before any insert, so the prebound insert_timeline executes
                    // only for records not yet stored, and an existing record never gets a second
                    // row.
                    TimeLineEntity timeLineEntity = queryTimeLineDataByIDAndType(context, timeline.getRole_id(), jb.getLong("id"), 204);
                    if (timeLineEntity != null) {
                        // For an existing record, the entity takes the stored row id so that
                        // updateTimeLineIndex rewrites that row. The refresh gets type 205 when ut
                        // is 1 and 206 for any other positive ut.
                        if (ut > 0) {
                            timeline.setId(timeLineEntity.getId());
                            RefreshTimeline refreshTimeline = new RefreshTimeline();
                            refreshTimeline.setLocal_id(timeLineEntity.getLocal_id());
                            refreshTimeline.setType(ut == 1 ? 205 : 206);
                            refreshTimeline.setTimeLineContent(jb.toString());
                            refreshTimeline.setTime(timeline.getLocal_time());
                            updateTimeLineIndex(context, timeline);
                            sqlArray.add(refreshTimeline);
                        }
                    } else {
                        long id = insert_timeline.executeInsert();
                        // executeInsert returns -1 when insert or ignore skipped the row and the
                        // new row id otherwise. Only a positive id leads to the entity being
                        // reported.
                        if (id > 0) {
                            if (ut > 0) {
                                timeline.setId(id);
                                timeline.initDynData();
                                // timerLinelist may be null; the new row is then stored but not
                                // reported.
                                if (timerLinelist != null) {
                                    Logger.i("nannanceshi","20   localTime="+timeline.getLocal_time());
                                    timerLinelist.add(timeline);
                                    // These log calls only print the first two entries; they leave
                                    // the list unchanged.
                                    if(timerLinelist.size()>0){
                                        Logger.i("nannanceshi","26  list="+timerLinelist.get(0).getContent()+"--time="+timerLinelist.get(0).getLocal_time());
                                    }
                                    if(timerLinelist.size()>1){
                                        Logger.i("nannanceshi","27  list="+timerLinelist.get(1).getContent()+"--time="+timerLinelist.get(1).getLocal_time());
                                    }
                                }
                            }
                        }
                    }
                }
                // As in the other bulk methods, the commit happens only after the whole array was
                // processed without a JSONException.
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        insert_timeline.close();

        return sqlArray;
    }

    /**
     * Inserts one reading with the same 13-parameter statement as the bulk methods, outside any
     * transaction. Returns the new row id, or -1 when insert or ignore skipped the row.
     * insertTimeline takes this id as local_id and writes nothing when it is negative.
     */
    public static synchronized long insertBloodPressure(Context context, BloodPressure bloodInfoBeanInfo) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        SQLiteStatement insert = db.compileStatement(BULK_INSERT_BLOODPRESSURE);
        insert.bindLong(1, bloodInfoBeanInfo.getLocal_time());
        insert.bindLong(2, bloodInfoBeanInfo.getRoleId());
        insert.bindLong(3, bloodInfoBeanInfo.getServer_id());
        insert.bindLong(4, bloodInfoBeanInfo.getSbp());
        insert.bindLong(5, bloodInfoBeanInfo.getDbp());
        insert.bindLong(6, bloodInfoBeanInfo.getPulse());
        insert.bindLong(7, bloodInfoBeanInfo.getMis_operation());
        insert.bindLong(8, bloodInfoBeanInfo.getArrhythmia());
        insert.bindLong(9, bloodInfoBeanInfo.getPeriod());
        insert.bindString(10, bloodInfoBeanInfo.getLevel());
        insert.bindLong(11, bloodInfoBeanInfo.getLevelColor());
        // Same yyyyMMdd day key as in the bulk inserts, so a single reading groups with the others
        // of its day.
        String format = DateFormatUtils.changeTimeStampToFormatTime(bloodInfoBeanInfo.getLocal_time(), "yyyyMMdd");//时间
        insert.bindString(12, format);
        insert.bindLong(13, bloodInfoBeanInfo.getIsAvg());
        long local_id = insert.executeInsert();
        insert.close();
        return local_id;
    }

    /**
     * Rewrites an existing timeline row from a reading. newtimeline is filled in place with type
     * 53, local_id, the reading's time, the yyyyMMdd date, the JSON summary and isAvg as extend;
     * then initDynData runs. newtimeline.getId() is what goes to updateTimeLineIndex, so the
     * caller must pass an entity whose id is already set. The role id is stored through
     * setReportId. On a JSONException, the update is skipped and the trace printed.
     */
    public synchronized static void updateTimeLine(Context context, long local_id, BloodPressure bloodPressure, TimeLineEntity newtimeline) {
        try {
            JSONObject jsonContent = new JSONObject();
            jsonContent.put("sbp", bloodPressure.getSbp());
            jsonContent.put("dbp",bloodPressure.getDbp());
            jsonContent.put("pulse", bloodPressure.getPulse());
            jsonContent.put("level", bloodPressure.getLevel());
            jsonContent.put("levelColor", bloodPressure.getLevelColor());
            jsonContent.put("server_id", bloodPressure.getServer_id());
            jsonContent.put("arrhythmia", bloodPressure.getArrhythmia());
            newtimeline.setLocal_id(local_id);
            newtimeline.setReportId(bloodPressure.getRoleId());
            newtimeline.setType(53);
            newtimeline.setLocal_time(bloodPressure.getLocal_time());
            newtimeline.setDate(DateFormatUtils.changeTimeStampToFormatTime(bloodPressure.getLocal_time(), "yyyyMMdd"));
            newtimeline.setContent(jsonContent.toString());
            newtimeline.setExtend(bloodPressure.getIsAvg());
            newtimeline.initDynData();
            updateTimeLineIndex(context, newtimeline.getId(), newtimeline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the type 53 timeline row for a reading already stored under local_id, with the same
     * content shape as the bulk inserts. A negative local_id, as returned for a skipped insert,
     * writes nothing. There is no transaction, and the executeInsert result is dropped. The
     * statement is compiled first and closed on every normal exit.
     */
    public static synchronized void insertTimeline(Context context, long local_id, BloodPressure bloodPressure) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        SQLiteStatement insert_timeline = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");

        if (local_id >= 0) {
            JSONObject jsonContent = new JSONObject();
            try {
                jsonContent.put("sbp", bloodPressure.getSbp());
                jsonContent.put("dbp", bloodPressure.getDbp());
                jsonContent.put("pulse", bloodPressure.getPulse());
                jsonContent.put("level", bloodPressure.getLevel());
                jsonContent.put("levelColor", bloodPressure.getLevelColor());
                jsonContent.put("server_id", bloodPressure.getServer_id());
                jsonContent.put("arrhythmia", bloodPressure.getArrhythmia());
                insert_timeline.bindLong(1, bloodPressure.getRoleId());
                insert_timeline.bindLong(2, local_id);
                insert_timeline.bindLong(3, 53);
                insert_timeline.bindLong(4, bloodPressure.getLocal_time());
                insert_timeline.bindString(5, DateFormatUtils.changeTimeStampToFormatTime(bloodPressure.getLocal_time(), "yyyyMMdd"));
                insert_timeline.bindString(6, jsonContent.toString());
                insert_timeline.bindLong(7, bloodPressure.getIsAvg());
                insert_timeline.executeInsert();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        insert_timeline.close();
    }
    /**
     * Does the same work as bulkinsertBloodpressureDownloadFromServer, plus a debug log of
     * mlistTimeLine. Each server JSON reading is stored in bloodPressure; when it is newly
     * inserted, it also gets a type 53 TimeLineIndex row, and a matching TimeLineEntity is
     * appended to mlistTimeLine if that list is not null. Everything runs in one transaction under
     * the class monitor, and the return value is always 0.
     */
    public static long bulkinsertBloodpressureDownloadFromServerNew(Context context, JSONArray bloodInfoBeanInfo,List<TimeLineEntity> mlistTimeLine) {
        synchronized (OperationDB_BloodPressure.class) {
            DBHelper mOpenHelper = DBHelper.getInstance(context);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            SQLiteStatement insert = db.compileStatement(BULK_INSERT_BLOODPRESSURE);
            SQLiteStatement insert_timeline = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
            if (db.isOpen()) {
                db.beginTransaction();
                try {
                    for (int in = 0; in < bloodInfoBeanInfo.length(); in++) {
                        JSONObject bloodObject = bloodInfoBeanInfo.getJSONObject(in);
                        // The record's time is multiplied by 1000 to milliseconds, matching
                        // local_time elsewhere; time 60 becomes 60000. The same product feeds the
                        // day key, the timeline row and the entity.
                        insert.bindLong(1, bloodObject.getLong("time") * 1000);
                        insert.bindLong(2, bloodObject.getLong("roleId"));
                        insert.bindLong(3, bloodObject.getLong("id"));
                        insert.bindLong(4, bloodObject.getInt("sbp"));
                        insert.bindLong(5, bloodObject.getInt("dbp"));
                        insert.bindLong(6, bloodObject.getInt("pulse"));
                        // mis_operation and period are not read from the record; they are stored
                        // as 0.
                        insert.bindLong(7, 0);
                        insert.bindLong(8, bloodObject.getInt("arrhythmia"));
                        insert.bindLong(9, 0);
                        insert.bindString(10, bloodObject.getString("level"));
                        insert.bindLong(11, bloodObject.getInt("levelColor"));
                        String format = DateFormatUtils.changeTimeStampToFormatTime(bloodObject.getLong("time") * 1000, "yyyyMMdd");//时间
                        insert.bindString(12, format);
                        // isAvg is optional in the record. When absent, both the reading and its
                        // timeline extend use 0.
                        insert.bindLong(13, bloodObject.has("isAvg") ? bloodObject.getInt("isAvg") : 0);
                        // A -1 here means insert or ignore skipped the reading; then neither a
                        // timeline row nor an entity is produced.
                        long local_id = insert.executeInsert();
                        if (local_id >= 0) {
                            JSONObject jsonContent = new JSONObject();
                            jsonContent.put("sbp", bloodObject.getInt("sbp"));
                            jsonContent.put("dbp", bloodObject.getInt("dbp"));
                            jsonContent.put("pulse", bloodObject.getInt("pulse"));
                            jsonContent.put("level", bloodObject.getString("level"));
                            jsonContent.put("levelColor", bloodObject.getInt("levelColor"));
                            jsonContent.put("server_id", bloodObject.getLong("id"));
                            jsonContent.put("arrhythmia", bloodObject.getInt("arrhythmia"));
                            insert_timeline.bindLong(1, bloodObject.getLong("roleId"));
                            insert_timeline.bindLong(2, local_id);
                            insert_timeline.bindLong(3, 53);
                            insert_timeline.bindLong(4, bloodObject.getLong("time") * 1000);
                            insert_timeline.bindString(5, format);
                            insert_timeline.bindString(6, jsonContent.toString());
                            insert_timeline.bindLong(7, bloodObject.has("isAvg") ? bloodObject.getInt("isAvg") : 0);
                            long id = insert_timeline.executeInsert();
                            // The entity mirrors the timeline row just written and carries its new
                            // id. It adds an HH:mm dateTime formatted from the same millisecond
                            // time. initDynData runs only after every field is set.
                            TimeLineEntity timelineEntity = new TimeLineEntity();
                            timelineEntity.setContent(jsonContent.toString());
                            timelineEntity.setRole_id(bloodObject.getLong("roleId"));
                            timelineEntity.setLocal_id(local_id);
                            timelineEntity.setDate(format);
                            timelineEntity.setLocal_time(bloodObject.getLong("time") * 1000);
                            timelineEntity.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(timelineEntity.getLocal_time(), "HH:mm"));
                            timelineEntity.setType(53);
                            timelineEntity.setExtend(bloodObject.has("isAvg") ? bloodObject.getInt("isAvg") : 0);
                            timelineEntity.setId(id);
                            timelineEntity.initDynData();
                            Logger.i("nannanceshi","2  list="+mlistTimeLine);

                            if (mlistTimeLine != null) {
                                mlistTimeLine.add(timelineEntity);
                            }
                        }
                    }
                    // A JSONException from a missing key or a wrong type skips this call and rolls
                    // back the batch. Entities already appended to mlistTimeLine remain in it.
                    db.setTransactionSuccessful();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
            insert.close();
            insert_timeline.close();
        }
        return 0;
    }

    /**
     * Parses server JSON readings and, in one transaction under the class monitor, stores each
     * through BULK_INSERT_BLOODPRESSURE. For each reading actually inserted, it writes a type 53
     * TimeLineIndex row and appends a TimeLineEntity to list when list is not null. Required keys
     * are time, roleId, id, sbp, dbp, pulse, arrhythmia, level and levelColor; isAvg is optional.
     * Always returns 0.
     */
    public static long bulkinsertBloodpressureDownloadFromServer(Context context, JSONArray bloodInfoBeanInfo,List<TimeLineEntity> list) {
        synchronized (OperationDB_BloodPressure.class) {

            DBHelper mOpenHelper = DBHelper.getInstance(context);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();

            SQLiteStatement insert = db.compileStatement(BULK_INSERT_BLOODPRESSURE);
            SQLiteStatement insert_timeline = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");

            if (db.isOpen()) {
                db.beginTransaction();
                try {
                    for (int in = 0; in < bloodInfoBeanInfo.length(); in++) {
                        JSONObject bloodObject = bloodInfoBeanInfo.getJSONObject(in);
                        // The record's id becomes server_id, and time is converted to milliseconds
                        // by multiplying by 1000. mis_operation and period are stored as 0 because
                        // the record does not supply them.
                        insert.bindLong(1, bloodObject.getLong("time")*1000);
                        insert.bindLong(2, bloodObject.getLong("roleId"));
                        insert.bindLong(3, bloodObject.getLong("id"));
                        insert.bindLong(4, bloodObject.getInt("sbp"));
                        insert.bindLong(5, bloodObject.getInt("dbp"));
                        insert.bindLong(6, bloodObject.getInt("pulse"));
                        insert.bindLong(7, 0);
                        insert.bindLong(8, bloodObject.getInt("arrhythmia"));
                        insert.bindLong(9, 0);
                        insert.bindString(10, bloodObject.getString("level"));
                        insert.bindLong(11, bloodObject.getInt("levelColor"));
                        String format = DateFormatUtils.changeTimeStampToFormatTime(bloodObject.getLong("time")*1000, "yyyyMMdd");//时间
                        insert.bindString(12, format);
                        insert.bindLong(13, bloodObject.has("isAvg")?bloodObject.getInt("isAvg"):0);
                        long local_id = insert.executeInsert();
                        // Only readings that were actually inserted get a timeline row and an
                        // entity; a reading skipped by insert or ignore returns -1 and is passed
                        // over.
                        if (local_id >= 0) {
                            JSONObject jsonContent = new JSONObject();
                            jsonContent.put("sbp", bloodObject.getInt("sbp"));
                            jsonContent.put("dbp", bloodObject.getInt("dbp"));
                            jsonContent.put("pulse", bloodObject.getInt("pulse"));
                            jsonContent.put("level", bloodObject.getString("level"));
                            jsonContent.put("levelColor", bloodObject.getInt("levelColor"));
                            jsonContent.put("server_id", bloodObject.getLong("id"));
                            jsonContent.put("arrhythmia", bloodObject.getInt("arrhythmia"));
                            insert_timeline.bindLong(1, bloodObject.getLong("roleId"));
                            insert_timeline.bindLong(2, local_id);
                            insert_timeline.bindLong(3, 53);
                            insert_timeline.bindLong(4, bloodObject.getLong("time")*1000);
                            insert_timeline.bindString(5, format);
                            insert_timeline.bindString(6, jsonContent.toString());
                            insert_timeline.bindLong(7, bloodObject.has("isAvg")?bloodObject.getInt("isAvg"):0);
                            long id = insert_timeline.executeInsert();
                            TimeLineEntity timelineEntity = new TimeLineEntity();
                            timelineEntity.setContent(jsonContent.toString());
                            timelineEntity.setRole_id(bloodObject.getLong("roleId"));
                            timelineEntity.setLocal_id(local_id);
                            timelineEntity.setDate(format);
                            timelineEntity.setLocal_time(bloodObject.getLong("time")*1000);
                            timelineEntity.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(timelineEntity.getLocal_time(), "HH:mm"));
                            timelineEntity.setType(53);
                            timelineEntity.setExtend( bloodObject.has("isAvg")?bloodObject.getInt("isAvg"):0);
                            timelineEntity.setId(id);
                            timelineEntity.initDynData();
                            if (list != null) {
                                list.add(timelineEntity);
                            }
                        }
                    }
                    // Committed only when no JSONException occurred. Otherwise everything is
                    // rolled back, while entities already added to list stay there.
                    db.setTransactionSuccessful();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
            insert.close();
            insert_timeline.close();
        }
        return 0;
    }

    /**
     * Returns the role's newest reading with local_time strictly before timestamp, or null when
     * there is none. A reading exactly at timestamp is excluded.
     */
    public static synchronized BloodPressure selectBloodPressureBeforeTimestamp(Context context, long roldId, long timestamp) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select * from bloodPressure where role_id= " + roldId + " and local_time < " + timestamp + " order by local_time desc limit 1";
        Cursor c = db.rawQuery(sql, null);
        BloodPressure bloodPressure = null;
        if (c.getCount() > 0) {
            if (c.moveToNext()) {
                bloodPressure = cursorToBloodPressure(c);
            }

        }
        c.close();
        return bloodPressure;
    }


    /**
     * Returns every reading of the role with local_time strictly after timestamp, oldest first, or
     * an empty list when none exists.
     */
    public static synchronized ArrayList<BloodPressure> selectNormalBodyindexAfterTimestamp(Context context, long roldId, long timestamp) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select * from bloodPressure where role_id=" + roldId + " AND local_time > " + timestamp + " order by local_time asc ";
        Cursor c = db.rawQuery(sql, null);
        ArrayList<BloodPressure> bloodBeans = new ArrayList<BloodPressure>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                bloodBeans.add(cursorToBloodPressure(c));
            }
        }
        c.close();
        return bloodBeans;

    }

    /**
     * With ascending order and a strict upper bound, the result is the role's oldest reading
     * whenever that reading is older than timestamp, and null otherwise.
     */
    public static synchronized BloodPressure selectFirstBloodPressure(Context context, long roldId, long timestamp) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select * from bloodPressure where role_id= " + roldId + " and local_time < " + timestamp + " order by local_time asc limit 1";
        Cursor c = db.rawQuery(sql, null);
        BloodPressure bloodBeans = null;
        if (c.getCount() > 0) {
            if (c.moveToNext()) {
                bloodBeans = cursorToBloodPressure(c);
            }

        }
        c.close();
        return bloodBeans;
    }

    /**
     * Maps the current row of a select * over bloodPressure into a BloodPressure. The cursor must
     * contain every column read here, because getColumnIndex returns -1 for a missing column. Ten
     * columns are copied; level, levelColor, mis_operation and period are not read, so those
     * fields keep the values of a new BloodPressure.
     */
    private synchronized static BloodPressure cursorToBloodPressure(Cursor c) {
        BloodPressure bloodBean = new BloodPressure();
        bloodBean.setRoleId(c.getLong(c.getColumnIndex("role_id")));
        bloodBean.setBid(c.getLong(c.getColumnIndex("id")));
        bloodBean.setDbp(c.getInt(c.getColumnIndex("dbp")));
        bloodBean.setSbp(c.getInt(c.getColumnIndex("sbp")));
        bloodBean.setPulse(c.getInt(c.getColumnIndex("pulse")));
        bloodBean.setServer_id(c.getLong(c.getColumnIndex("server_id")));
        bloodBean.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
        // local_time_index was written as yyyyMMdd text and is read back through getLong, giving
        // those digits as a number.
        bloodBean.setLocal_time_index(c.getLong(c.getColumnIndex("local_time_index")));
        bloodBean.setIsAvg(c.getInt(c.getColumnIndex("isAvg")));
        bloodBean.setArrhythmia(c.getInt(c.getColumnIndex("arrhythmia")));
        return bloodBean;
    }

    /**
     * Removes the role's readings that carry this server id. TimeLineIndex rows pointing at them
     * are not touched here.
     */
    public synchronized static void deleteBloodPressureBy_serviceId(Context context, long serverId, long roldId) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            String sql = "delete from bloodPressure where server_id=" + serverId + " and role_id = " + roldId;
            db.execSQL(sql);
        }
    }

    /**
     * Removes one reading by its local row id, the value that type 53 timeline rows store as
     * local_id. The timeline row itself is left in place.
     */
    public static synchronized void deleteBloodPressureBy_ID(Context context, long id) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            String sql = "delete from bloodPressure where id=" + id;
            db.execSQL(sql);
        }
    }

    /**
     * Returns the local_time of the role's newest reading, or 0 when the role has none.
     */
    public synchronized static long queryLastBloodPressureTime(Context context, long roldId) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "SELECT " + "local_time"
                + " from " + "bloodPressure"
                + " WHERE " + "role_id" + "=" + roldId
                + " ORDER BY " + "local_time"
                + " desc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long local_time = 0;
        while (c.moveToNext()) {
            local_time = c.getLong(c.getColumnIndex("local_time"));
        }
        c.close();
        return local_time;
    }

    /**
     * Has no ordering or limit. When several rows share the server id, the loop keeps the
     * local_time of the last row the cursor yields. 0 means no match.
     */
    public static synchronized long queryLastBloodPressureTimeByServerId(Context context, long roldId, int server_id) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "SELECT " + "local_time"
                + " from " + "bloodPressure"
                + " WHERE " + "role_id" + "=" + roldId
                +" and " + "server_id" + " = "+server_id;
        Cursor c = db.rawQuery(sql, null);
        long local_time = 0;
        while (c.moveToNext()) {
            local_time = c.getLong(c.getColumnIndex("local_time"));
        }
        c.close();
        return local_time;
    }


    /**
     * Returns the local_time of the role's oldest reading, or 0 when there is none.
     */
    public synchronized static long queryBloodPressureTime(Context context, long roldId) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "SELECT " + "local_time"
                + " from " + "bloodPressure"
                + " WHERE " + "role_id" + "=" + roldId
                + " ORDER BY " + "local_time"
                + " asc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long local_time = 0;
        while (c.moveToNext()) {
            local_time = c.getLong(c.getColumnIndex("local_time"));
        }
        c.close();
        return local_time;
    }

    /**
     * Returns the local row id of the first reading carrying this server id, from any role, or 0
     * when none exists. The id is read with getInt.
     */
    public static synchronized int getBloodLocalIdBySeverId(Context context, long server_id) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select " + "id" + " from bloodPressure where " + "server_id" + "= " + server_id;
        Cursor c = db.rawQuery(sql, null);

        int local_id = 0;
        if (db.isOpen()) {

            if (c.getCount() > 0) {
                c.moveToNext();
                local_id = c.getInt(0);
            }

        }
        c.close();
        return local_id;
    }

    /**
     * Same lookup, narrowed to one role, so a server id shared across roles resolves to the row of
     * the given role.
     */
    public static synchronized int getBloodLocalIdBySeverId(Context context, long role_id, long server_id) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select " + "id" + " from bloodPressure where " + "server_id" + "= " + server_id+" and "+"role_id"+" = "+role_id;
        Cursor c = db.rawQuery(sql, null);

        int local_id = 0;
        if (db.isOpen()) {

            if (c.getCount() > 0) {
                c.moveToNext();
                local_id = c.getInt(0);
            }

        }
        c.close();
        return local_id;
    }

    /**
     * Returns the role's newest reading on or after the day key local_time_index, or null when no
     * such day has a reading.
     */
    public static synchronized BloodPressure selectBloodPressureByEndDate(Context context, long role_id, long local_time_index) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select * from bloodPressure where " + "role_id" + "= " + role_id + " and local_time_index >= " + local_time_index + " order by local_time desc limit 1";
        Cursor c = db.rawQuery(sql, null);
        BloodPressure bloodBeans = null;
        if (c.getCount() > 0) {
            if (c.moveToNext()) {
                bloodBeans = cursorToBloodPressure(c);
            }
        }
        c.close();
        return bloodBeans;
    }

    /**
     * Per-day sbp and dbp averages for the role's days from startIndex to endIndex inclusive.
     * asc_desc is appended to the SQL as is, so it must be asc, desc or empty. Unlike
     * selectDaysWeightAvgFromBloodByCount, the lists are not sorted again, so SbpMaxIndx and
     * DbpMaxIndx are positions in the returned lists.
     */
    public static synchronized BloodTrendEntiy selectDaysWeightAvgFromBodyIndex(Context context, long roleId, long startIndex, long endIndex, String asc_desc) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select avg(sbp),avg(dbp),local_time_index from bloodPressure where role_id=" + roleId + " and local_time_index>=" + startIndex + " and local_time_index<=" + endIndex + " group by(local_time_index) order by local_time_index " + asc_desc;
        List<BloodTrendVule> dbp_list=new ArrayList<BloodTrendVule>();
        List<BloodTrendVule> sbp_list=new ArrayList<BloodTrendVule>();
        int sbp_max_index=0;
        int dbp_max_index=0;
        int index=0;
        int sbp_number=0;
        int dbp_number=0;
        Cursor c = db.rawQuery(sql, null);
        BloodTrendEntiy entiy=new BloodTrendEntiy();
        if(c.getCount()>0){
            while (c.moveToNext()) {
                BloodTrendVule sbp_entity=cursorToBloodEntity(c,"avg(sbp)");
                // Same peak search as in the count-based trend, where ties go to the later row.
                // With ascending days averaging 118, 124, 121, the peak index is 1.
                if(sbp_number==0){
                    sbp_number=sbp_entity.getValue();
                }else {
                    if(sbp_entity.getValue()>=sbp_number){
                        sbp_number=sbp_entity.getValue();
                        sbp_max_index=index;
                    }
                }
                sbp_list.add(sbp_entity);

                BloodTrendVule dbp_entity=cursorToBloodEntity(c,"avg(dbp)");
                if(dbp_number==0){
                    dbp_number=dbp_entity.getValue();
                }else {
                    if(dbp_entity.getValue()>=dbp_number){
                        dbp_number=dbp_entity.getValue();
                        dbp_max_index=index;
                    }
                }
                dbp_list.add(dbp_entity);

                ++index;
            }
        }
        c.close();
        if(sbp_max_index<sbp_list.size()){
            sbp_list.get(sbp_max_index).setMax(true);
        }
        if(dbp_max_index<dbp_list.size()){
            dbp_list.get(dbp_max_index).setMax(true);
        }
        entiy.setDbpMaxIndx(dbp_max_index);
        entiy.setSbpMaxIndx(sbp_max_index);
        entiy.setDbpList(dbp_list);
        entiy.setSbpList(sbp_list);
        return entiy;
    }
    /**
     * Reads one averaged column, avg(sbp) or avg(dbp), together with the row's day key. Math.round
     * rounds half up to an int, so 120.5 becomes 121 and 120.4 becomes 120.
     */
    public synchronized static BloodTrendVule cursorToBloodEntity(Cursor c,String columnName) {
        BloodTrendVule bloodEntity = new BloodTrendVule();
        bloodEntity.setValue(Math.round(c.getFloat(c.getColumnIndex(columnName))));
        bloodEntity.setLocal_time_index(c.getLong(c.getColumnIndex("local_time_index")));
        return bloodEntity;
    }
    /**
     * Lists the user's bpg_device rows with model above 0, most recently bound first. An
     * SQLiteException is printed and the devices collected so far are returned, so an error can
     * yield a partial or empty list. This method does not take the class monitor.
     */
    public static List<BloodPressureEntity> selectBloodPressureList(Context context, long userId) {

        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "select * from bpg_device where user_id=" + userId + " and model > 0 order by bind_client_time desc";
        List<BloodPressureEntity> list = new ArrayList<BloodPressureEntity>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    BloodPressureEntity bloodPressureDeviceEntity = new BloodPressureEntity();
                    bloodPressureDeviceEntity.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                    bloodPressureDeviceEntity.setMac(cursor.getString(cursor.getColumnIndex("mac")));
                    bloodPressureDeviceEntity.setUnBind(cursor.getInt(cursor.getColumnIndex("unBind")));
                    bloodPressureDeviceEntity.setBloodModel(cursor.getInt(cursor.getColumnIndex("model")));
                    bloodPressureDeviceEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bloodPressureDeviceEntity.setBindClientTime(cursor.getLong(cursor.getColumnIndex("bind_client_time")));
                    bloodPressureDeviceEntity.setBindServerTime(cursor.getLong(cursor.getColumnIndex("bind_server_time")));
                    bloodPressureDeviceEntity.setNation(cursor.getInt(cursor.getColumnIndex("nation")));
                    bloodPressureDeviceEntity.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                    bloodPressureDeviceEntity.setImageUrl(cursor.getString(cursor.getColumnIndex("frontViewUrl")));
                    list.add(bloodPressureDeviceEntity);
                }
            }
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sets isAvg on the role's reading with this server id; role_id goes into the SQL as a quoted
     * literal. The extend column of the matching timeline row is not changed here.
     */
    public static synchronized void updateAvg(Context context,long role_id,long id,int isAvg){
        DBHelper mOpenHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "update bloodPressure set isAvg="+isAvg+"  where role_id='" + role_id + "' and server_id = "+id;
        db.execSQL(sql);
    }

    /**
     * Orders trend values by local_time_index ascending. It never returns 0: equal keys compare as
     * 1 in both directions. The lists sorted with it come from queries grouped by
     * local_time_index, so their keys are distinct. Any exception during a comparison is printed
     * and treated as -1.
     */
    public static final Comparator<BloodTrendVule> GOODS_BY_asc= new Comparator<BloodTrendVule>() {

        @Override
        public int compare(BloodTrendVule bean1,
                           BloodTrendVule bean2) {
            int bln = -1;
            try {
                return bean1.getLocal_time_index() >= bean2.getLocal_time_index() ? 1 : bln;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    };
}
