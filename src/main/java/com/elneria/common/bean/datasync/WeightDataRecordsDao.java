/*
 * greenDAO mapping between WeightDataRecords and the SQLite table "BodyIndex": it creates and
 * drops the table, binds an entity's values into insert and update statements, and builds or
 * refreshes entities from cursor rows. The Properties index of each field is its column position:
 * statements bind it at index + 1, and cursors read it at offset + index. The primary key is the
 * nullable dbId, which SQLite assigns on insert and which is written back to the entity. Every
 * column except id, mac and abnormal is NOT NULL, which matches the primitive fields that are
 * always bound.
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
 * DAO for table "BodyIndex".
*/
public class WeightDataRecordsDao extends AbstractDao<WeightDataRecords, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BodyIndex";

    /**
     * Properties of entity WeightDataRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 26 fix both the bind slot (ordinal + 1) and the cursor column (offset +
         * ordinal); for example, Mac is ordinal 20, bound at slot 21 and read at offset + 20.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "id");
        public final static Property Role_id = new Property(1, long.class, "role_id", false, "role_id");
        public final static Property Body_fat = new Property(2, float.class, "body_fat", false, "body_fat");
        public final static Property Weight = new Property(3, float.class, "weight", false, "weight");
        public final static Property Bmi = new Property(4, float.class, "bmi", false, "bmi");
        public final static Property Visceral_fat_level = new Property(5, int.class, "visceral_fat_level", false, "visceral_fat_level");
        public final static Property Muscle_race = new Property(6, float.class, "muscle_race", false, "muscle_race");
        public final static Property Body_age = new Property(7, int.class, "body_age", false, "body_age");
        public final static Property Bone_mass = new Property(8, float.class, "bone_mass", false, "bone_mass");
        public final static Property Basic_metabolism = new Property(9, int.class, "basic_metabolism", false, "basic_metabolism");
        public final static Property Water_race = new Property(10, float.class, "water_race", false, "water_race");
        public final static Property Skeletal_muscle = new Property(11, float.class, "skeletal_muscle", false, "skeletal_muscle");
        /**
         * The property name and the column name differ here ("fat_under_skin"), so queries must
         * use this Property rather than the field name.
         */
        public final static Property Subcutaneous_fat = new Property(12, float.class, "subcutaneous_fat", false, "fat_under_skin");
        public final static Property Local_time = new Property(13, long.class, "local_time", false, "local_time");
        public final static Property Local_time_index = new Property(14, long.class, "local_time_index", false, "local_time_index");
        public final static Property Server_time = new Property(15, long.class, "server_time", false, "server_time");
        public final static Property Server_id = new Property(16, long.class, "server_id", false, "server_id");
        public final static Property Abnormal_flag = new Property(17, int.class, "abnormal_flag", false, "abnormal_flag");
        public final static Property Electric_resistance = new Property(18, int.class, "electric_resistance", false, "electric_resistance");
        /**
         * Stored in column "byhand" although the entity field is is_manually_add.
         */
        public final static Property Is_manually_add = new Property(19, int.class, "is_manually_add", false, "byhand");
        public final static Property Mac = new Property(20, String.class, "mac", false, "mac");
        public final static Property Anchor_weight = new Property(21, int.class, "anchor_weight", false, "anchor_weight");
        public final static Property Anchor_bata = new Property(22, int.class, "anchor_bata", false, "anchor_bata");
        public final static Property Correction_value_r = new Property(23, int.class, "correction_value_r", false, "correction_value_r");
        public final static Property Body_fat_reference_value = new Property(24, float.class, "body_fat_reference_value", false, "body_fat_reference_value");
        /**
         * Maps abnormalString to column "abnormal". The Gson key "abnormal" in the entity fills
         * abnormalEntity instead, which is not stored.
         */
        public final static Property AbnormalString = new Property(25, String.class, "abnormalString", false, "abnormal");
        public final static Property Trend_time_period = new Property(26, int.class, "trend_time_period", false, "trend_time_period");
    };


    /**
     * Constructor without a session, for use outside a DaoSession.
     */
    public WeightDataRecordsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-bound constructor; the session is handed to AbstractDao.
     */
    public WeightDataRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id, mac and abnormal lack NOT NULL; an id left NULL on insert gets a fresh value
        // from INTEGER PRIMARY KEY AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"BodyIndex\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"role_id\" INTEGER NOT NULL ," + // 1: role_id
                "\"body_fat\" REAL NOT NULL ," + // 2: body_fat
                "\"weight\" REAL NOT NULL ," + // 3: weight
                "\"bmi\" REAL NOT NULL ," + // 4: bmi
                "\"visceral_fat_level\" INTEGER NOT NULL ," + // 5: visceral_fat_level
                "\"muscle_race\" REAL NOT NULL ," + // 6: muscle_race
                "\"body_age\" INTEGER NOT NULL ," + // 7: body_age
                "\"bone_mass\" REAL NOT NULL ," + // 8: bone_mass
                "\"basic_metabolism\" INTEGER NOT NULL ," + // 9: basic_metabolism
                "\"water_race\" REAL NOT NULL ," + // 10: water_race
                "\"skeletal_muscle\" REAL NOT NULL ," + // 11: skeletal_muscle
                "\"fat_under_skin\" REAL NOT NULL ," + // 12: subcutaneous_fat
                "\"local_time\" INTEGER NOT NULL ," + // 13: local_time
                "\"local_time_index\" INTEGER NOT NULL ," + // 14: local_time_index
                "\"server_time\" INTEGER NOT NULL ," + // 15: server_time
                "\"server_id\" INTEGER NOT NULL ," + // 16: server_id
                "\"abnormal_flag\" INTEGER NOT NULL ," + // 17: abnormal_flag
                "\"electric_resistance\" INTEGER NOT NULL ," + // 18: electric_resistance
                "\"byhand\" INTEGER NOT NULL ," + // 19: is_manually_add
                "\"mac\" TEXT," + // 20: mac
                "\"anchor_weight\" INTEGER NOT NULL ," + // 21: anchor_weight
                "\"anchor_bata\" INTEGER NOT NULL ," + // 22: anchor_bata
                "\"correction_value_r\" INTEGER NOT NULL ," + // 23: correction_value_r
                "\"body_fat_reference_value\" REAL NOT NULL ," + // 24: body_fat_reference_value
                "\"abnormal\" TEXT," + // 25: abnormalString
                "\"trend_time_period\" INTEGER NOT NULL );"); // 26: trend_time_period
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BodyIndex\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity for greenDAO's Database abstraction; the SQLiteStatement overload below
     * must bind the same slots in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightDataRecords entity) {
        // Clearing first makes every slot NULL, so nullable fields that are skipped below do not
        // carry over values from an entity bound earlier to the same statement.
        stmt.clearBindings();
 
        // An unbound slot 1 inserts id as NULL, which makes SQLite generate the key; a non-null
        // dbId writes that exact id.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        // Slot numbers are 1-based: slot 2 is property ordinal 1, role_id.
        stmt.bindLong(2, entity.getRole_id());
        // A float widens exactly to double, for example 65.3f is stored as 65.3000030517578125,
        // and getFloat in readEntity narrows it back to 65.3f.
        stmt.bindDouble(3, entity.getBody_fat());
        stmt.bindDouble(4, entity.getWeight());
        stmt.bindDouble(5, entity.getBmi());
        // int fields go through bindLong; INTEGER columns hold them without loss.
        stmt.bindLong(6, entity.getVisceral_fat_level());
        stmt.bindDouble(7, entity.getMuscle_race());
        stmt.bindLong(8, entity.getBody_age());
        stmt.bindDouble(9, entity.getBone_mass());
        stmt.bindLong(10, entity.getBasic_metabolism());
        stmt.bindDouble(11, entity.getWater_race());
        stmt.bindDouble(12, entity.getSkeletal_muscle());
        stmt.bindDouble(13, entity.getSubcutaneous_fat());
        stmt.bindLong(14, entity.getLocal_time());
        stmt.bindLong(15, entity.getLocal_time_index());
        stmt.bindLong(16, entity.getServer_time());
        stmt.bindLong(17, entity.getServer_id());
        stmt.bindLong(18, entity.getAbnormal_flag());
        stmt.bindLong(19, entity.getElectric_resistance());
        stmt.bindLong(20, entity.getIs_manually_add());
 
        // A null mac leaves slot 21 NULL, which the TEXT column allows.
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(21, mac);
        }
        stmt.bindLong(22, entity.getAnchor_weight());
        stmt.bindLong(23, entity.getAnchor_bata());
        stmt.bindLong(24, entity.getCorrection_value_r());
        stmt.bindDouble(25, entity.getBody_fat_reference_value());
 
        // A null abnormalString leaves slot 26 NULL; readEntity turns that back into null.
        String abnormalString = entity.getAbnormalString();
        if (abnormalString != null) {
            stmt.bindString(26, abnormalString);
        }
        // Slot 27 is the last of the 27 columns; the count of slots must equal the number of
        // Properties.
        stmt.bindLong(27, entity.getTrend_time_period());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android statement; a change to
     * one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightDataRecords entity) {
        // Clears values that may remain from an earlier use of this statement, for the same reason
        // as in the other overload.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getRole_id());
        stmt.bindDouble(3, entity.getBody_fat());
        stmt.bindDouble(4, entity.getWeight());
        stmt.bindDouble(5, entity.getBmi());
        stmt.bindLong(6, entity.getVisceral_fat_level());
        stmt.bindDouble(7, entity.getMuscle_race());
        stmt.bindLong(8, entity.getBody_age());
        stmt.bindDouble(9, entity.getBone_mass());
        stmt.bindLong(10, entity.getBasic_metabolism());
        stmt.bindDouble(11, entity.getWater_race());
        stmt.bindDouble(12, entity.getSkeletal_muscle());
        stmt.bindDouble(13, entity.getSubcutaneous_fat());
        stmt.bindLong(14, entity.getLocal_time());
        stmt.bindLong(15, entity.getLocal_time_index());
        stmt.bindLong(16, entity.getServer_time());
        stmt.bindLong(17, entity.getServer_id());
        stmt.bindLong(18, entity.getAbnormal_flag());
        stmt.bindLong(19, entity.getElectric_resistance());
        stmt.bindLong(20, entity.getIs_manually_add());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(21, mac);
        }
        stmt.bindLong(22, entity.getAnchor_weight());
        stmt.bindLong(23, entity.getAnchor_bata());
        stmt.bindLong(24, entity.getCorrection_value_r());
        stmt.bindDouble(25, entity.getBody_fat_reference_value());
 
        String abnormalString = entity.getAbnormalString();
        if (abnormalString != null) {
            stmt.bindString(26, abnormalString);
        }
        stmt.bindLong(27, entity.getTrend_time_period());
    }

    /**
     * Reads only the key column; a NULL id yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset marks where this entity's columns start in the cursor, which allows a row
        // that holds columns of other tables as well.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeightDataRecords readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 27-argument constructor, so fields that have no column
        // (dataType, is_del, landmarkIcons and so on) come back as 0 or null. The isNull checks
        // keep NULL apart from 0 or empty for dbId, mac and abnormalString; the NOT NULL columns
        // are read directly.
        WeightDataRecords entity = new WeightDataRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getLong(offset + 1), // role_id
            cursor.getFloat(offset + 2), // body_fat
            cursor.getFloat(offset + 3), // weight
            cursor.getFloat(offset + 4), // bmi
            cursor.getInt(offset + 5), // visceral_fat_level
            cursor.getFloat(offset + 6), // muscle_race
            cursor.getInt(offset + 7), // body_age
            cursor.getFloat(offset + 8), // bone_mass
            cursor.getInt(offset + 9), // basic_metabolism
            cursor.getFloat(offset + 10), // water_race
            cursor.getFloat(offset + 11), // skeletal_muscle
            cursor.getFloat(offset + 12), // subcutaneous_fat
            cursor.getLong(offset + 13), // local_time
            cursor.getLong(offset + 14), // local_time_index
            cursor.getLong(offset + 15), // server_time
            cursor.getLong(offset + 16), // server_id
            cursor.getInt(offset + 17), // abnormal_flag
            cursor.getInt(offset + 18), // electric_resistance
            cursor.getInt(offset + 19), // is_manually_add
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // mac
            cursor.getInt(offset + 21), // anchor_weight
            cursor.getInt(offset + 22), // anchor_bata
            cursor.getInt(offset + 23), // correction_value_r
            cursor.getFloat(offset + 24), // body_fat_reference_value
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // abnormalString
            cursor.getInt(offset + 26) // trend_time_period
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeightDataRecords entity, int offset) {
        // Overwrites the persisted fields of an existing entity in place. Unlike the constructor
        // path, fields without a column keep whatever values the entity already had.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRole_id(cursor.getLong(offset + 1));
        entity.setBody_fat(cursor.getFloat(offset + 2));
        entity.setWeight(cursor.getFloat(offset + 3));
        entity.setBmi(cursor.getFloat(offset + 4));
        entity.setVisceral_fat_level(cursor.getInt(offset + 5));
        entity.setMuscle_race(cursor.getFloat(offset + 6));
        entity.setBody_age(cursor.getInt(offset + 7));
        entity.setBone_mass(cursor.getFloat(offset + 8));
        entity.setBasic_metabolism(cursor.getInt(offset + 9));
        entity.setWater_race(cursor.getFloat(offset + 10));
        entity.setSkeletal_muscle(cursor.getFloat(offset + 11));
        entity.setSubcutaneous_fat(cursor.getFloat(offset + 12));
        entity.setLocal_time(cursor.getLong(offset + 13));
        entity.setLocal_time_index(cursor.getLong(offset + 14));
        entity.setServer_time(cursor.getLong(offset + 15));
        entity.setServer_id(cursor.getLong(offset + 16));
        entity.setAbnormal_flag(cursor.getInt(offset + 17));
        entity.setElectric_resistance(cursor.getInt(offset + 18));
        entity.setIs_manually_add(cursor.getInt(offset + 19));
        entity.setMac(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAnchor_weight(cursor.getInt(offset + 21));
        entity.setAnchor_bata(cursor.getInt(offset + 22));
        entity.setCorrection_value_r(cursor.getInt(offset + 23));
        entity.setBody_fat_reference_value(cursor.getFloat(offset + 24));
        entity.setAbnormalString(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTrend_time_period(cursor.getInt(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WeightDataRecords entity, long rowId) {
        // Writes the SQLite row id into the entity so that later update, delete or hasKey calls
        // find the row.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeightDataRecords entity) {
        // Null-safe: a null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WeightDataRecords entity) {
        // Expects a non-null entity; true only after dbId has been set by an insert, a read or a
        // caller.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls; greenDAO matches the row through the dbId key.
        return true;
    }
    
}
