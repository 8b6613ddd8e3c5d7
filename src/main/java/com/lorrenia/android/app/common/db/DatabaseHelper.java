package com.lorrenia.android.app.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's ORMLite database. Each table is created the first time its DAO is asked for, so a
 * table class needs only its one getter here.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "mgsim.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /** The DAO of a table, creating the table when it does not exist yet. */
    public <T> RuntimeExceptionDao<T, Integer> getTableDao(Class<T> tableClass) {
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), tableClass);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return getRuntimeExceptionDao(tableClass);
    }

    public RuntimeExceptionDao<DownloadTask, Integer> getDownloadTaskDao() {
        return getTableDao(DownloadTask.class);
    }
}
