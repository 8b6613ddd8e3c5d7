/*
 * Opens the app's SQLite database through ORMLite and hands out one Integer-keyed DAO per table
 * class. onCreate creates nothing. Instead, getTableDao runs a create-if-missing for the class on
 * every call and then returns the DAO, and each named getter is that call for one class. The
 * second constructor opens a database with another name and the same version.
 */
package com.lorrenia.android.app.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.mgps.db.tables.AppInfoTable;
import com.lorrenia.mgps.db.tables.RecomentListApp;
import com.lorrenia.mgps.db.tables.AppBeanMainTable;
import com.lorrenia.mgps.db.tables.AppBeanTable;
import com.lorrenia.mgps.db.tables.AppMoreBeanTable;
import com.lorrenia.mgps.db.tables.BannerAndTablesTable;
import com.lorrenia.mgps.db.tables.DownloadUrlTable;
import com.lorrenia.mgps.db.tables.LatestGameFileTable;
import com.lorrenia.mgps.db.tables.ModleBeanTable;
import com.lorrenia.mgps.db.tables.RecomDatabeanTable;
import com.lorrenia.mgps.db.tables.TipBeanTable;
import com.lorrenia.mgps.db.tables.WarBannerTable;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's ORMLite database. Each table is created the first time its DAO is asked for, so a
 * table class needs only its one getter here.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "mgsim.db";
    /**
     * Raising this runs onUpgrade, which is empty, so existing tables keep their old columns.
     * createTableIfNotExists does not alter a table that already exists.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public DatabaseHelper(Context context, String databaseName) {
        // A null cursor factory leaves SQLite to use its default cursors.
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
        // Runs on every DAO request, so a table missing from the database this helper opened is
        // created before its DAO is used. The cost is one statement per call.
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), tableClass);
        } catch (SQLException e) {
            // The checked SQLException is wrapped, so callers see only unchecked exceptions, as
            // they do from the DAO itself.
            throw new RuntimeException(e);
        }
        // The DAO is typed with Integer ids, so queryForId and the managers' findById take an int
        // key.
        return getRuntimeExceptionDao(tableClass);
    }

    public RuntimeExceptionDao<DownloadTask, Integer> getDownloadTaskDao() {
        return getTableDao(DownloadTask.class);
    }

    public RuntimeExceptionDao<AppInfoTable, Integer> getAppInfoTablesDao() {
        return getTableDao(AppInfoTable.class);
    }

    public RuntimeExceptionDao<RecomentListApp, Integer> getRecomentListAppDao() {
        return getTableDao(RecomentListApp.class);
    }

    public RuntimeExceptionDao<AppBeanMainTable, Integer> getAppBeanMainTableDao() {
        return getTableDao(AppBeanMainTable.class);
    }

    public RuntimeExceptionDao<AppBeanTable, Integer> getAppBeanTableDao() {
        return getTableDao(AppBeanTable.class);
    }

    public RuntimeExceptionDao<AppMoreBeanTable, Integer> getAppMoreBeanTableDao() {
        return getTableDao(AppMoreBeanTable.class);
    }

    public RuntimeExceptionDao<BannerAndTablesTable, Integer> getBannerAndTablesTableDao() {
        return getTableDao(BannerAndTablesTable.class);
    }

    public RuntimeExceptionDao<DownloadUrlTable, Integer> getDownloadUrlTableDao() {
        return getTableDao(DownloadUrlTable.class);
    }

    public RuntimeExceptionDao<ModleBeanTable, Integer> getModleBeanTableDao() {
        return getTableDao(ModleBeanTable.class);
    }

    public RuntimeExceptionDao<RecomDatabeanTable, Integer> getRecomDatabeanTableDao() {
        return getTableDao(RecomDatabeanTable.class);
    }

    public RuntimeExceptionDao<TipBeanTable, Integer> getTipBeanTableDao() {
        return getTableDao(TipBeanTable.class);
    }

    public RuntimeExceptionDao<LatestGameFileTable, Integer> getLatestGameFileTableDao() {
        return getTableDao(LatestGameFileTable.class);
    }

    public RuntimeExceptionDao<WarBannerTable, Integer> getWarBannerTableDao() {
        return getTableDao(WarBannerTable.class);
    }
}
