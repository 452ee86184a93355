/*
 * A greenDAO data access object that maps BabyDataRecords entities to rows of the babyData SQLite
 * table. Properties fixes each field's ordinal and column name. createTable lays out the columns
 * in that same order, the bindValues overloads write an entity to statement parameter ordinal plus
 * one, and the readEntity overloads read cursor column offset plus ordinal. The local key dbId
 * lives in the _id autoincrement column and is copied back into the entity after insert. Adding or
 * moving a field means changing all of these places together.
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

public class BabyDataRecordsDao extends AbstractDao<BabyDataRecords, Long> {

    public static final String TABLENAME = "babyData";

    /**
     * Properties of entity BabyDataRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key, typed Long so an unsaved entity can carry null.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        /**
         * The entity field id is stored in the serverId column, and dateInt is stored in the date
         * column below, so queries should go through these Property objects rather than field
         * names.
         */
        public final static Property Id = new Property(1, long.class, "id", false, "serverId");
        public final static Property RoleId = new Property(2, long.class, "roleId", false, "roleId");
        public final static Property ServerTime = new Property(3, long.class, "serverTime", false, "serverTime");
        public final static Property LocalTime = new Property(4, long.class, "localTime", false, "localTime");
        public final static Property DateInt = new Property(5, int.class, "dateInt", false, "date");
        public final static Property Weight = new Property(6, float.class, "weight", false, "weight");
        public final static Property Height = new Property(7, float.class, "height", false, "height");
        public final static Property HeadCircumference = new Property(8, float.class, "headCircumference", false, "headCircumference");
        public final static Property Type = new Property(9, int.class, "type", false, "type");
    }


    public BabyDataRecordsDao(DaoConfig config) {
        super(config);
    }
    
    public BabyDataRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, since reads use offset plus ordinal.
        // Every column except _id is NOT NULL, matching the primitive getters.
        db.execSQL("CREATE TABLE " + constraint + "\"babyData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"serverId\" INTEGER NOT NULL ," + // 1: id
                "\"roleId\" INTEGER NOT NULL ," + // 2: roleId
                "\"serverTime\" INTEGER NOT NULL ," + // 3: serverTime
                "\"localTime\" INTEGER NOT NULL ," + // 4: localTime
                "\"date\" INTEGER NOT NULL ," + // 5: dateInt
                "\"weight\" REAL NOT NULL ," + // 6: weight
                "\"height\" REAL NOT NULL ," + // 7: height
                "\"headCircumference\" REAL NOT NULL ," + // 8: headCircumference
                "\"type\" INTEGER NOT NULL );"); // 9: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"babyData\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyDataRecords entity) {
        // greenDAO reuses statements between entities, so clearing first keeps a previous entity's
        // dbId from staying bound when this entity has none.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // When dbId is null, parameter 1 stays NULL and SQLite's AUTOINCREMENT key assigns a new
        // _id on insert.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getRoleId());
        stmt.bindLong(4, entity.getServerTime());
        stmt.bindLong(5, entity.getLocalTime());
        stmt.bindLong(6, entity.getDateInt());
        // Float fields are widened to double for REAL binding; for example weight, Property 6,
        // goes to parameter 7.
        stmt.bindDouble(7, entity.getWeight());
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getHeadCircumference());
        stmt.bindLong(10, entity.getType());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; the two
     * overloads must bind the same parameters in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyDataRecords entity) {
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getRoleId());
        stmt.bindLong(4, entity.getServerTime());
        stmt.bindLong(5, entity.getLocalTime());
        stmt.bindLong(6, entity.getDateInt());
        stmt.bindDouble(7, entity.getWeight());
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getHeadCircumference());
        stmt.bindLong(10, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, which is past zero
        // when the row also holds columns of other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BabyDataRecords readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and only dbId is read as nullable; for
        // example, with offset 0 headCircumference comes from column 8.
        BabyDataRecords entity = new BabyDataRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getLong(offset + 1), // id
            cursor.getLong(offset + 2), // roleId
            cursor.getLong(offset + 3), // serverTime
            cursor.getLong(offset + 4), // localTime
            cursor.getInt(offset + 5), // dateInt
            cursor.getFloat(offset + 6), // weight
            cursor.getFloat(offset + 7), // height
            cursor.getFloat(offset + 8), // headCircumference
            cursor.getInt(offset + 9) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BabyDataRecords entity, int offset) {
        // Refills an existing instance instead of allocating one, using the same column reads as
        // the constructor-based overload.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setRoleId(cursor.getLong(offset + 2));
        entity.setServerTime(cursor.getLong(offset + 3));
        entity.setLocalTime(cursor.getLong(offset + 4));
        entity.setDateInt(cursor.getInt(offset + 5));
        entity.setWeight(cursor.getFloat(offset + 6));
        entity.setHeight(cursor.getFloat(offset + 7));
        entity.setHeadCircumference(cursor.getFloat(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BabyDataRecords entity, long rowId) {
        // Writes the rowid that SQLite generated back into the entity, so a later update or delete
        // of the same object targets the new row.
        entity.setDbId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BabyDataRecords entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BabyDataRecords entity) {
        // True when dbId is set, as it is after an insert or a load from the table.
        return entity.getDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on this table, which match rows by dbId.
        return true;
    }
}
