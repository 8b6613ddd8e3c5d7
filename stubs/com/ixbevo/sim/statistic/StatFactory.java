// Stand-in for the analytics SDK's event sender (com.ixbevo.sim.statistic): the app's events are
// accepted and dropped; nothing is sent anywhere.
package com.ixbevo.sim.statistic;

import android.content.Context;

public class StatFactory {

    private static final StatFactory instance = new StatFactory();

    public static StatFactory getInstance(Context context) {
        return instance;
    }

    public void sendSubmitPost(String uid) {
    }

    public void sendAppPageClick(String from, String id, int uid) {
    }

    public void sendMemberClickRegister(Ext ext, int uid) {
    }

    public void sendAppPageDownload(String from, String id, int uid) {
    }

    public void sendVisitSearchPage(Where where, int uid) {
    }

    public void sendGameRemove(String gameId, String from) {
    }

    public void sendVisitSearchPage(Where where, String keyword) {
    }

    public void send(String action, String id, int uid) {
    }
}
