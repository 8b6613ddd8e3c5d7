/*
 * Tests the gift-code box screen against a local ContentServer. Before each test the server
 * starts, RpcRoot points at it and an account with uid 1 is saved, so the screen's requests reach
 * the server as a logged-in user. After each test the account is logged out, the root is cleared
 * and the server is stopped, in that order. The one test follows a recommended gift through
 * claiming, copying its code, seeing it in the user's own list and opening its detail. It polls
 * with DetailTestSupport.waitUntil wherever an answer arrives in the background.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CodesBoxActivityTest {
    private ContentServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        // Port 0 lets the system pick a free port, and whatever start returns becomes the RPC
        // root, so the app's calls go to this server.
        RpcRoot.set(server.start(0));
        AccountUtil_.getInstance_(app).saveAccountData(new Gson().fromJson("{\"uid\":1,\"token\":\"token-1\"}", AccountBean.class));
    }

    @After
    public void stop() {
        AccountUtil_.getInstance_(app).accountLoginOut();
        RpcRoot.set(null);
        server.stop();
    }

    /**
     * Each row is built with getView(i, null, list), a fresh view per position, so every row is
     * printed even if the list was never laid out. The joined text is used for substring checks.
     */
    static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(ScreenPrinter.print(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    @Test
    public void aRecommendedGiftIsClaimedItsCodeCopiedAndThenListedUnderMyGifts() throws Exception {
        final CodesBoxActivity_ box = Robolectric.buildActivity(CodesBoxActivity_.class).setup().get();
        final ListView recommend = (ListView) box.findViewById(R.id.recommendView);
        // Waits for more than one row because position 1 is taken as the first gift below.
        DetailTestSupport.waitUntil(() -> recommend.getVisibility() == View.VISIBLE && recommend.getAdapter().getCount() > 1);
        String offered = rows(recommend);
        assertTrue(offered, offered.contains("Tank Battle  新手礼包") && offered.contains("Sky Racer  赛车礼包"));

        View first = recommend.getAdapter().getView(1, null, recommend);
        first.findViewById(R.id.giftButton).performClick();
        // The claim is answered in the background, so the code dialog only shows after a wait.
        DetailTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("PAPA1001-1", ((TextView) dialog.findViewById(R.id.saveCodeContent)).getText().toString());
        dialog.findViewById(R.id.saveCodeTv).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PAPA1001-1", clipboard.getText().toString());

        final ListView mine = (ListView) box.findViewById(R.id.listView);
        // The user's list refreshes after the claim. Waiting for the code's text keeps the item
        // click below from landing on an empty list.
        DetailTestSupport.waitUntil(() -> mine.getVisibility() == View.VISIBLE && rows(mine).contains("PAPA1001-1"));

        // The gift's row, after the list's pull header, opens that gift.
        mine.performItemClick(null, mine.getHeaderViewsCount(), 0);
        // Robolectric records started activities instead of launching them, and the gift travels
        // as the serializable extra giftInfo.
        Intent detail = shadowOf(box).getNextStartedActivity();
        assertEquals("PAPA1001-1", ((GiftPackageDataInfoBean) detail.getSerializableExtra("giftInfo")).getGift_package_code());
    }
}
