/*
 * Lazily creates one manager for AppMoreBeanTable rows, built on the ORMLite runtime dao that the
 * database helper returns.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.AppMoreBeanTable;

public class AppMoreBeanTableManager extends BaseManager<AppMoreBeanTable> {

    private static RuntimeExceptionDao<AppMoreBeanTable, Integer> dao = null;
    private static AppMoreBeanTableManager appMoreBeanTableManager = null;

    private AppMoreBeanTableManager() {
        super(dao);
    }

    public static AppMoreBeanTableManager getInstance() {
        if (appMoreBeanTableManager == null) {
            // The static dao must be set before the constructor runs, because the constructor
            // passes that field to the base class.
            dao = DBManager.getInstance(null).getHelper().getAppMoreBeanTableDao();
            appMoreBeanTableManager = new AppMoreBeanTableManager();
        }
        return appMoreBeanTableManager;
    }
}
