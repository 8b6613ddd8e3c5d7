/*
 * Hands out one shared manager for LatestGameFileTable rows, built on first use, and reads those
 * rows one page at a time in a chosen order.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.LatestGameFileTable;

import java.sql.SQLException;
import java.util.List;

public class LatestGameTableManager extends BaseManager<LatestGameFileTable> {

    private static RuntimeExceptionDao<LatestGameFileTable, Integer> dao = null;
    private static LatestGameTableManager latestGameTableManager = null;

    private LatestGameTableManager() {
        super(dao);
    }

    public static LatestGameTableManager getInstance() {
        if (latestGameTableManager == null) {
            // Assigned before the constructor runs, since the constructor hands this static to
            // super and findPage queries through it.
            dao = DBManager.getInstance(null).getHelper().getLatestGameFileTableDao();
            latestGameTableManager = new LatestGameTableManager();
        }
        return latestGameTableManager;
    }

    /** limit rows from offset, ordered by a column; null when the query fails. */
    public List<LatestGameFileTable> findPage(long offset, long limit, String orderColumn, boolean ascending) {
        try {
            // Sorting comes before paging. For example, offset 20 with limit 10 gives the 21st to
            // 30th rows in that order.
            return dao.queryBuilder().orderBy(orderColumn, ascending).offset(offset).limit(limit).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // A failure is logged and returns null, not an empty list, so callers must check for
            // null.
            return null;
        }
    }
}
