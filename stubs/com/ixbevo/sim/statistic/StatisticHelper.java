// Stand-in for the statistics SDK's helper: the app's battle screens and services report events
// through it; the stand-in sends nothing and keeps only the number of events reported.
package com.ixbevo.sim.statistic;

import android.content.Context;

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

    public int getReported() {
        return reported;
    }
}
