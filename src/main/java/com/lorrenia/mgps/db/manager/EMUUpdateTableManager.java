/*
 * Keeps one lazily built manager for EMUUpdateTable rows, and looks a row up by its crc_sign_id
 * column through the column-value query.
 */
package com.lorrenia.mgps.db.manager;

import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.EMUUpdateTable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The game updates table: the newest version of each downloaded game.
 */
public class EMUUpdateTableManager extends BaseManager<EMUUpdateTable> {

    private static EMUUpdateTableManager instance;

    private EMUUpdateTableManager() {
        super(DBManager.getInstance(null).getHelper().getTableDao(EMUUpdateTable.class));
    }

    /**
     * Synchronized, so two threads calling at the same time still share one instance.
     */
    public static synchronized EMUUpdateTableManager getInstance() {
        if (instance == null) {
            instance = new EMUUpdateTableManager();
        }
        return instance;
    }

    public List<EMUUpdateTable> findForParams(Map<String, Object> params) {
        // Each key is a column name and each value is what that column must equal; a row must
        // match every entry.
        return dao.queryForFieldValuesArgs(params);
    }

    /** The update of a game by its id, or null. */
    public EMUUpdateTable findByCrc(String gameId) {
        // The game id is compared with the crc_sign_id column, not with the primary key. If
        // several rows match, the first one the query returns is used.
        List<EMUUpdateTable> rows = findForParams(Collections.<String, Object>singletonMap("crc_sign_id", gameId));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
