/*
 * Hands out one shared manager for DownloadUrlTable rows, built on first use around the helper's
 * download URL DAO.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.DownloadUrlTable;

public class DownloadUrlTableManager extends BaseManager<DownloadUrlTable> {

    private static RuntimeExceptionDao<DownloadUrlTable, Integer> dao = null;
    private static DownloadUrlTableManager downloadUrlTableManager = null;

    private DownloadUrlTableManager() {
        // Passes the static dao to super, so dao must be assigned before this runs. getInstance
        // does that; otherwise super would get null.
        super(dao);
    }

    public static DownloadUrlTableManager getInstance() {
        if (downloadUrlTableManager == null) {
            dao = DBManager.getInstance(null).getHelper().getDownloadUrlTableDao();
            downloadUrlTableManager = new DownloadUrlTableManager();
        }
        // Later calls skip the block above and return the same manager.
        return downloadUrlTableManager;
    }
}
