/*
 * Looks a package up through the package manager and copies its name and version into an
 * APKUtils.InstalledPackageInfo. isInstalled only checks whether that lookup gives a result.
 */
package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;


/** Whether a package is installed, and its installed version. */
public class PackageInfoHelper {

    private static PackageInfoHelper instance;

    /**
     * The context argument is not used. One shared instance is created lazily under the class
     * lock, so concurrent first calls get the same object.
     */
    public static synchronized PackageInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PackageInfoHelper();
        }
        return instance;
    }

    public boolean isInstalled(Context context, String packageName) {
        return getInstalledInfo(context, packageName) != null;
    }

    public APKUtils.InstalledPackageInfo getInstalledInfo(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            APKUtils.InstalledPackageInfo installed = new APKUtils.InstalledPackageInfo();
            installed.setPackageName(info.packageName);
            installed.setVersionName(info.versionName);
            installed.setVersionCode(info.versionCode);
            return installed;
        } catch (Exception e) {
            return null;
        }
    }
}
