package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

/** The app's version and the device's ids, as the web pages and the update check ask for them. */
public class SystemInfoUtils {

    private static SystemInfoUtils instance;
    private final Context context;

    private SystemInfoUtils(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized SystemInfoUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SystemInfoUtils(context);
        }
        return instance;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The version name split at its dots, "1.2.3" giving {"1", "2", "3"}. */
    public String[] getVersionNameArray() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? new String[0] : info.versionName.split("\\.");
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device's network address as the account calls send it (empty where it cannot be read). */
    public String getMacAddress() {
        return "";
    }
}
