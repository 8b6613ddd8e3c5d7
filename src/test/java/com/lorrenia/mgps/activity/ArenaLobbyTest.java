package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.mgps.service.ArenaBattleService_;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.stub.server.ArenaHandlers;
import com.lorrenia.stub.server.ContentServer;
import com.lorrenia.stub.server.battle.ArenaLobbyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ArenaLobbyTest {

    Application app;
    ContentServer content;
    ArenaLobbyServer lobby;
    ServiceController<ArenaBattleService_> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        lobby = new ArenaLobbyServer();
        lobby.start();
        content = new ContentServer();
        RpcRoot.set(content.start(0));
        ArenaHandlers.setLobby("127.0.0.1", lobby.getPort(), lobby.getUdpPort());
        AccountBean me = new AccountBean();
        me.setUid(31);
        me.setToken("token-31");
        me.setAccount("player31");
        AccountUtil_.getInstance_(app).saveAccountData(me);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service = Robolectric.buildService(ArenaBattleService_.class).create();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        content.stop();
        lobby.stop();
    }

    @Test
    public void theBattleTabShowsTheLobbyWithTheAreasRooms() throws Exception {
        Intent intent = new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3);
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        settle(6000);
        String screen = ScreenPrinter.print(main.getWindow().getDecorView());
        System.out.println(screen);
        assertTrue(screen, screen.contains("大厅"));
    }

    void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
