/*
 * Sends statistics events through StatisticFactory_ to TestContentServer and counts them by their
 * act field. A visit is reported at most once while it is already marked; an active event for a
 * game succeeds and lets the next visit be sent again.
 */
package com.lorrenia.mgps.rpc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lorrenia.start.TestContentServer;
import com.lorrenia.stub.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts the events the server has stored whose act field equals act.
     */
    private static int count(ContentServer server, String act) {
        int n = 0;
        for (JsonObject event : server.data().stats) {
            n += event.get("act").getAsString().equals(act) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void visitIsSentOnceADayUntilAGameEventSucceeds() throws Exception {
        ContentServer server = TestContentServer.start();
        // The number of earlier visits is taken first, so only this test's sends are compared.
        int visits = count(server, "visit");
        StatisticFactory_ statistics = StatisticFactory_.getInstance_(context);
        statistics.prefDef.statisticVisit().put("-1"); // the singleton's marker outlives earlier tests' visits
        // Two visits in a row reach the server only once.
        statistics.visit(context);
        statistics.visit(context);
        assertEquals(visits + 1, count(server, "visit"));

        // One active event for game 1004 is stored, and afterward the next visit is sent again.
        statistics.active(context, "1004");
        assertEquals(1, count(server, "active"));
        statistics.visit(context);
        assertEquals(visits + 2, count(server, "visit"));
    }
}
