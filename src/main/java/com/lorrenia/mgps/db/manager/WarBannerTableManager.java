/*
 * Lazily builds one shared manager for WarBannerTable rows, backed by the ORMLite runtime DAO that
 * the database helper returns on the first getInstance call.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.WarBannerTable;

public class WarBannerTableManager extends BaseManager<WarBannerTable> {

    private static RuntimeExceptionDao<WarBannerTable, Integer> dao;

    private static WarBannerTableManager warBannerTableManager;

    private WarBannerTableManager() {
        super(dao);
    }

    public static WarBannerTableManager getInstance() {

        if (warBannerTableManager == null) {
            // The dao must be assigned before the constructor runs, because the constructor hands
            // this static field to BaseManager.
            dao = DBManager.getInstance(null).getHelper().getWarBannerTableDao();
            warBannerTableManager = new WarBannerTableManager();
        }

        return warBannerTableManager;

    }


}
