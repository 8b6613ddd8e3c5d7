/*
 * Keeps one shared manager for RecomDatabeanTable rows, and can clear every row cached for one
 * dataFrom value. On first use, getInstance asks the helper for the DAOs of the three related
 * tables, then fetches its own DAO and builds the manager.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.RecomDatabeanTable;

public class RecomDatabeanTableManager extends BaseManager<RecomDatabeanTable> {

    private static RuntimeExceptionDao<RecomDatabeanTable, Integer> dao = null;
    private static RecomDatabeanTableManager recomDatabeanTableManager = null;

    private RecomDatabeanTableManager() {
        super(dao);
    }

    public static RecomDatabeanTableManager getInstance() {
        if (recomDatabeanTableManager == null) {
            // Its games', more links' and heads' tables too, for reading a row's collections.
            DBManager.getInstance(null).getHelper().getAppBeanMainTableDao();
            DBManager.getInstance(null).getHelper().getAppMoreBeanTableDao();
            DBManager.getInstance(null).getHelper().getModleBeanTableDao();
            // The results of the three calls above are dropped; only the calls themselves matter.
            // This DAO must be set before the constructor, which passes it to super.
            dao = DBManager.getInstance(null).getHelper().getRecomDatabeanTableDao();
            recomDatabeanTableManager = new RecomDatabeanTableManager();
        }
        return recomDatabeanTableManager;
    }

    /** Deletes the cached sections of one home slot. */
    public void deletByDataFrom(int dataFrom) {
        try {
            DeleteBuilder<RecomDatabeanTable, Integer> builder = dao.deleteBuilder();
            // Matches rows whose dataFrom equals the argument; a value that no row has deletes
            // nothing.
            builder.where().eq("dataFrom", dataFrom);
            builder.delete();
        } catch (java.sql.SQLException e) {
            // A failed delete is only logged, so the caller cannot tell it apart from a successful
            // one.
            e.printStackTrace();
        }
    }
}
