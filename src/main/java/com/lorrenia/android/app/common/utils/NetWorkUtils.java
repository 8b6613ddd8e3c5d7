/*
 * Answers connectivity questions from the network that ConnectivityManager reports as active.
 * Every check goes through activeInfo, so a missing service or no active network reads as not
 * connected. The three boolean checks give the same answer. getNetworkType goes further and sorts
 * a connected network into Wi-Fi or a mobile generation.
 */
package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network checks of the app (also called under the names NetworkUtil and NetworkUtils).
 */
public class NetWorkUtils {

    /**
     * These TYPE_ codes belong to this class and are returned by getNetworkType. They are not the
     * platform's network type constants.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_4G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_2G = 4;

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * TYPE_NONE, TYPE_WIFI, or the mobile generation: TYPE_4G, TYPE_3G, TYPE_2G.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than mobile counts as TYPE_WIFI, so an Ethernet connection also
        // returns TYPE_WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            // Every mobile subtype not listed above falls here and reads as TYPE_3G, including
            // NETWORK_TYPE_UNKNOWN.
            default:
                return TYPE_3G;
        }
    }
}
