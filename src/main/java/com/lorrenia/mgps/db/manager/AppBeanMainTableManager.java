/*
 * Lazily creates one manager for AppBeanMainTable rows, built on the ORMLite runtime dao that the
 * database helper returns.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.AppBeanMainTable;

public class AppBeanMainTableManager extends BaseManager<AppBeanMainTable> {

    private static RuntimeExceptionDao<AppBeanMainTable, Integer> dao = null;
    private static AppBeanMainTableManager appBeanMainTableManager = null;

    private AppBeanMainTableManager() {
        super(dao);
    }

    public static AppBeanMainTableManager getInstance() {
        if (appBeanMainTableManager == null) {
            // The static dao must be set before the constructor runs, because the constructor
            // passes that field to the base class.
            dao = DBManager.getInstance(null).getHelper().getAppBeanMainTableDao();
            appBeanMainTableManager = new AppBeanMainTableManager();
        }
        return appBeanMainTableManager;
    }
}
