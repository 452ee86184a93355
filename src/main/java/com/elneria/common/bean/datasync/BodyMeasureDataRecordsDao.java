/*
 * Maps BodyMeasureDataRecords to rows of the body_measure SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Every column except id is NOT NULL and backed by a primitive
 * field, so bindValues binds all of them unconditionally and readEntity reads them without null
 * checks. Ordinal n in Properties, bind index n+1 and cursor offset+n refer to the same column,
 * and createTable lists the columns in that order too. Inserts fill the statement through
 * bindValues and then store the new row id through updateKeyAfterInsert.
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
 * DAO for table "body_measure".
*/
public class BodyMeasureDataRecordsDao extends AbstractDao<BodyMeasureDataRecords, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; keep all three in step.
     */
    public static final String TABLENAME = "body_measure";

    /**
     * Properties of entity BodyMeasureDataRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key (true flag) at ordinal 0, the only nullable column, bound at index 1 and
         * read at offset+0.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "id");
        /**
         * Column names mix upper case (LOCAL_ID and others) and lower case (role_id and others);
         * each Property's last argument is the spelling createTable declares.
         */
        public final static Property Local_id = new Property(1, int.class, "local_id", false, "LOCAL_ID");
        public final static Property Server_id = new Property(2, int.class, "server_id", false, "SERVER_ID");
        public final static Property Role_id = new Property(3, long.class, "role_id", false, "role_id");
        /**
         * Float fields map to REAL columns, which hold doubles, so a float survives the round trip
         * through bindDouble and getFloat unchanged.
         */
        public final static Property Chest_measure = new Property(4, float.class, "chest_measure", false, "chest_measure");
        public final static Property Waist_measure = new Property(5, float.class, "waist_measure", false, "waist_measure");
        public final static Property Rump_measure = new Property(6, float.class, "rump_measure", false, "rump_measure");
        public final static Property Thigh_measure = new Property(7, float.class, "thigh_measure", false, "thigh_measure");
        public final static Property Leg_measure = new Property(8, float.class, "leg_measure", false, "leg_measure");
        public final static Property Arm_measure = new Property(9, float.class, "arm_measure", false, "arm_measure");
        public final static Property Is_del = new Property(10, int.class, "is_del", false, "IS_DEL");
        public final static Property Local_time = new Property(11, long.class, "local_time", false, "local_time");
        public final static Property Local_time_format = new Property(12, long.class, "local_time_format", false, "LOCAL_TIME_FORMAT");
        public final static Property Server_time = new Property(13, long.class, "server_time", false, "server_time");
        public final static Property Server_time_format = new Property(14, long.class, "server_time_format", false, "SERVER_TIME_FORMAT");
        public final static Property Role_body_measure_id = new Property(15, int.class, "role_body_measure_id", false, "ROLE_BODY_MEASURE_ID");
    }


    /**
     * Constructor without a DaoSession; the overload below also hands AbstractDao a session.
     */
    public BodyMeasureDataRecordsDao(DaoConfig config) {
        super(config);
    }
    
    public BodyMeasureDataRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No DEFAULT clauses, so every insert must supply each NOT NULL column; bindValues does
        // this because it binds all of them.
        db.execSQL("CREATE TABLE " + constraint + "\"body_measure\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"LOCAL_ID\" INTEGER NOT NULL ," + // 1: local_id
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: server_id
                "\"role_id\" INTEGER NOT NULL ," + // 3: role_id
                "\"chest_measure\" REAL NOT NULL ," + // 4: chest_measure
                "\"waist_measure\" REAL NOT NULL ," + // 5: waist_measure
                "\"rump_measure\" REAL NOT NULL ," + // 6: rump_measure
                "\"thigh_measure\" REAL NOT NULL ," + // 7: thigh_measure
                "\"leg_measure\" REAL NOT NULL ," + // 8: leg_measure
                "\"arm_measure\" REAL NOT NULL ," + // 9: arm_measure
                "\"IS_DEL\" INTEGER NOT NULL ," + // 10: is_del
                "\"local_time\" INTEGER NOT NULL ," + // 11: local_time
                "\"LOCAL_TIME_FORMAT\" INTEGER NOT NULL ," + // 12: local_time_format
                "\"server_time\" INTEGER NOT NULL ," + // 13: server_time
                "\"SERVER_TIME_FORMAT\" INTEGER NOT NULL ," + // 14: server_time_format
                "\"ROLE_BODY_MEASURE_ID\" INTEGER NOT NULL );"); // 15: role_body_measure_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop run even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"body_measure\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BodyMeasureDataRecords entity) {
        // Clears the previous entity's values from the reused statement; here only slot 1 can be
        // left unbound, so clearing is what makes a null dbId go in as NULL.
        stmt.clearBindings();
 
        // Null dbId leaves slot 1 NULL, so SQLite's AUTOINCREMENT assigns the next id, for example
        // 8 after a highest-ever id of 7, even if row 7 was deleted.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        // Every remaining field is a primitive, so slots 2 through 16 are always bound.
        stmt.bindLong(2, entity.getLocal_id());
        stmt.bindLong(3, entity.getServer_id());
        stmt.bindLong(4, entity.getRole_id());
        // bindDouble widens the float exactly; 72.5f is stored as 72.5.
        stmt.bindDouble(5, entity.getChest_measure());
        stmt.bindDouble(6, entity.getWaist_measure());
        stmt.bindDouble(7, entity.getRump_measure());
        stmt.bindDouble(8, entity.getThigh_measure());
        stmt.bindDouble(9, entity.getLeg_measure());
        stmt.bindDouble(10, entity.getArm_measure());
        stmt.bindLong(11, entity.getIs_del());
        stmt.bindLong(12, entity.getLocal_time());
        stmt.bindLong(13, entity.getLocal_time_format());
        stmt.bindLong(14, entity.getServer_time());
        stmt.bindLong(15, entity.getServer_time_format());
        stmt.bindLong(16, entity.getRole_body_measure_id());
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement; the two must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyMeasureDataRecords entity) {
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getLocal_id());
        stmt.bindLong(3, entity.getServer_id());
        stmt.bindLong(4, entity.getRole_id());
        stmt.bindDouble(5, entity.getChest_measure());
        stmt.bindDouble(6, entity.getWaist_measure());
        stmt.bindDouble(7, entity.getRump_measure());
        stmt.bindDouble(8, entity.getThigh_measure());
        stmt.bindDouble(9, entity.getLeg_measure());
        stmt.bindDouble(10, entity.getArm_measure());
        stmt.bindLong(11, entity.getIs_del());
        stmt.bindLong(12, entity.getLocal_time());
        stmt.bindLong(13, entity.getLocal_time_format());
        stmt.bindLong(14, entity.getServer_time());
        stmt.bindLong(15, entity.getServer_time_format());
        stmt.bindLong(16, entity.getRole_body_measure_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id; every other column is read without isNull checks because it
        // is declared NOT NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BodyMeasureDataRecords readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's order exactly; the six getFloat reads at
        // offsets 4 to 9 line up with chest, waist, rump, thigh, leg and arm, and shifting one
        // would compile but mix up the measures.
        BodyMeasureDataRecords entity = new BodyMeasureDataRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getInt(offset + 1), // local_id
            cursor.getInt(offset + 2), // server_id
            cursor.getLong(offset + 3), // role_id
            cursor.getFloat(offset + 4), // chest_measure
            cursor.getFloat(offset + 5), // waist_measure
            cursor.getFloat(offset + 6), // rump_measure
            cursor.getFloat(offset + 7), // thigh_measure
            cursor.getFloat(offset + 8), // leg_measure
            cursor.getFloat(offset + 9), // arm_measure
            cursor.getInt(offset + 10), // is_del
            cursor.getLong(offset + 11), // local_time
            cursor.getLong(offset + 12), // local_time_format
            cursor.getLong(offset + 13), // server_time
            cursor.getLong(offset + 14), // server_time_format
            cursor.getInt(offset + 15) // role_body_measure_id
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the same offsets, so an in-place refresh
     * leaves no stale values.
     */
    @Override
    public void readEntity(Cursor cursor, BodyMeasureDataRecords entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocal_id(cursor.getInt(offset + 1));
        entity.setServer_id(cursor.getInt(offset + 2));
        entity.setRole_id(cursor.getLong(offset + 3));
        entity.setChest_measure(cursor.getFloat(offset + 4));
        entity.setWaist_measure(cursor.getFloat(offset + 5));
        entity.setRump_measure(cursor.getFloat(offset + 6));
        entity.setThigh_measure(cursor.getFloat(offset + 7));
        entity.setLeg_measure(cursor.getFloat(offset + 8));
        entity.setArm_measure(cursor.getFloat(offset + 9));
        entity.setIs_del(cursor.getInt(offset + 10));
        entity.setLocal_time(cursor.getLong(offset + 11));
        entity.setLocal_time_format(cursor.getLong(offset + 12));
        entity.setServer_time(cursor.getLong(offset + 13));
        entity.setServer_time_format(cursor.getLong(offset + 14));
        entity.setRole_body_measure_id(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BodyMeasureDataRecords entity, long rowId) {
        // Stores the id SQLite assigned to the inserted row, so the same object can then be
        // updated or deleted by key.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BodyMeasureDataRecords entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BodyMeasureDataRecords entity) {
        // Dereferences entity, so it must not be null; true means dbId has been assigned.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update and refresh rows of this entity.
        return true;
    }
    
}
