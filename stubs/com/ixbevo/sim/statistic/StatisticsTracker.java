// Stand-in for the statistics SDK's page tracker: the detail page reports its visits through it;
// the stand-in sends nothing.
package com.ixbevo.sim.statistic;

import android.content.Context;

public class StatisticsTracker {

    private static StatisticsTracker instance;

    public static synchronized StatisticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsTracker();
        }
        return instance;
    }

    public void sendDetailVisit(String gameId, int uid) {
    }

    public void sendEvent(StatisticScene scene, int uid) {
    }
}
