/*
 * Gives access to the CategoryRecordTable rows through the DAO that the shared database helper
 * returns for that class.
 */
package com.lorrenia.mgps.db.manager;

import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.CategoryRecordTable;

/** Rows of CategoryRecordTable: the categories cached for use offline. */
public class CategoryRecordTableManager extends BaseManager<CategoryRecordTable> {

    private CategoryRecordTableManager() {
        super(DBManager.getInstance(null).getHelper().getTableDao(CategoryRecordTable.class));
    }

    /**
     * Builds a new manager on every call, and asks the helper for the DAO again each time; nothing
     * is cached here.
     */
    public static CategoryRecordTableManager getInstance() {
        return new CategoryRecordTableManager();
    }
}
