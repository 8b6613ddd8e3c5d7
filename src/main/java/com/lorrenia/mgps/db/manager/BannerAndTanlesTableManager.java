/*
 * Lazily creates one manager for BannerAndTablesTable rows, built on the ORMLite runtime dao that
 * the database helper returns.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.BannerAndTablesTable;

public class BannerAndTanlesTableManager extends BaseManager<BannerAndTablesTable> {

    private static RuntimeExceptionDao<BannerAndTablesTable, Integer> dao = null;
    private static BannerAndTanlesTableManager bannerAndTanlesTableManager = null;

    private BannerAndTanlesTableManager() {
        super(dao);
    }

    public static BannerAndTanlesTableManager getInstance() {
        if (bannerAndTanlesTableManager == null) {
            // The static dao must be set before the constructor runs, because the constructor
            // passes that field to the base class; in the other order the base class would get
            // null.
            dao = DBManager.getInstance(null).getHelper().getBannerAndTablesTableDao();
            bannerAndTanlesTableManager = new BannerAndTanlesTableManager();
        }
        return bannerAndTanlesTableManager;
    }
}
