/*
 * Provides one shared manager for the downloaded cloud-save table, created on the first request
 * from the database helper's dao for that table.
 */
package com.lorrenia.mgps.db.dao;

import com.lorrenia.android.app.common.db.manager.BaseManager;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.db.tables.CloudDownRecoderTable;

/**
 * The downloaded cloud saves table.
 */
public class CloudDownRecordDao extends BaseManager<CloudDownRecoderTable> {

    private static CloudDownRecordDao instance;

    private CloudDownRecordDao() {
        super(DBManager.getInstance(null).getHelper().getTableDao(CloudDownRecoderTable.class));
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized CloudDownRecordDao getInstance() {
        if (instance == null) {
            instance = new CloudDownRecordDao();
        }
        return instance;
    }
}
