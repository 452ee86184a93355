/*
 * Maps TimeLineIndex entities to the SQLite table TimeLineIndex for greenDAO. createTable and
 * dropTable manage the schema, and the Properties ordinals fix the column order. bindValues writes
 * an entity into a statement at index ordinal + 1, and readKey and both readEntity methods read a
 * cursor row back at offset + ordinal. After an insert, updateKeyAfterInsert puts the generated
 * row id into the entity, and getKey and hasKey then report it.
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
 * DAO for table "TimeLineIndex".
*/
public class TimeLineIndexDao extends AbstractDao<TimeLineIndex, Long> {

    public static final String TABLENAME = "TimeLineIndex";

    /**
     * Properties of entity TimeLineIndex.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the position used for binding and reading, and only Id is flagged as the
         * primary key. The last argument is the SQL column name that queries use; for example,
         * RoleId filters on role_id, not roleId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property RoleId = new Property(1, long.class, "roleId", false, "role_id");
        public final static Property LocalId = new Property(2, long.class, "localId", false, "local_id");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property LocalTime = new Property(4, long.class, "localTime", false, "local_time");
        public final static Property Date = new Property(5, int.class, "date", false, "date");
        public final static Property Content = new Property(6, String.class, "content", false, "content");
    }

    public TimeLineIndexDao(DaoConfig config) {
        super(config);
    }

    public TimeLineIndexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The extend column has no Property, so this DAO neither writes nor reads it, and new rows
        // get its DEFAULT 0. Because of the UNIQUE constraint, a plain insert of a second row with
        // the same role_id, local_time, type and content fails. SQLite treats NULLs as distinct in
        // UNIQUE, so rows whose content is null never clash. local_time has REAL affinity, so the
        // long bound into it is stored as a floating-point value and comes back through getLong.
        db.execSQL("CREATE TABLE " + constraint + "\"TimeLineIndex\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"role_id\" INTEGER," + //
                "\"local_id\" INTEGER," + //
                "\"type\" INTEGER," + //
                "\"local_time\" REAL," + //
                "\"date\" INTEGER," + //
                "\"content\" VARCHAR," + //
                "\"extend\" INTEGER DEFAULT 0," + //
                "UNIQUE(role_id,local_time,type,content));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TimeLineIndex\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeLineIndex entity) {
        // greenDAO reuses compiled statements, so clearing first makes any field skipped below
        // bind as NULL rather than keep the previous entity's value. A null id therefore lets
        // AUTOINCREMENT assign one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRoleId());
        stmt.bindLong(3, entity.getLocalId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getLocalTime());
        stmt.bindLong(6, entity.getDate());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but on the platform statement;
     * the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeLineIndex entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRoleId());
        stmt.bindLong(3, entity.getLocalId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getLocalTime());
        stmt.bindLong(6, entity.getDate());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TimeLineIndex readEntity(Cursor cursor, int offset) {
        // Primitive columns are read with no null check, so roleId, localId, type, localTime and
        // date always receive a number; only id and content can be null.
        TimeLineIndex entity = new TimeLineIndex( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // roleId
            cursor.getLong(offset + 2), // localId
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // localTime
            cursor.getInt(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // content
        );
        return entity;
    }

    /**
     * Refills an existing instance in place, in the same column order as the constructor call
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, TimeLineIndex entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleId(cursor.getLong(offset + 1));
        entity.setLocalId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setLocalTime(cursor.getLong(offset + 4));
        entity.setDate(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(TimeLineIndex entity, long rowId) {
        // Writing the row id back makes the entity carry its key, so hasKey becomes true and later
        // updates or deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimeLineIndex entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimeLineIndex entity) {
        // A null id marks an entity that has not been inserted. Unlike getKey, this method needs a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
