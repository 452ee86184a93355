/*
 * Maps WeightMatchDataRecords to the SQLite table WeightClaim through greenDAO's AbstractDao.
 * Properties, createTable, both bindValues methods and both readEntity methods share one column
 * order, 0 to 20: property ordinal n is cursor offset n and statement parameter n+1. Changing one
 * of them without the others moves values into the wrong columns. Writes copy entity getters into
 * bound parameters, reads copy cursor columns into the constructor or the setters, and after an
 * insert the new row id is copied back into dbId. Only the 21 listed fields are stored.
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

public class WeightMatchDataRecordsDao extends AbstractDao<WeightMatchDataRecords, Long> {

    /**
     * The CREATE and DROP statements below repeat this name as a quoted literal, so a rename has
     * to change all three places together.
     */
    public static final String TABLENAME = "WeightClaim";

    /**
     * Properties of entity WeightMatchDataRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity field name, primary-key flag and
         * column name. Only DbId is the key, and its boxed Long type lets it be null before
         * insert.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "user_id");
        public final static Property Role_id = new Property(2, long.class, "role_id", false, "role_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Sex = new Property(4, int.class, "sex", false, "sex");
        public final static Property Head_portrait_url = new Property(5, String.class, "head_portrait_url", false, "head_portrait_url");
        public final static Property Claim_id = new Property(6, int.class, "claim_id", false, "claim_id");
        public final static Property Weight = new Property(7, float.class, "weight", false, "weight");
        /**
         * The Java field is match_time but the column is named time, so queries should use this
         * Property rather than a column name guessed from the field.
         */
        public final static Property Match_time = new Property(8, long.class, "match_time", false, "time");
        public final static Property Type = new Property(9, int.class, "type", false, "type");
        public final static Property Electric_resistance = new Property(10, int.class, "electric_resistance", false, "electric_resistance");
        public final static Property Mac = new Property(11, String.class, "mac", false, "mac");
        /**
         * From here on, several column names differ from their field names, for example
         * resistance_5K for fiveKHZImpedance and phase_angle_flag for phaseAngleAbnormalFlag. Use
         * these Properties when building queries.
         */
        public final static Property FiveKHZImpedance = new Property(12, int.class, "fiveKHZImpedance", false, "resistance_5K");
        public final static Property FiveKHZPhaseAngle = new Property(13, float.class, "fiveKHZPhaseAngle", false, "phase_angle_5K");
        public final static Property FiftyKHZPhaseAngle = new Property(14, float.class, "fiftyKHZPhaseAngle", false, "phase_angle_50K");
        public final static Property TwoHundredFiftyKHZImpedance = new Property(15, int.class, "twoHundredFiftyKHZImpedance", false, "resistance_250K");
        public final static Property TwoHundredFiftyKHZPhaseAngle = new Property(16, float.class, "twoHundredFiftyKHZPhaseAngle", false, "phase_angle_250K");
        public final static Property PhaseAngleAbnormalFlag = new Property(17, int.class, "phaseAngleAbnormalFlag", false, "phase_angle_flag");
        public final static Property HeartRateAbnormalFlag = new Property(18, int.class, "heartRateAbnormalFlag", false, "heart_rate_flag");
        public final static Property HeartRateNumber = new Property(19, int.class, "heartRateNumber", false, "heart_rate");
        public final static Property FirmwareVersion = new Property(20, String.class, "firmwareVersion", false, "firmware_version");
    }

    public WeightMatchDataRecordsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao together with the config; no method in this class reads it
     * directly.
     */
    public WeightMatchDataRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order because bindValues and readEntity address them by
        // position. Primitive fields are NOT NULL, while TEXT columns and the key may be NULL.
        // INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite generate the id when none is bound and
        // keeps it from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"WeightClaim\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"user_id\" INTEGER NOT NULL ," + // 1: user_id
                "\"role_id\" INTEGER NOT NULL ," + // 2: role_id
                "\"name\" TEXT," + // 3: name
                "\"sex\" INTEGER NOT NULL ," + // 4: sex
                "\"head_portrait_url\" TEXT," + // 5: head_portrait_url
                "\"claim_id\" INTEGER NOT NULL ," + // 6: claim_id
                "\"weight\" REAL NOT NULL ," + // 7: weight
                "\"time\" INTEGER NOT NULL ," + // 8: match_time
                "\"type\" INTEGER NOT NULL ," + // 9: type
                "\"electric_resistance\" INTEGER NOT NULL ," + // 10: electric_resistance
                "\"mac\" TEXT," + // 11: mac
                "\"resistance_5K\" INTEGER NOT NULL ," + // 12: fiveKHZImpedance
                "\"phase_angle_5K\" REAL NOT NULL ," + // 13: fiveKHZPhaseAngle
                "\"phase_angle_50K\" REAL NOT NULL ," + // 14: fiftyKHZPhaseAngle
                "\"resistance_250K\" INTEGER NOT NULL ," + // 15: twoHundredFiftyKHZImpedance
                "\"phase_angle_250K\" REAL NOT NULL ," + // 16: twoHundredFiftyKHZPhaseAngle
                "\"phase_angle_flag\" INTEGER NOT NULL ," + // 17: phaseAngleAbnormalFlag
                "\"heart_rate_flag\" INTEGER NOT NULL ," + // 18: heartRateAbnormalFlag
                "\"heart_rate\" INTEGER NOT NULL ," + // 19: heartRateNumber
                "\"firmware_version\" TEXT);"); // 20: firmwareVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error. The name
        // is quoted the same way as in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WeightClaim\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightMatchDataRecords entity) {
        // The statement may be reused across entities. A null String or key is skipped rather than
        // bound, so without this reset it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            // Parameter indexes start at 1, so property ordinal n binds to index n+1. A null dbId
            // stays unbound, which inserts NULL into the id column and lets SQLite assign the next
            // id.
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getRole_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSex());
 
        String head_portrait_url = entity.getHead_portrait_url();
        if (head_portrait_url != null) {
            stmt.bindString(6, head_portrait_url);
        }
        stmt.bindLong(7, entity.getClaim_id());
        // The float is widened to double for binding and stored as REAL; readEntity narrows it
        // back with getFloat.
        stmt.bindDouble(8, entity.getWeight());
        // Binds the getter's result, not the raw field, so a time of 13 or more digits is stored
        // divided by 1000 and the milliseconds cannot be recovered from the row.
        stmt.bindLong(9, entity.getMatch_time());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getElectric_resistance());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(12, mac);
        }
        stmt.bindLong(13, entity.getFiveKHZImpedance());
        stmt.bindDouble(14, entity.getFiveKHZPhaseAngle());
        stmt.bindDouble(15, entity.getFiftyKHZPhaseAngle());
        stmt.bindLong(16, entity.getTwoHundredFiftyKHZImpedance());
        stmt.bindDouble(17, entity.getTwoHundredFiftyKHZPhaseAngle());
        stmt.bindLong(18, entity.getPhaseAngleAbnormalFlag());
        stmt.bindLong(19, entity.getHeartRateAbnormalFlag());
        stmt.bindLong(20, entity.getHeartRateNumber());
 
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(21, firmwareVersion);
        }
    }

    /**
     * Same binding, parameter for parameter, as the DatabaseStatement version, but for Android's
     * SQLiteStatement. Any column change has to be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightMatchDataRecords entity) {
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getRole_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSex());
 
        String head_portrait_url = entity.getHead_portrait_url();
        if (head_portrait_url != null) {
            stmt.bindString(6, head_portrait_url);
        }
        stmt.bindLong(7, entity.getClaim_id());
        stmt.bindDouble(8, entity.getWeight());
        stmt.bindLong(9, entity.getMatch_time());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getElectric_resistance());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(12, mac);
        }
        stmt.bindLong(13, entity.getFiveKHZImpedance());
        stmt.bindDouble(14, entity.getFiveKHZPhaseAngle());
        stmt.bindDouble(15, entity.getFiftyKHZPhaseAngle());
        stmt.bindLong(16, entity.getTwoHundredFiftyKHZImpedance());
        stmt.bindDouble(17, entity.getTwoHundredFiftyKHZPhaseAngle());
        stmt.bindLong(18, entity.getPhaseAngleAbnormalFlag());
        stmt.bindLong(19, entity.getHeartRateAbnormalFlag());
        stmt.bindLong(20, entity.getHeartRateNumber());
 
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(21, firmwareVersion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0. isNull is checked before getLong so that a NULL id
        // becomes null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeightMatchDataRecords readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's id column, and each later column is read at
        // offset plus its ordinal. Nullable TEXT and key columns go through isNull first, while
        // NOT NULL numeric columns are read directly.
        WeightMatchDataRecords entity = new WeightMatchDataRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getLong(offset + 1), // user_id
            cursor.getLong(offset + 2), // role_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // head_portrait_url
            cursor.getInt(offset + 6), // claim_id
            cursor.getFloat(offset + 7), // weight
            cursor.getLong(offset + 8), // match_time
            cursor.getInt(offset + 9), // type
            cursor.getInt(offset + 10), // electric_resistance
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mac
            cursor.getInt(offset + 12), // fiveKHZImpedance
            cursor.getFloat(offset + 13), // fiveKHZPhaseAngle
            cursor.getFloat(offset + 14), // fiftyKHZPhaseAngle
            cursor.getInt(offset + 15), // twoHundredFiftyKHZImpedance
            cursor.getFloat(offset + 16), // twoHundredFiftyKHZPhaseAngle
            cursor.getInt(offset + 17), // phaseAngleAbnormalFlag
            cursor.getInt(offset + 18), // heartRateAbnormalFlag
            cursor.getInt(offset + 19), // heartRateNumber
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // firmwareVersion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeightMatchDataRecords entity, int offset) {
        // Refills an existing instance in place instead of building a new one. Every stored field
        // is overwritten, and fields without a column keep whatever the instance already held.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setRole_id(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setHead_portrait_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClaim_id(cursor.getInt(offset + 6));
        entity.setWeight(cursor.getFloat(offset + 7));
        // Sets the stored number without conversion. For rows written by bindValues, that is the
        // value getMatch_time returned at write time.
        entity.setMatch_time(cursor.getLong(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setElectric_resistance(cursor.getInt(offset + 10));
        entity.setMac(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFiveKHZImpedance(cursor.getInt(offset + 12));
        entity.setFiveKHZPhaseAngle(cursor.getFloat(offset + 13));
        entity.setFiftyKHZPhaseAngle(cursor.getFloat(offset + 14));
        entity.setTwoHundredFiftyKHZImpedance(cursor.getInt(offset + 15));
        entity.setTwoHundredFiftyKHZPhaseAngle(cursor.getFloat(offset + 16));
        entity.setPhaseAngleAbnormalFlag(cursor.getInt(offset + 17));
        entity.setHeartRateAbnormalFlag(cursor.getInt(offset + 18));
        entity.setHeartRateNumber(cursor.getInt(offset + 19));
        entity.setFirmwareVersion(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WeightMatchDataRecords entity, long rowId) {
        // Copies the generated row id into the entity after an insert, so hasKey turns true and
        // later key-based calls have an id to use.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeightMatchDataRecords entity) {
        // A null entity yields a null key instead of a method call on null.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WeightMatchDataRecords entity) {
        // True once dbId is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always returns true; AbstractDao reads this flag for this entity type.
        return true;
    }
    
}
