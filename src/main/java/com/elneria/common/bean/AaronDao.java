/*
 * Maps Aaron objects to the single-column AARON SQLite table for greenDAO. The static methods
 * create or drop the table, bindValues writes helloWord into statements, and readEntity rebuilds
 * objects from cursor rows. The table has no primary key, so the key type is Void and every key
 * method returns null or false.
 */
package com.elneria.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AaronDao extends AbstractDao<Aaron, Void> {

    public static final String TABLENAME = "AARON";

    /**
     * Properties of entity Aaron.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the column's position in a row. readEntity reads it at offset + 0, while
         * bindValues binds it at index 1, because SQLite bind indexes start at 1.
         */
        public final static Property HelloWord = new Property(0, int.class, "helloWord", false, "HELLO_WORD");
    }


    public AaronDao(DaoConfig config) {
        super(config);
    }
    
    public AaronDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "AARON"
        // ("HELLO_WORD" INTEGER NOT NULL ); so running it on a database that already has the table
        // does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AARON\" (" + //
                "\"HELLO_WORD\" INTEGER NOT NULL );"); // 0: helloWord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AARON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Aaron entity) {
        // Clearing first drops any values left from an earlier use of the same statement before
        // helloWord is bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHelloWord());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Aaron entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHelloWord());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Aaron readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a query that puts other
        // columns first can still read helloWord.
        Aaron entity = new Aaron( //
            cursor.getInt(offset + 0) // helloWord
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Aaron entity, int offset) {
        entity.setHelloWord(cursor.getInt(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Aaron entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Aaron entity) {
        return null;
    }

    @Override
    public boolean hasKey(Aaron entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
