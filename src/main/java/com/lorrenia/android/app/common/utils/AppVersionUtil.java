/*
 * Reads this app's own version code and name from the PackageManager, falling back to {"0", ""}
 * when the app's own package is not found.
 */
package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version: {version code, version name}.
 */
public class AppVersionUtil {

    private final Context context;

    private AppVersionUtil(Context context) {
        this.context = context;
    }

    public static AppVersionUtil getInstance(Context context) {
        // Each call builds a new instance around the application Context, so the instance holds no
        // Activity.
        return new AppVersionUtil(context.getApplicationContext());
    }

    public String[] getVersionInfo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new String[]{String.valueOf(info.versionCode), info.versionName};
        } catch (PackageManager.NameNotFoundException e) {
            return new String[]{"0", ""};
        }
    }
}
