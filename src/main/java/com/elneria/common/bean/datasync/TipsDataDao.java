/*
 * Persists TipsData in the SQLite table tips_indexs through greenDAO. createTable and dropTable
 * manage the eighteen-column schema. bindValues copies an entity into an insert or update
 * statement, and readKey and both readEntity methods rebuild it from a cursor row, all by position
 * using the Properties ordinals. updateKeyAfterInsert puts the generated _id into dbId, and getKey
 * and hasKey use it to tell stored entities from new ones. Only the flat fields have columns, so
 * TipsData's param object and key-argument lists are dropped on a save and load round trip.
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
 * DAO for table "tips_indexs".
*/
public class TipsDataDao extends AbstractDao<TipsData, Long> {

    /**
     * The same name is repeated as a literal in createTable and dropTable, so all three must
     * change together.
     */
    public static final String TABLENAME = "tips_indexs";

    /**
     * Properties of entity TipsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset + n and bound at statement index n + 1. For example,
         * Method has ordinal 7, so it binds at index 8 and reads at offset + 7. DbId is the only
         * primary-key property, and it maps to _id rather than a DB_ID column.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property TitleKey = new Property(2, String.class, "titleKey", false, "TITLE_KEY");
        public final static Property TitleKeyArgString = new Property(3, String.class, "titleKeyArgString", false, "TITLE_KEY_ARG_STRING");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property ContentKey = new Property(5, String.class, "contentKey", false, "CONTENT_KEY");
        public final static Property ContentKeyArgString = new Property(6, String.class, "contentKeyArgString", false, "CONTENT_KEY_ARG_STRING");
        public final static Property Method = new Property(7, String.class, "method", false, "METHOD");
        /**
         * RoleId, CreateTime and Sex have primitive types, so their columns are always bound on
         * write and read with no null check.
         */
        public final static Property RoleId = new Property(8, long.class, "roleId", false, "ROLE_ID");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        public final static Property PageUrl = new Property(10, String.class, "pageUrl", false, "PAGE_URL");
        public final static Property PageTitle = new Property(11, String.class, "pageTitle", false, "PAGE_TITLE");
        public final static Property Sex = new Property(12, int.class, "sex", false, "SEX");
        public final static Property Mac = new Property(13, String.class, "mac", false, "MAC");
        public final static Property LatinName = new Property(14, String.class, "latinName", false, "LATIN_NAME");
        public final static Property MasterName = new Property(15, String.class, "masterName", false, "MASTER_NAME");
        public final static Property DeviceName = new Property(16, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property Function = new Property(17, String.class, "function", false, "FUNCTION");
    }

    /**
     * The config carries the table's column metadata, and the second constructor also ties the DAO
     * to a DaoSession.
     */
    public TipsDataDao(DaoConfig config) {
        super(config);
    }

    public TipsDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so running
        // it against an existing schema does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here matches the Properties ordinals. There is no UNIQUE constraint, so
        // the same tip stored twice yields two rows. CREATE_TIME has REAL affinity, so the long
        // bound into it is kept as a floating-point value and returned through getLong.
        db.execSQL("CREATE TABLE " + constraint + "\"tips_indexs\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"TITLE\" TEXT," + //
                "\"TITLE_KEY\" TEXT," + //
                "\"TITLE_KEY_ARG_STRING\" TEXT," + //
                "\"CONTENT\" TEXT," + //
                "\"CONTENT_KEY\" TEXT," + //
                "\"CONTENT_KEY_ARG_STRING\" TEXT," + //
                "\"METHOD\" TEXT," + //
                "\"ROLE_ID\" INTEGER," + //
                "\"CREATE_TIME\" REAL," + //
                "\"PAGE_URL\" TEXT," + //
                "\"PAGE_TITLE\" TEXT," + //
                "\"SEX\" INTEGER," + //
                "\"MAC\" TEXT," + //
                "\"LATIN_NAME\" TEXT," + //
                "\"MASTER_NAME\" TEXT," + //
                "\"DEVICE_NAME\" TEXT," + //
                "\"FUNCTION\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tips_indexs\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TipsData entity) {
        // The statement is reused across entities. Clearing its bindings first makes every null
        // field skipped below bind as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        // A null dbId leaves index 1 as NULL, so AUTOINCREMENT picks a key larger than any this
        // table has used before.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String titleKey = entity.getTitleKey();
        if (titleKey != null) {
            stmt.bindString(3, titleKey);
        }

        String titleKeyArgString = entity.getTitleKeyArgString();
        if (titleKeyArgString != null) {
            stmt.bindString(4, titleKeyArgString);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String contentKey = entity.getContentKey();
        if (contentKey != null) {
            stmt.bindString(6, contentKey);
        }

        String contentKeyArgString = entity.getContentKeyArgString();
        if (contentKeyArgString != null) {
            stmt.bindString(7, contentKeyArgString);
        }

        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(8, method);
        }
        // These three are bound unconditionally, so a default of 0 is stored as 0, not NULL.
        stmt.bindLong(9, entity.getRoleId());
        stmt.bindLong(10, entity.getCreateTime());

        String pageUrl = entity.getPageUrl();
        if (pageUrl != null) {
            stmt.bindString(11, pageUrl);
        }

        String pageTitle = entity.getPageTitle();
        if (pageTitle != null) {
            stmt.bindString(12, pageTitle);
        }
        stmt.bindLong(13, entity.getSex());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(14, mac);
        }

        String latinName = entity.getLatinName();
        if (latinName != null) {
            stmt.bindString(15, latinName);
        }

        String masterName = entity.getMasterName();
        if (masterName != null) {
            stmt.bindString(16, masterName);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(17, deviceName);
        }

        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(18, function);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipsData entity) {
        // Mirrors the DatabaseStatement overload index for index, but on the platform
        // SQLiteStatement; any change to one binding must be made in both.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String titleKey = entity.getTitleKey();
        if (titleKey != null) {
            stmt.bindString(3, titleKey);
        }

        String titleKeyArgString = entity.getTitleKeyArgString();
        if (titleKeyArgString != null) {
            stmt.bindString(4, titleKeyArgString);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String contentKey = entity.getContentKey();
        if (contentKey != null) {
            stmt.bindString(6, contentKey);
        }

        String contentKeyArgString = entity.getContentKeyArgString();
        if (contentKeyArgString != null) {
            stmt.bindString(7, contentKeyArgString);
        }

        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(8, method);
        }
        stmt.bindLong(9, entity.getRoleId());
        stmt.bindLong(10, entity.getCreateTime());

        String pageUrl = entity.getPageUrl();
        if (pageUrl != null) {
            stmt.bindString(11, pageUrl);
        }

        String pageTitle = entity.getPageTitle();
        if (pageTitle != null) {
            stmt.bindString(12, pageTitle);
        }
        stmt.bindLong(13, entity.getSex());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(14, mac);
        }

        String latinName = entity.getLatinName();
        if (latinName != null) {
            stmt.bindString(15, latinName);
        }

        String masterName = entity.getMasterName();
        if (masterName != null) {
            stmt.bindString(16, masterName);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(17, deviceName);
        }

        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(18, function);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there yields null, which means the row has no usable
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TipsData readEntity(Cursor cursor, int offset) {
        // Values reach the TipsData constructor by position, so its parameter order must stay
        // equal to the column order. A NULL in a String column becomes null; for instance, NULL in
        // TITLE gives a null title. roleId, createTime and sex are read with no null check.
        TipsData entity = new TipsData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // titleKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // titleKeyArgString
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contentKeyArgString
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // method
            cursor.getLong(offset + 8), // roleId
            cursor.getLong(offset + 9), // createTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pageUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pageTitle
            cursor.getInt(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mac
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // latinName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // masterName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deviceName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // function
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipsData entity, int offset) {
        // Overwrites each stored field of an existing instance from the row. param and the
        // key-argument lists are left as they were, because they have no columns.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitleKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitleKeyArgString(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContentKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentKeyArgString(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMethod(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoleId(cursor.getLong(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setPageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPageTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSex(cursor.getInt(offset + 12));
        entity.setMac(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLatinName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMasterName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeviceName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFunction(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(TipsData entity, long rowId) {
        // Storing the new row id in dbId lets later updates and deletes target this row, and it
        // makes hasKey return true.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TipsData entity) {
        // Accepts a null entity and returns a null key for it instead of throwing.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TipsData entity) {
        // Unlike getKey, this method dereferences the entity, so the entity must not be null. A
        // null dbId means it has not been inserted.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
