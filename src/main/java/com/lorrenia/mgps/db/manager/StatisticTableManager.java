/*
 * Hands out one shared manager for StatisticTable rows, whose DAO comes from the helper's generic
 * getTableDao lookup.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.StatisticTable;

/**
 * Lazily built singleton for StatisticTable rows.
 */
public class StatisticTableManager extends BaseManager<StatisticTable> {

    private static RuntimeExceptionDao<StatisticTable, Integer> dao;

    private static StatisticTableManager statisticTableManager;

    private StatisticTableManager() {
        super(dao);
    }

    public static StatisticTableManager getInstance() {
        if (statisticTableManager == null) {
            // Set before the constructor runs, because the constructor passes this static to
            // super. A second call skips this block and gets the same manager and DAO.
            dao = DBManager.getInstance(null).getHelper().getTableDao(StatisticTable.class);
            statisticTableManager = new StatisticTableManager();
        }
        return statisticTableManager;
    }
}
