/*
 * Lazily creates one manager for AppBeanTable rows, built on the ORMLite runtime dao from the
 * database helper, after first asking the helper for two other tables' daos.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.AppBeanTable;

public class AppBeanTableManager extends BaseManager<AppBeanTable> {

    private static RuntimeExceptionDao<AppBeanTable, Integer> dao = null;
    private static AppBeanTableManager appBeanTableManager = null;

    private AppBeanTableManager() {
        super(dao);
    }

    public static AppBeanTableManager getInstance() {
        if (appBeanTableManager == null) {
            // Its tags' and download places' tables too, for reading a row's collections.
            DBManager.getInstance(null).getHelper().getTipBeanTableDao();
            DBManager.getInstance(null).getHelper().getDownloadUrlTableDao();
            // Assigned before the constructor runs, since the constructor hands this static field
            // to the base class; swapping the two lines would pass null.
            dao = DBManager.getInstance(null).getHelper().getAppBeanTableDao();
            appBeanTableManager = new AppBeanTableManager();
        }
        return appBeanTableManager;
    }
}
