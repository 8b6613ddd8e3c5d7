package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The net-battle screens on the stand-in content and match servers. */
@RunWith(RobolectricTestRunner.class)
public class NetBattleScreensTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestContentServer.start();
        signIn(1, "token-1");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    void signIn(int uid, String token) {
        AccountBean me = new AccountBean();
        me.setUid(uid);
        me.setToken(token);
        me.setAccount("player" + uid);
        me.setNickname("Player " + uid);
        AccountUtil_.getInstance_(app).saveAccountData(me);
    }

    @Test
    public void theRecordsListTheSignedInPlayersRecordAndTheGamesHeroes() throws Exception {
        Intent intent = new Intent(app, GameWorldFightRecoderActivity_.class)
                .putExtra(GameWorldFightRecoderActivity_.GAME_ID_KEY, "1001");
        GameWorldFightRecoderActivity_ records = Robolectric.buildActivity(GameWorldFightRecoderActivity_.class, intent)
                .setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (records.contentLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            settle(50);
        }
        String screen = ScreenPrinter.print(records.getWindow().getDecorView());
        // player 1 in game 1001: two wins over player 2, a defeat by player 2 and one by player 3
        assertEquals(screen, "4", records.matchCountText.getText().toString());
        assertEquals("50%", records.matchWinningRateText.getText().toString());
        assertEquals("2", records.matchDefeatCountText.getText().toString());
        assertEquals(3, records.rankList.getAdapter().getCount());
        View first = records.rankList.getAdapter().getView(0, null, records.rankList);
        assertEquals("第一名", ((TextView) first.findViewById(R.id.mingci)).getText().toString());
        assertEquals("胜利2场", ((TextView) first.findViewById(R.id.shengchang)).getText().toString());
    }

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
