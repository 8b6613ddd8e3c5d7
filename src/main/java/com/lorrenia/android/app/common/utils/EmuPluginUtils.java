package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorrenia.mgps.db.tables.EMUApkTable;

/**
 * Whether an emulator plug-in (an APK named in the plug-in table) is installed.
 */
public class EmuPluginUtils {

    /**
     * True when the plug-in's package is installed; with checkVersion, only when its version is
     * not older than the table's.
     */
    public static boolean isPluginInstalled(Context context, EMUApkTable table, boolean checkVersion) {
        if (table == null || table.getPackage_name() == null) {
            return false;
        }
        try {
            int installed = context.getPackageManager().getPackageInfo(table.getPackage_name(), 0).versionCode;
            return !checkVersion || table.getVer() == null || installed >= Integer.parseInt(table.getVer().trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }
}
