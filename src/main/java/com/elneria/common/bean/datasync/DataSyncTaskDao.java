/*
 * Maps DataSyncTask objects to rows of the DATA_SYNC_TASK table on top of greenDAO's AbstractDao.
 * Writes go through bindValues, which puts each field into the statement slot of its column. Reads
 * go through readKey and readEntity, which take the same columns from a cursor, starting at the
 * given offset. After an insert, updateKeyAfterInsert copies the new row id back into the entity.
 * Column order in Properties, createTable, the bind slots and the cursor offsets must agree, so a
 * new column has to be added in all four places.
 */
package com.elneria.common.bean.datasync;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elneria.common.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DATA_SYNC_TASK".
*/
public class DataSyncTaskDao extends AbstractDao<DataSyncTask, Long> {

    public static final String TABLENAME = "DATA_SYNC_TASK";

    /**
     * Properties of entity DataSyncTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the table's column order. The bindValues methods use slot ordinal
         * + 1, so DbId (ordinal 0) goes into slot 1 and TaskDoneTime (ordinal 3) into slot 4.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property TaskStatus = new Property(2, int.class, "taskStatus", false, "TASK_STATUS");
        public final static Property TaskDoneTime = new Property(3, long.class, "taskDoneTime", false, "TASK_DONE_TIME");
    }

    public DataSyncTaskDao(DaoConfig config) {
        super(config);
    }

    public DataSyncTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gets IF NOT EXISTS, so a table that already exists
        // is left in place with its rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_SYNC_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"TASK_ID\" TEXT," + //
                "\"TASK_STATUS\" INTEGER NOT NULL ," + //
                "\"TASK_DONE_TIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_SYNC_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataSyncTask entity) {
        // Bindings are cleared first so that a slot skipped below, such as slot 2 for a null
        // taskId, is bound as NULL instead of keeping a value from an earlier use of the
        // statement.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        // With dbId null, slot 1 stays unbound, so on insert SQLite gives the row the next
        // AUTOINCREMENT id.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getTaskStatus());
        stmt.bindLong(4, entity.getTaskDoneTime());
    }

    /**
     * Binds the same slots as the DatabaseStatement overload above, but on the raw Android
     * statement. The two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataSyncTask entity) {
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getTaskStatus());
        stmt.bindLong(4, entity.getTaskDoneTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, which fits the boxed Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DataSyncTask readEntity(Cursor cursor, int offset) {
        DataSyncTask entity = new DataSyncTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.getInt(offset + 2), // taskStatus
            cursor.getLong(offset + 3) // taskDoneTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataSyncTask entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskStatus(cursor.getInt(offset + 2));
        entity.setTaskDoneTime(cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(DataSyncTask entity, long rowId) {
        // Writes the new row id into the entity, so that hasKey and getKey see it and later
        // updates or deletes reach the same row.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataSyncTask entity) {
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataSyncTask entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
