/*
 * Owns the single greenDAO master and session for the database named "elneria", creating them
 * lazily on the first getDaoSession call. getInstance keeps the Context from its first call only;
 * later calls ignore their argument. closeDataBase closes the helper, clears the session and drops
 * the master, so the next getDaoSession reopens the database and builds a fresh session.
 */
package com.elneria.common.db;

import android.content.Context;

import com.elneria.common.bean.DaoMaster;
import com.elneria.common.bean.DaoSession;
import com.elneria.common.db.old.DBHelper;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * greendao 是基于sqlite数据库的框架
 * 用来创建建立数据库 和 数据库的升级
 */
public class GreenDaoManager {
    private UpgradeDbHelper mHelper; //用来创建数据库的工具类
    private static final String DB_NAME = "elneria"; //数据库名称
    private static GreenDaoManager mDaoManager;
    private Context context;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    public GreenDaoManager(Context context) {
        this.context = context;
    }

    public static GreenDaoManager getInstance(Context context) {

        if (mDaoManager == null) {//单例，首次调用时创建
            synchronized (GreenDaoManager.class) {
                if (mDaoManager == null) {
                    mDaoManager = new GreenDaoManager(context);
                }
            }
        }

        return mDaoManager;
    }


    /**
     * 获得表操作的实体类
     * @return DaoSession
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }




    /**
     * These are static greenDAO flags, so switching them changes SQL and value logging for every
     * query builder in the process.
     */
    public void setDebug(boolean flag) {
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }


    public synchronized void closeDataBase() {
        closeHelper();
        closeDaoSession();
        mDaoMaster = null;
    }

    /**
     * 获得数据库表的对象
     * @return DaoMaster
     */
    private DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            // The older DBHelper database is opened for writing before the greenDAO helper; the
            // handle returned here is not kept.
            DBHelper.getInstance(context).getWritableDatabase();
            mHelper = new UpgradeDbHelper(context, DB_NAME, null);
            mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
            // With ifNotExists set to true, any missing table is added on each fresh open and
            // existing tables are left alone.
            DaoMaster.createAllTables(mDaoMaster.getDatabase(), true);
        }
        return mDaoMaster;
    }

    //关闭表的实体类
    private void closeDaoSession() {
        if (mDaoSession != null) {
            // Clearing empties the session's cached entities before the reference is dropped.
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    //关闭数据库表的对象
    private void closeHelper() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }


}
