// Stand-in for the statistics SDK's helper: the app's battle screens and services report events
// through it; the stand-in sends nothing and keeps only the number of events reported.
package com.ixbevo.sim.statistic;

import android.content.Context;

/**
 * Every report method ignores its arguments and only adds one to reported, which getReported
 * returns; getInstance creates the single shared instance on its first call, synchronized on the
 * class.
 */
public class StatisticHelper {

    private static StatisticHelper instance;
    private int reported;

    public static synchronized StatisticHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticHelper();
        }
        return instance;
    }

    public void reportFightStart(String gameId, String uid, Object task) {
        reported++;
    }

    public void reportFightDuration(String gameId, long duration, String uid, Object task) {
        reported++;
    }

    public void sendArenaGameListEvent(Object uid, boolean tourist) {
        reported++;
    }

    public void reportUser(Object uid, boolean tourist) {
        reported++;
    }

    public void onFightPageShow(String crc, int uid) {
        reported++;
    }

    /** The fight page's events (net-battle hub): each is counted, nothing is sent. */
    public void onFightPageExit(String crc, int uid) {
        reported++;
    }

    public void onRegionClick(String crc, int uid) {
        reported++;
    }

    public void onForumEnter(int uid, String crc) {
        reported++;
    }

    public void onSoloClick(String crc, int uid) {
        reported++;
    }

    public void onSoloStart(int uid, String crc, int mode) {
        reported++;
    }

    public void onMatchClick(String crc, int uid) {
        reported++;
    }

    public void onFightModeClick(int uid, String crc) {
        reported++;
    }

    public void onLocalClick(String crc, int uid) {
        reported++;
    }

    public void onArenaClick(int uid, boolean tourist) {
        reported++;
    }

    public void onArenaEnter(int uid) {
        reported++;
    }

    public void onInviteClick(String crc, int uid) {
        reported++;
    }

    public void onUserPanelClick(String crc, int uid) {
        reported++;
    }

    public void onStartGameClick(String crc, int uid) {
        reported++;
    }

    public void onPostClick(String crc, int uid, int position) {
        reported++;
    }

    public void onAdClick(String crc, int uid, int position) {
        reported++;
    }

    public int getReported() {
        return reported;
    }
}
