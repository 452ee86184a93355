/*
 * Checks the app's local database file "elneria" as it starts, upgrades and migrates, reading the
 * file directly with SQLiteDatabase after the app's own data layer has touched it. One test copies
 * the live database to the old install's file, deletes the new one and expects the app's start to
 * move the rows back. Another lowers the stored version and expects the next DAO access to upgrade
 * the file and keep its rows. A third calls the GreenDAO upgrade by hand. Each test calls
 * LocalData.reset() before it reopens, copies or rewrites the file itself.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elneria.common.bean.datasync.DataSyncTask;
import com.elneria.common.bean.datasync.DataSyncTaskDao;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.UpgradeDbHelper;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.start.WelcomeActivity;
import com.elneria.international.app.ElneriaApplication;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Local storage: the SQLite helpers and the GreenDAO DAOs on the one database file, the old-database move, the upgrade path. */
public class StorageTest extends CoreTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static File database() {
        return app().getDatabasePath("elneria");
    }

    /**
     * Reads the SQLite user_version, which the upgrade tests compare before and after. The handle
     * is opened read-only and closed in finally so the app can open the file again afterwards.
     */
    private static int version(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return db.getVersion();
        } finally {
            db.close();
        }
    }

    /**
     * Lists every table name from sqlite_master; the cursor closes before the database does,
     * through the try-with-resources.
     */
    private static List<String> tables(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            List<String> names = new java.util.ArrayList<>();
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            return names;
        } finally {
            db.close();
        }
    }

    @Test
    public void anOldInstallsDatabaseIsMovedIntoTheNewOneAtStart() throws Exception {
        Session session = Session.signIn();
        // The old install: its database in files/elneria13.db3, the user id in the preferences, no new database yet.
        File legacy = new File(app().getFilesDir(), "elneria13.db3");
        LocalData.reset();
        // The copy taken from the signed-in session's database gives the old file that session's
        // user and role rows; the new database is then deleted so only the old file remains.
        Files.copy(database().toPath(), legacy.toPath());
        SQLiteDatabase.deleteDatabase(database());
        SharedPreferenceUtils.clearFile(app(), RoleSP.ROLE_INFO);
        ((ElneriaApplication) app()).clearAllData();

        launch(WelcomeActivity.class, new Intent());
        // The old file disappearing is the only sign of a finished move that the test waits on.
        waitFor(() -> !legacy.exists());

        List<RoleEntity> roles = OperationDB_Role.selectAllRoleByUserId(app(), session.userId);
        assertEquals(1, roles.size());
        assertEquals(session.roleId, roles.get(0).getRole_id());
        assertEquals(session.roleId, RoleSP.getMainRole(app()).getRole_id());
        // The moved file must also hold the tables of both the SQLite helpers and the GreenDAO
        // DAOs.
        assertTrue(tables(database()).containsAll(List.of("Users", "role", "BodyIndex", "TimeLineIndex", "DATA_SYNC_TASK")));
    }

    @Test
    public void anOlderDatabaseFileIsUpgradedInPlaceKeepingItsRows() {
        DbFactory.getInstance().getRoleDataSyncDbOperate().save(new DataSyncTask("1_2_1", 2, 1000L));
        RoleEntity role = new RoleEntity();
        role.setRole_id(42);
        role.setUser_id(7);
        role.setName("Kim");
        OperationDB_Role.insertRoleDB(app(), role);
        LocalData.reset();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Version 17 is one below the 18 the test expects after opening, so the next open must run
        // the upgrade.
        db.setVersion(17);
        db.close();
        // Cleared so that the 17 asserted below can only have been recorded by this upgrade.
        DBHelper.DB_OLD_VERSION = 0;

        // The first DAO query after the reset reopens the file, and that reopening runs the
        // upgrade.
        DataSyncTask task = DbFactory.getInstance().getRoleDataSyncDbOperate()
                .query(DataSyncTaskDao.Properties.TaskId.eq("1_2_1"));

        assertEquals(17, DBHelper.DB_OLD_VERSION);
        assertEquals(18, version(database()));
        assertNotNull(task);
        assertEquals("Kim", OperationDB_Role.selectRoleDB(app(), 42).getName());
    }

    @Test
    public void theGreenDaoUpgradeRecreatesItsTablesKeepingTheirRows() {
        DbFactory.getInstance().getRoleDataSyncDbOperate().save(new DataSyncTask("1_2_1", 2, 1000L));
        LocalData.reset();
        UpgradeDbHelper helper = new UpgradeDbHelper(app(), "elneria", null);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Called directly from 17 to 18 on the already open handle, wrapped as GreenDAO's
        // StandardDatabase.
        helper.onUpgrade(new StandardDatabase(db), 17, 18);

        try (Cursor cursor = db.rawQuery("SELECT TASK_ID, TASK_STATUS FROM DATA_SYNC_TASK", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("1_2_1", cursor.getString(0));
            assertEquals(2, cursor.getInt(1));
        }
        // The table list is the failure message, so a leftover temporary table shows up by name.
        assertFalse(tables(database()).toString(), tables(database()).toString().contains("_MIGRATION_TEMP"));
        helper.close();
    }
}
