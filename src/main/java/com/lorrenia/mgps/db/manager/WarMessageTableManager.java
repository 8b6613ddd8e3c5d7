/*
 * Lazily builds one shared manager for WarMessageTable rows, using the ORMLite runtime DAO fetched
 * from the database helper on the first getInstance call.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.WarMessageTable;

public class WarMessageTableManager extends BaseManager<WarMessageTable> {

    private static RuntimeExceptionDao<WarMessageTable, Integer> dao;

    private static WarMessageTableManager warMessageTableManager;

    private WarMessageTableManager() {
        super(dao);
    }

    public static WarMessageTableManager getInstance() {

        if (warMessageTableManager == null) {
            // Assign dao first, because the private constructor passes this static field to
            // BaseManager and would otherwise pass null.
            dao = DBManager.getInstance(null).getHelper().getWarMessageTableDao();
            warMessageTableManager = new WarMessageTableManager();
        }

        return warMessageTableManager;

    }
}
