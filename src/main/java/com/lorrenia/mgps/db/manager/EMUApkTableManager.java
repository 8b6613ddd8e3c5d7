package com.lorrenia.mgps.db.manager;

import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.EMUApkTable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The emulator plug-ins table.
 */
public class EMUApkTableManager extends BaseManager<EMUApkTable> {

    private static EMUApkTableManager instance;

    private EMUApkTableManager() {
        super(DBManager.getInstance(null).getHelper().getTableDao(EMUApkTable.class));
    }

    public static synchronized EMUApkTableManager getInstance() {
        if (instance == null) {
            instance = new EMUApkTableManager();
        }
        return instance;
    }

    /** The rows whose columns hold the given values. */
    public List<EMUApkTable> findForParams(Map<String, Object> params) {
        return dao.queryForFieldValuesArgs(params);
    }

    /** The plug-in that plays a platform (its tag id), or null. */
    public EMUApkTable findByPluginNum(String pluginNum) {
        List<EMUApkTable> rows = findForParams(Collections.<String, Object>singletonMap("tag_id", pluginNum));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
