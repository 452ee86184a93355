/*
 * Opens the greenDAO database through the generated DevOpenHelper but replaces its upgrade step.
 * On a version change, MigrationHelper.migrate receives a listener whose two callbacks drop or
 * create every generated table, which lets the migration rebuild the schema through DaoMaster.
 */
package com.elneria.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elneria.common.bean.DaoMaster;
import com.elneria.data.storage.db.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * 用于数据库升级
 * 包含设置数据库创建的名字的对象
 */
public class UpgradeDbHelper extends DaoMaster.DevOpenHelper{

    public UpgradeDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {

            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);

            }
        });
    }
}
