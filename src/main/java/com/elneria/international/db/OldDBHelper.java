/*
 * Moves data from the legacy SQLite file elneria13.db3 in the app files directory into the current
 * database and preferences. openDatabase opens that file and caches the handle; it returns null
 * when the file is absent. moveDBToNewDB reads the stored user id and copies that user, the user's
 * mac records and each role. For every role it also copies the first body index returned, with its
 * timeline row, and the latest body measurement. The role matching the user's role id becomes the
 * main and current role and seeds the app's body state. Only when at least one role was found is
 * the file closed and deleted, so a run with no roles leaves it for the next call.
 */
package com.elneria.international.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.app.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OldDBHelper {
    private static final String TAG = "OldDBHelper";
    public static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/elneria";

    private  final Context mContext;
    /**
     * Cached handle that openDatabase hands out again while it is still open.
     */
    private SQLiteDatabase db2;

    /**
     * Set while a handle is being opened so that a re-entrant open throws instead of opening
     * twice.
     */
    private Boolean mIsInitializing = false;
    private static OldDBHelper mInstance;
    
    public OldDBHelper(Context context) {
        mContext = context;
    }
    
    /**
     * Singleton for accessing the old database
     *
     * @param c - caller's context
     */
    public static synchronized OldDBHelper getInstance(Context c) {
        if (null == mInstance) {
            mInstance = new OldDBHelper(c);
        }
        return mInstance;
    }

    /**
     * Opens the old database file if it exists
     *
     * @return the open old database, or null if it is missing or cannot be opened
     */
    public synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try{

            File oldDb = new File(mContext.getFilesDir().getPath() + "/elneria13.db3");
            if (!oldDb.exists()) {
                return null;
            }

            if (null != db2 && db2.isOpen()) {
                db = db2;
                return db;
            }

            if (mIsInitializing) {
                throw new IllegalStateException("getReadableDatabase called recursively");
            }

            SQLiteDatabase database = null;
            try {
                mIsInitializing = true;
                database = SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir().getPath() + "/elneria13.db3", null);
                // Write-ahead logging is only enabled on API levels that provide it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    database.enableWriteAheadLogging();
                }
                db = database;
                db2 = database;
            } finally {
                mIsInitializing = false;
                // Closes a freshly opened handle only when it did not end up cached in db2.
                if (database != null && database != db2) {
                    database.close();
                }
            }

            return db;
        }catch (Exception e){
            e.printStackTrace();
        }

        return db;
    }

    public void moveDBToNewDB(){
        SQLiteDatabase oldDb = openDatabase();
        Logger.t(TAG ).v("moveDBToNewDB() (null != db): "+ (null != oldDb));
        if (null == oldDb){
            return;
        }
        long user_id = (long) SharedPreferenceUtils.getValue(mContext, "user-Info", "user_id", Long.class);
        Logger.t(TAG ).v("moveDBToNewDB() user_id: "+ user_id);

        // Without a user row in the old file nothing is migrated and the file is kept.
        UserEntity currentUser = OperationDB_User.selectUserByUserIdDB(user_id, oldDb);
        if (null == currentUser){
            return;
        }
        Logger.t(TAG ).v("moveDBToNewDB() currentUser: "+ currentUser);

        // The user is written to preferences and to the app object before any role is copied.
        UserSP.putUser(mContext, currentUser);
        AppUtil.getApp(mContext).setUser(currentUser);

        List<Latin_mac_record_entity> macEntities = OperationDB_Latin_record.selectLatin_mac_recordOld(currentUser.getUser_id(), oldDb);
        if (macEntities.size() > 0){
            for (Latin_mac_record_entity entity:macEntities) {
                OperationDB_Latin_record.insertLatin_mac_recordOld(mContext, entity);
            }
        }

        ArrayList<RoleEntity> roles = OperationDB_Role.selectAllRoleByUserId(currentUser.getUser_id(), oldDb);
        Logger.t(TAG ).v("moveDBToNewDB() roles.size(): "+ roles.size());

        if (roles.size() > 0){
            for (RoleEntity role:roles) {
                Logger.t(TAG ).v("moveDBToNewDB() role: "+ role);
                OperationDB_Role.insertRoleDB(mContext, role);
                BodyIndexEntity todayBody = null;
                // Only the first element of this list is copied for each role.
                ArrayList<BodyIndexEntity> bodyIndexs= OperationDB_BodyIndex.queryList(role.getRole_id(), 1, oldDb);

                if (bodyIndexs.size() > 0){
                    todayBody = bodyIndexs.get(0);
                    // The insert returns the row id in the new database. The timeline row is
                    // re-linked to that id, and todayBody takes it too, so the app state set below
                    // points at the new row.
                    long  currentBodyIndexID = OperationDB_BodyIndex.insertBodyIndeDB(mContext, todayBody);
                    TimeLineEntity entity = OperationDB.queryTimeLineByBodyIndexId(role.getRole_id(), bodyIndexs.get(0).getId(), oldDb);
                    entity.setLocal_id(currentBodyIndexID);
                    OperationDB.insertTimeLineIndexDB(mContext, entity);

                    todayBody.setId(currentBodyIndexID);
                }

                BodyMeasureEntity bodyMeasure = null;
                bodyMeasure = OperationDB_BodyMeasure.selectLastBodyMeasure(role.getRole_id(), oldDb);

                if (null != bodyMeasure){
                    Logger.t(TAG ).v("moveDBToNewDB() bodyMeasure: "+ bodyMeasure);
                    long bodyMeasureID = OperationDB_BodyMeasure.insertBodyMeasuteDB(mContext, bodyMeasure);
                    bodyMeasure.setId(bodyMeasureID);
                }

                // Only the role whose id equals the user's role id becomes main and current and
                // updates the app's last body index, today body and last measurement.
                if (role.getRole_id() == currentUser.getRole_id()){
                    RoleSP.putMainRole(mContext, role);
                    RoleSP.putCurrentRole(mContext, role);
                    if (null != todayBody ){
                        AppUtil.getApp(mContext).setLastBodyIndex(todayBody);
                        AppUtil.getApp(mContext).setTodyBody(todayBody);
                    }
                    if (null != bodyMeasure){
                        AppUtil.getApp(mContext).setLastBodyMeasure(bodyMeasure);
                    }
                }
            }
            // Clearing this preference, closing the handle and deleting the file happen only after
            // every role has been copied.
            SharedPreferenceUtils.clearFile(mContext, "is_download_complete");
            oldDb.close();
            deleteDB(mContext);
        }


    }

    public static void deleteDB(Context context){
        // Removes the legacy file from the app files directory and the copy under the external
        // downloads elneria folder.
        context.deleteFile("elneria13.db3");
        File dbPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/elneria/elneria13.db3");
        if (dbPath.exists()){
            dbPath.delete();
        }
        File oldDb1 = new File(context.getFilesDir().getPath() + "/elneria13.db3");
        if (oldDb1.exists()){
            oldDb1.delete();
        }
    }
}
