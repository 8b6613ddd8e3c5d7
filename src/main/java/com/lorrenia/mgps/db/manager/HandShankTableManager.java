/*
 * Keeps one lazily built, synchronized manager for HandShankTable rows, and lists them ordered by
 * their time column.
 */
package com.lorrenia.mgps.db.manager;

import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.HandShankTable;

import java.sql.SQLException;
import java.util.List;

/**
 * The gamepads set up on this device.
 */
public class HandShankTableManager extends BaseManager<HandShankTable> {

    private static HandShankTableManager instance;

    private HandShankTableManager() {
        super(DBManager.getInstance(null).getHelper().getTableDao(HandShankTable.class));
    }

    public static synchronized HandShankTableManager getInstance() {
        if (instance == null) {
            instance = new HandShankTableManager();
        }
        return instance;
    }

    /** The gamepads, the latest set up first. */
    public List<HandShankTable> findForTime() {
        try {
            // Passing false sorts descending, so the row with the largest time comes first. An
            // empty table gives an empty list.
            return dao.queryBuilder().orderBy("time", false).query();
        } catch (SQLException e) {
            // Wraps the checked SQLException so callers need no try block; a failed query reaches
            // them as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
