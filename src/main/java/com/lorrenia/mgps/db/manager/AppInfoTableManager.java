/*
 * Hands out one shared AppInfoTable manager. It is built on the first call around the AppInfoTable
 * DAO from DBManager's helper, and later calls return that same object.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.AppInfoTable;

public class AppInfoTableManager extends BaseManager<AppInfoTable> {

    private static RuntimeExceptionDao<AppInfoTable, Integer> dao = null;
    private static AppInfoTableManager appInfoTableManager = null;

    private AppInfoTableManager() {
        super(dao);
    }

    public static AppInfoTableManager getInstance() {

        if (appInfoTableManager == null) {
            // The static dao must be set before the constructor runs, because the constructor
            // passes it to the base class.
            dao = DBManager.getInstance(null).getHelper().getAppInfoTablesDao();
            appInfoTableManager = new AppInfoTableManager();
        }
        return appInfoTableManager;
    }
}
