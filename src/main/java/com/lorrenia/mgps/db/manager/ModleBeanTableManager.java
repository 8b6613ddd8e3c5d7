/*
 * Hands out one shared manager for ModleBeanTable rows, built on first use around the helper's
 * ModleBeanTable DAO.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.ModleBeanTable;

public class ModleBeanTableManager extends BaseManager<ModleBeanTable> {

    private static RuntimeExceptionDao<ModleBeanTable, Integer> dao = null;
    private static ModleBeanTableManager modleBeanTableManager = null;

    private ModleBeanTableManager() {
        super(dao);
    }

    public static ModleBeanTableManager getInstance() {
        if (modleBeanTableManager == null) {
            // Assigned first because the constructor passes this static to super.
            // RecomDatabeanTableManager also asks for this DAO before creating its own.
            dao = DBManager.getInstance(null).getHelper().getModleBeanTableDao();
            modleBeanTableManager = new ModleBeanTableManager();
        }
        return modleBeanTableManager;
    }
}
