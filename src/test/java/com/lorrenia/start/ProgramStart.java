package com.lorrenia.start;

import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.lorrenia.mgps.activity.MGMainActivity_;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.mgps.service.NetBattleService;
import com.lorrenia.stub.server.ArenaHandlers;
import com.lorrenia.stub.server.ContentServer;
import com.lorrenia.stub.server.NetBattleHandlers;
import com.lorrenia.stub.server.battle.ArenaLobbyServer;
import com.lorrenia.stub.server.battle.NetMatchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric: opens the launcher and prints what its screen shows.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        ContentServer content = new ContentServer();
        RpcRoot.set(content.start(0));
        ArenaLobbyServer lobby = new ArenaLobbyServer();
        lobby.start();
        NetMatchServer match = new NetMatchServer();
        match.start();
        ArenaHandlers.setLobby("127.0.0.1", lobby.getPort(), lobby.getUdpPort());
        NetBattleService.serverIp = "127.0.0.1";
        NetBattleService.serverPort = match.getPort();
        NetBattleHandlers.setMatch("127.0.0.1", match.getPort());
        System.out.println("game servers: arena lobby 127.0.0.1:" + lobby.getPort() + " (ping udp " + lobby.getUdpPort()
                + "), net match 127.0.0.1:" + match.getPort());
        try {
            // Robolectric only records the download service that MApplication starts: create it.
            Robolectric.buildService(DownloadCoreService_.class).create();
            MGMainActivity_ activity = Robolectric.setupActivity(MGMainActivity_.class);
            // Lets the screen's background loads answer: prints once the screen has not changed
            // for two seconds (or after twenty seconds).
            System.out.println(ScreenPrinter.printWhenStill(activity.getWindow().getDecorView(), 40, 400));
        } finally {
            match.stop();
            lobby.stop();
            content.stop();
        }
    }
}
