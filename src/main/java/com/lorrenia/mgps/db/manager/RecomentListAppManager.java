/*
 * Hands out one shared RecomentListApp manager. It is created on the first call around the DAO
 * from DBManager's helper, so every caller gets the same instance.
 */
package com.lorrenia.mgps.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.RecomentListApp;

public class RecomentListAppManager extends BaseManager<RecomentListApp> {

    private static RuntimeExceptionDao<RecomentListApp, Integer> dao = null;
    private static RecomentListAppManager recomentListAppManager = null;

    private RecomentListAppManager() {
        super(dao);
    }

    public static RecomentListAppManager getInstance() {

        if (recomentListAppManager == null) {
            // Assigning dao first matters because the private constructor hands this static field
            // to BaseManager; with the two lines swapped, null would be passed on the first call.
            dao = DBManager.getInstance(null).getHelper().getRecomentListAppDao();
            recomentListAppManager = new RecomentListAppManager();
        }
        return recomentListAppManager;
    }
}
