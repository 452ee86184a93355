package com.elneria.international.core;

import com.elneria.common.db.DbFactory;
import com.elneria.common.db.GreenDaoManager;
import com.elneria.common.db.old.DBHelper;

import java.lang.reflect.Field;

/**
 * The app keeps its database helpers in static singletons that hold the first application's
 * database for the life of the process; under Robolectric every test has a new application and
 * data directory, so the tests here drop those singletons first: each test opens its own
 * database file.
 */
final class LocalData {

    private LocalData() {
    }

    static void reset() {
        try {
            GreenDaoManager manager = (GreenDaoManager) take(GreenDaoManager.class, "mDaoManager");
            if (manager != null) {
                manager.closeDataBase();
            }
            DBHelper helper = (DBHelper) take(DBHelper.class, "dbHelper");
            if (helper != null) {
                helper.close();
            }
            take(DbFactory.class, "mInstance");
            take(com.elneria.international.db.OldDBHelper.class, "mInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of a static field, which is then set to null. */
    private static Object take(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }
}
