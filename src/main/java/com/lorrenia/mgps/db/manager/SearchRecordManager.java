/*
 * Reads and deletes search history rows through a manager that is built anew, with a fresh DAO
 * lookup, on each getInstance call.
 */
package com.lorrenia.mgps.db.manager;

import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.SearchRecordTable;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/** Rows of SearchRecordTable: the search history. */
public class SearchRecordManager extends BaseManager<SearchRecordTable> {

    private SearchRecordManager() {
        super(DBManager.getInstance(null).getHelper().getTableDao(SearchRecordTable.class));
    }

    public static SearchRecordManager getInstance() {
        return new SearchRecordManager();
    }

    /** Up to limit rows ordered by a column, skipping the first offset of them. */
    public List<SearchRecordTable> findOrdered(long offset, long limit, String orderColumn, boolean ascending) {
        try {
            // Sorts first, then skips offset rows and returns at most limit rows. For example,
            // offset 0 and limit 10 in descending order give the ten rows with the largest values
            // in that column.
            return dao.queryBuilder().orderBy(orderColumn, ascending).offset(offset).limit(limit).query();
        } catch (SQLException e) {
            // Errors reach the caller as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

    public void deleteAll(Collection<SearchRecordTable> rows) {
        // Rows are matched by their ids, so each one must have been read from or saved to the
        // table.
        dao.delete(rows);
    }
}
