/*
 * Maps BloodPressureMatchDataRecords objects to rows of the BloodPressureClaim SQLite table
 * through greenDAO's AbstractDao, with a Long primary key in the id column. The Properties
 * ordinals, the column list in createTable, the 1-based bind indexes in both bindValues methods
 * and the cursor offsets in readKey and readEntity all follow one column order. A property at
 * ordinal n is bound at index n+1 and read at offset+n. On insert, bindValues fills the statement
 * and updateKeyAfterInsert writes the new row id back; on query, readEntity builds or refills an
 * entity from a cursor row. Adding, removing or reordering a column means editing all of these
 * places together.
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
 * DAO for table "BloodPressureClaim".
*/
public class BloodPressureMatchDataRecordsDao extends AbstractDao<BloodPressureMatchDataRecords, Long> {

    /**
     * Table name as greenDAO reports it; createTable and dropTable spell the same name as
     * literals, so a rename must change all three.
     */
    public static final String TABLENAME = "BloodPressureClaim";

    /**
     * Properties of entity BloodPressureMatchDataRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make dbId the primary key; its values live in the id column,
         * which readKey reads at offset+0 and bindValues binds at index 1.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "id");
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and SQL column
         * name; primitive types here match the NOT NULL columns, object types the nullable ones.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property RoleId = new Property(2, long.class, "roleId", false, "role_id");
        public final static Property ClaimId = new Property(3, int.class, "claimId", false, "claim_id");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Sex = new Property(5, int.class, "sex", false, "sex");
        public final static Property HeadPortraitUrl = new Property(6, String.class, "headPortraitUrl", false, "head_portrait_url");
        public final static Property Mac = new Property(7, String.class, "mac", false, "mac");
        public final static Property Sbp = new Property(8, int.class, "sbp", false, "sbp");
        public final static Property Dbp = new Property(9, int.class, "dbp", false, "dbp");
        public final static Property Pulse = new Property(10, int.class, "pulse", false, "pulse");
        public final static Property BodyTime = new Property(11, long.class, "bodyTime", false, "bodyTime");
        public final static Property MatchTime = new Property(12, long.class, "matchTime", false, "matchTime");
        /**
         * The column is declared as TYPE in upper case, unlike the other columns; createTable uses
         * the same spelling.
         */
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property DataType = new Property(14, int.class, "dataType", false, "dataType");
        public final static Property MatchRoleId = new Property(15, long.class, "matchRoleId", false, "matchRoleId");
        public final static Property MatchRoleName = new Property(16, String.class, "matchRoleName", false, "matchRoleName");
    }


    /**
     * Constructor without a DaoSession; the overload below also passes a session on to
     * AbstractDao.
     */
    public BloodPressureMatchDataRecordsDao(DaoConfig config) {
        super(config);
    }
    
    public BloodPressureMatchDataRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on id means SQLite never reuses a deleted row's id; String fields map to
        // nullable TEXT and primitive fields to INTEGER NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BloodPressureClaim\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"user_id\" TEXT," + // 1: userId
                "\"role_id\" INTEGER NOT NULL ," + // 2: roleId
                "\"claim_id\" INTEGER NOT NULL ," + // 3: claimId
                "\"name\" TEXT," + // 4: name
                "\"sex\" INTEGER NOT NULL ," + // 5: sex
                "\"head_portrait_url\" TEXT," + // 6: headPortraitUrl
                "\"mac\" TEXT," + // 7: mac
                "\"sbp\" INTEGER NOT NULL ," + // 8: sbp
                "\"dbp\" INTEGER NOT NULL ," + // 9: dbp
                "\"pulse\" INTEGER NOT NULL ," + // 10: pulse
                "\"bodyTime\" INTEGER NOT NULL ," + // 11: bodyTime
                "\"matchTime\" INTEGER NOT NULL ," + // 12: matchTime
                "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                "\"dataType\" INTEGER NOT NULL ," + // 14: dataType
                "\"matchRoleId\" INTEGER NOT NULL ," + // 15: matchRoleId
                "\"matchRoleName\" TEXT);"); // 16: matchRoleName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that was never created does not raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BloodPressureClaim\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressureMatchDataRecords entity) {
        // greenDAO reuses statements across calls, and nullable fields are bound only when
        // non-null. Clearing first resets every slot to NULL, so a null name after an entity named
        // "A" is stored as NULL instead of keeping "A" in slot 5.
        stmt.clearBindings();
 
        // A null dbId leaves slot 1 NULL, which lets SQLite pick the next id; updateKeyAfterInsert
        // then copies it into the entity.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive getters cannot return null, so these columns are bound unconditionally,
        // matching their NOT NULL declarations.
        stmt.bindLong(3, entity.getRoleId());
        stmt.bindLong(4, entity.getClaimId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getSex());
 
        String headPortraitUrl = entity.getHeadPortraitUrl();
        if (headPortraitUrl != null) {
            stmt.bindString(7, headPortraitUrl);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(8, mac);
        }
        stmt.bindLong(9, entity.getSbp());
        stmt.bindLong(10, entity.getDbp());
        stmt.bindLong(11, entity.getPulse());
        stmt.bindLong(12, entity.getBodyTime());
        stmt.bindLong(13, entity.getMatchTime());
        stmt.bindLong(14, entity.getType());
        stmt.bindLong(15, entity.getDataType());
        stmt.bindLong(16, entity.getMatchRoleId());
 
        String matchRoleName = entity.getMatchRoleName();
        if (matchRoleName != null) {
            stmt.bindString(17, matchRoleName);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android SQLiteStatement; both
     * must stay identical or the two paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressureMatchDataRecords entity) {
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getRoleId());
        stmt.bindLong(4, entity.getClaimId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getSex());
 
        String headPortraitUrl = entity.getHeadPortraitUrl();
        if (headPortraitUrl != null) {
            stmt.bindString(7, headPortraitUrl);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(8, mac);
        }
        stmt.bindLong(9, entity.getSbp());
        stmt.bindLong(10, entity.getDbp());
        stmt.bindLong(11, entity.getPulse());
        stmt.bindLong(12, entity.getBodyTime());
        stmt.bindLong(13, entity.getMatchTime());
        stmt.bindLong(14, entity.getType());
        stmt.bindLong(15, entity.getDataType());
        stmt.bindLong(16, entity.getMatchRoleId());
 
        String matchRoleName = entity.getMatchRoleName();
        if (matchRoleName != null) {
            stmt.bindString(17, matchRoleName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the row's base offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BloodPressureMatchDataRecords readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the entity constructor's parameter order;
        // neighbours such as sbp, dbp and pulse share the int type, so a swap would still compile
        // but store values in the wrong fields.
        BloodPressureMatchDataRecords entity = new BloodPressureMatchDataRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // roleId
            cursor.getInt(offset + 3), // claimId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // headPortraitUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mac
            cursor.getInt(offset + 8), // sbp
            cursor.getInt(offset + 9), // dbp
            cursor.getInt(offset + 10), // pulse
            cursor.getLong(offset + 11), // bodyTime
            cursor.getLong(offset + 12), // matchTime
            cursor.getInt(offset + 13), // type
            cursor.getInt(offset + 14), // dataType
            cursor.getLong(offset + 15), // matchRoleId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // matchRoleName
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place from the same offsets as the constructor path, so both
     * readEntity methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, BloodPressureMatchDataRecords entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoleId(cursor.getLong(offset + 2));
        entity.setClaimId(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setHeadPortraitUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMac(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSbp(cursor.getInt(offset + 8));
        entity.setDbp(cursor.getInt(offset + 9));
        entity.setPulse(cursor.getInt(offset + 10));
        entity.setBodyTime(cursor.getLong(offset + 11));
        entity.setMatchTime(cursor.getLong(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setDataType(cursor.getInt(offset + 14));
        entity.setMatchRoleId(cursor.getLong(offset + 15));
        entity.setMatchRoleName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BloodPressureMatchDataRecords entity, long rowId) {
        // rowId is the id SQLite assigned on insert; with an empty table and a null dbId the first
        // insert yields 1, and the entity's dbId becomes 1 so later update or delete calls find
        // it.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BloodPressureMatchDataRecords entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodPressureMatchDataRecords entity) {
        // Unlike getKey this dereferences entity, so callers must pass a non-null entity; false
        // means dbId has not been assigned yet.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh existing rows of this entity.
        return true;
    }
    
}
