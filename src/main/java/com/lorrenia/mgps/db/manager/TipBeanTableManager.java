/*
 * Hands out one shared manager for TipBeanTable rows, which are the tags AppBeanTable reaches
 * through its tag_info collection.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.TipBeanTable;

public class TipBeanTableManager extends BaseManager<TipBeanTable> {

    private static RuntimeExceptionDao<TipBeanTable, Integer> dao = null;
    private static TipBeanTableManager tipBeanTableManager = null;

    private TipBeanTableManager() {
        super(dao);
    }

    public static TipBeanTableManager getInstance() {
        if (tipBeanTableManager == null) {
            // Assigned first because the constructor passes this static to super; later calls
            // return the same manager.
            dao = DBManager.getInstance(null).getHelper().getTipBeanTableDao();
            tipBeanTableManager = new TipBeanTableManager();
        }
        return tipBeanTableManager;
    }
}
