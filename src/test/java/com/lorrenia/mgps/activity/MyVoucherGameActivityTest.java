/*
 * Checks, under Robolectric against a local content server, that the voucher-games screen opened
 * for one voucher lists the games the voucher applies to, shows the voucher's text, and starts the
 * hot-voucher screen from its detail link. The setup points RpcRoot at the freshly started server
 * before each test. The teardown signs out, clears RpcRoot and stops the server, so each test
 * begins signed out and with no leftover endpoint.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountVoucher;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyVoucherGameActivityTest {
    private ContentServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        // Port 0 lets the server choose a free port. The value start returns is what RpcRoot is
        // set to, so the activity's calls reach this server.
        RpcRoot.set(server.start(0));
    }

    @After
    public void stop() {
        // The account is saved through the shared account helper, so without this sign-out it
        // would carry into the next test.
        AccountUtil_.getInstance_(app).accountLoginOut();
        RpcRoot.set(null);
        server.stop();
    }

    @Test
    public void aVoucherShowsTheGamesItIsGoodFor() throws Exception {
        Gson gson = new Gson();
        // The screen is shown for a signed-in account, here uid 1 with its token.
        AccountUtil_.getInstance_(app).saveAccountData(gson.fromJson("{\"uid\":1,\"token\":\"token-1\"}", AccountBean.class));
        Intent intent = MyVoucherGameActivity_.intent(app).mVoucher(gson.fromJson("{\"id\":2}", AccountVoucher.class)).get();
        final MyVoucherGameActivity_ games = Robolectric.buildActivity(MyVoucherGameActivity_.class, intent).setup().get();
        // The list and voucher views are read only after the layout turns visible, which marks the
        // end of loading.
        DetailTestSupport.waitUntil(() -> games.findViewById(R.id.layout_my_voucher).getVisibility() == View.VISIBLE);

        String rows = CodesBoxActivityTest.rows((ListView) games.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("Sky Racer"));
        String voucher = ((TextView) games.findViewById(R.id.gamrVoucherNumber)).getText().toString();
        assertTrue(voucher, voucher.contains("10元 Sky Racer代金券"));

        games.findViewById(R.id.voucherGameDetail).performClick();
        // Under Robolectric the click does not launch anything. The shadow records the intent,
        // which is read back here.
        assertEquals(HotVoucherActivity_.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
    }
}
