/*
 * A greenDAO data access object that maps BloodPressureDataRecords to the bloodPressure SQLite
 * table. Properties fixes each field's ordinal and column name, and createTable lays out the
 * columns in that ordinal order. bindValues writes values to statement parameter ordinal plus one,
 * and readEntity reads cursor column offset plus ordinal. The local key dbId occupies the id
 * autoincrement column and is copied back after insert. Adding or moving a field means changing
 * Properties, createTable, both bindValues overloads and both readEntity overloads together.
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

public class BloodPressureDataRecordsDao extends AbstractDao<BloodPressureDataRecords, Long> {

    public static final String TABLENAME = "bloodPressure";

    /**
     * Properties of entity BloodPressureDataRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The entity field dbId uses the column named id, so queries on the key must go through
         * this Property rather than the entity's own id field.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "id");
        public final static Property RoleId = new Property(1, long.class, "roleId", false, "role_id");
        public final static Property Server_id = new Property(2, long.class, "server_id", false, "server_id");
        /**
         * The field time is stored in the local_time column, which is separate from the
         * local_time_index column below.
         */
        public final static Property Time = new Property(3, long.class, "time", false, "local_time");
        public final static Property Local_time_index = new Property(4, long.class, "local_time_index", false, "local_time_index");
        public final static Property Sbp = new Property(5, int.class, "sbp", false, "sbp");
        public final static Property Dbp = new Property(6, int.class, "dbp", false, "dbp");
        public final static Property Pulse = new Property(7, int.class, "pulse", false, "pulse");
        public final static Property Level = new Property(8, String.class, "level", false, "level");
        /**
         * The column name is upper case here; SQLite matches identifiers without regard to case,
         * so raw SQL may spell it either way.
         */
        public final static Property Arrhythmia = new Property(9, int.class, "arrhythmia", false, "ARRHYTHMIA");
        public final static Property LevelColor = new Property(10, int.class, "levelColor", false, "levelColor");
        public final static Property IsAvg = new Property(11, int.class, "isAvg", false, "isAvg");
    }


    public BloodPressureDataRecordsDao(DaoConfig config) {
        super(config);
    }
    
    public BloodPressureDataRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call on an existing table a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // level is the only column without NOT NULL, which lets a null level be stored; every
        // other column maps to a primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"bloodPressure\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"role_id\" INTEGER NOT NULL ," + // 1: roleId
                "\"server_id\" INTEGER NOT NULL ," + // 2: server_id
                "\"local_time\" INTEGER NOT NULL ," + // 3: time
                "\"local_time_index\" INTEGER NOT NULL ," + // 4: local_time_index
                "\"sbp\" INTEGER NOT NULL ," + // 5: sbp
                "\"dbp\" INTEGER NOT NULL ," + // 6: dbp
                "\"pulse\" INTEGER NOT NULL ," + // 7: pulse
                "\"level\" TEXT," + // 8: level
                "\"ARRHYTHMIA\" INTEGER NOT NULL ," + // 9: arrhythmia
                "\"levelColor\" INTEGER NOT NULL ," + // 10: levelColor
                "\"isAvg\" INTEGER NOT NULL );"); // 11: isAvg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodPressure\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressureDataRecords entity) {
        // greenDAO reuses statements, so clearing first stops an unbound parameter from keeping
        // the previous entity's dbId or level.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // A null dbId leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getRoleId());
        stmt.bindLong(3, entity.getServer_id());
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getLocal_time_index());
        // int fields are bound with bindLong, which widens them without loss; for example sbp,
        // Property 5, goes to parameter 6.
        stmt.bindLong(6, entity.getSbp());
        stmt.bindLong(7, entity.getDbp());
        stmt.bindLong(8, entity.getPulse());
 
        String level = entity.getLevel();
        // Skipping a null level leaves parameter 9 NULL after clearBindings, which the TEXT column
        // accepts.
        if (level != null) {
            stmt.bindString(9, level);
        }
        stmt.bindLong(10, entity.getArrhythmia());
        stmt.bindLong(11, entity.getLevelColor());
        stmt.bindLong(12, entity.getIsAvg());
    }

    /**
     * Android SQLiteStatement version of the binding above; both overloads must bind the same
     * parameters in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressureDataRecords entity) {
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getRoleId());
        stmt.bindLong(3, entity.getServer_id());
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getLocal_time_index());
        stmt.bindLong(6, entity.getSbp());
        stmt.bindLong(7, entity.getDbp());
        stmt.bindLong(8, entity.getPulse());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(9, level);
        }
        stmt.bindLong(10, entity.getArrhythmia());
        stmt.bindLong(11, entity.getLevelColor());
        stmt.bindLong(12, entity.getIsAvg());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, which is past zero when a
        // query joins other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BloodPressureDataRecords readEntity(Cursor cursor, int offset) {
        // dbId and level are the only values checked for NULL, matching the two nullable columns;
        // for example, with offset 0 pulse is read from column 7.
        BloodPressureDataRecords entity = new BloodPressureDataRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getLong(offset + 1), // roleId
            cursor.getLong(offset + 2), // server_id
            cursor.getLong(offset + 3), // time
            cursor.getLong(offset + 4), // local_time_index
            cursor.getInt(offset + 5), // sbp
            cursor.getInt(offset + 6), // dbp
            cursor.getInt(offset + 7), // pulse
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // level
            cursor.getInt(offset + 9), // arrhythmia
            cursor.getInt(offset + 10), // levelColor
            cursor.getInt(offset + 11) // isAvg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BloodPressureDataRecords entity, int offset) {
        // Refills an existing instance with the same column reads as the constructor overload,
        // without allocating a new object.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleId(cursor.getLong(offset + 1));
        entity.setServer_id(cursor.getLong(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setLocal_time_index(cursor.getLong(offset + 4));
        entity.setSbp(cursor.getInt(offset + 5));
        entity.setDbp(cursor.getInt(offset + 6));
        entity.setPulse(cursor.getInt(offset + 7));
        entity.setLevel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setArrhythmia(cursor.getInt(offset + 9));
        entity.setLevelColor(cursor.getInt(offset + 10));
        entity.setIsAvg(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BloodPressureDataRecords entity, long rowId) {
        // Copies the rowid that SQLite assigned into dbId, so later update or delete calls on this
        // object find its row.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BloodPressureDataRecords entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BloodPressureDataRecords entity) {
        // True when dbId is set, as it is after an insert or a load from the table.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls, which match rows by dbId.
        return true;
    }
}
