package com.lorrenia.mgps.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's identity for statistics, from its manifest meta-data (APP_ID, COUNT_TYPE, AD); ""
 * where the manifest gives none.
 */
public class MetaUtils {

    private static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppID(Context context) {
        return meta(context, "APP_ID");
    }

    public static String getCountType(Context context) {
        return meta(context, "COUNT_TYPE");
    }

    public static String getAd(Context context) {
        return meta(context, "AD");
    }
}
