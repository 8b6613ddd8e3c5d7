/*
 * Starts a local match server, points NetBattleService's static address fields at its loopback
 * port and opens the battle screen. It then checks two round trips by polling the screen's log: a
 * ping answered with index 999, and a cancel-match command whose reply the screen reads back.
 */
package com.lorrenia.android.app.common.activity;

import static org.junit.Assert.assertTrue;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.service.NetBattleService;
import com.lorrenia.stub.server.battle.NetMatchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetBattleActivityTest {

    /**
     * Polls the log under the screen's tag for an exact message for up to 250 rounds of 20 ms
     * (about 5 s), because the reply arrives on another thread; it returns false on timeout.
     */
    private static boolean logged(String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetBattleActivity_")) {
                if (item.msg.equals(text)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void pingReachesTheMatchServerAndItsEchoIsRead() throws Exception {
        NetMatchServer server = new NetMatchServer();
        server.start();
        NetBattleService.serverIp = "127.0.0.1";
        NetBattleService.serverPort = server.getPort();
        NetBattleActivity_ screen = Robolectric.setupActivity(NetBattleActivity_.class);
        try {
            screen.findViewById(R.id.ping).performClick();
            assertTrue(logged("ping result::index=999"));
            // a command before login is refused by the server
            screen.findViewById(R.id.cancelMatch).performClick();
            assertTrue(logged("receive data=7"));
        } finally {
            // In the finally block, so the socket and server are released even when an assertion
            // fails.
            screen.socket.close();
            server.stop();
        }
    }
}
