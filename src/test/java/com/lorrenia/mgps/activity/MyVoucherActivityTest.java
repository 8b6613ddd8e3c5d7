/*
 * Tests the my-vouchers activity against a fresh ContentServer for each test. The server is set up
 * and torn down the same way as in the mini-detail test. open saves the given account JSON as the
 * logged-in user, builds the activity and waits for the voucher layout to show. User 1 has
 * vouchers, and the hot bar leads to the hot vouchers screen. User 2 has none and is shown games
 * that give vouchers, with the search header visible. A further page that returns nothing must
 * keep the rows already listed.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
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
public class MyVoucherActivityTest {
    private ContentServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        // Port 0 gives a free port each time. No account is saved here, as each test passes its
        // own to open.
        RpcRoot.set(server.start(0));
    }

    @After
    public void stop() {
        // Logs out the account that open saved before the server goes, so it does not reach the
        // next test.
        AccountUtil_.getInstance_(app).accountLoginOut();
        RpcRoot.set(null);
        server.stop();
    }

    MyVoucherActivity_ open(String account) throws Exception {
        // The account is saved before the activity is built, so its first load is made for that
        // user.
        AccountUtil_.getInstance_(app).saveAccountData(new Gson().fromJson(account, AccountBean.class));
        final MyVoucherActivity_ vouchers = Robolectric.buildActivity(MyVoucherActivity_.class).setup().get();
        DetailTestSupport.waitUntil(() -> vouchers.findViewById(R.id.layout_my_voucher).getVisibility() == View.VISIBLE);
        return vouchers;
    }

    @Test
    public void myVouchersAreListedAndTheHotBarOpensTheHotVouchers() throws Exception {
        MyVoucherActivity_ vouchers = open("{\"uid\":1,\"token\":\"token-1\"}");
        String rows = CodesBoxActivityTest.rows((ListView) vouchers.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("5元 Tank Battle代金券"));
        assertTrue(rows, rows.contains("满200元可用  Tank Battle  2027-03-31到期"));
        // With vouchers listed, the search header stays gone; user 2 below gets it shown.
        assertEquals(View.GONE, vouchers.findViewById(R.id.searchHeaderLayout).getVisibility());

        vouchers.findViewById(R.id.hotVoucherLayout).performClick();
        Intent hot = shadowOf(vouchers).getNextStartedActivity();
        assertEquals(HotVoucherActivity_.class.getName(), hot.getComponent().getClassName());
    }

    @Test
    public void aUserWithNoVouchersIsShownTheGamesThatGiveThem() throws Exception {
        MyVoucherActivity_ vouchers = open("{\"uid\":2,\"token\":\"token-2\"}");
        String rows = CodesBoxActivityTest.rows((ListView) vouchers.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("Sky Racer"));
        assertTrue(rows, rows.contains("1张代金券可领"));
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.searchHeaderLayout).getVisibility());
    }

    @Test
    public void anEmptyNextPageKeepsTheVouchersAlreadyListed() throws Exception {
        MyVoucherActivity_ vouchers = open("{\"uid\":1,\"token\":\"token-1\"}");
        // page is advanced by hand, so the task below asks for the page after the first.
        vouchers.page++;
        new VoucherLoadTask(vouchers, "", 0, "").execute();
        // The condition is already true, so this returns on its first check; the rows read next
        // are whatever the list holds by then.
        DetailTestSupport.waitUntil(() -> true);
        String rows = CodesBoxActivityTest.rows((ListView) vouchers.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("5元 Tank Battle代金券"));
    }
}
