package com.lorrenia.android.app.common.db.manager;

import android.content.Context;

import com.MApplication;
import com.lorrenia.android.app.common.db.DatabaseHelper;

/**
 * Holds the app's one DatabaseHelper. getInstance(null) reuses the helper made before, or opens
 * it with the application's context.
 */
public class DBManager {

    private static DBManager instance;
    private DatabaseHelper helper;
    private final Context context;

    private DBManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        helper = new DatabaseHelper(this.context);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context != null ? context : MApplication.instance);
        }
        return instance;
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    /** Switches to the database of the given name, creating it if it is new. */
    public void createDB(String dbName) {
        if (!dbName.equals(helper.getDatabaseName())) {
            helper.close();
            helper = new DatabaseHelper(context, dbName);
        }
    }
}
