package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorrenia.mgps.db.tables.EMUApkTable;

/**
 * Whether an emulator plug-in (an APK named in the plug-in table) is installed.
 */
public class EmuPluginUtils {

    /**
     * True when the plug-in is built into this app (its launch activity is one of the app's, as
     * the FC plug-in's is) or its package is installed; with checkVersion, only when the installed
     * version is not older than the table's ("<code>_<name>").
     */
    public static boolean isPluginInstalled(Context context, EMUApkTable table, boolean checkVersion) {
        if (table == null || table.getPackage_name() == null) {
            return false;
        }
        if (table.getLaunch_name() != null && context.getPackageManager()
                .resolveActivity(new Intent().setClassName(context, table.getLaunch_name()), 0) != null) {
            return true;
        }
        try {
            int installed = context.getPackageManager().getPackageInfo(table.getPackage_name(), 0).versionCode;
            return !checkVersion || table.getVer() == null || installed >= Integer.parseInt(table.getVer().split("_")[0].trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }
}
