/*
 * Tests the web page activity against a ContentServer started for each test. start binds the
 * server to port 0 and passes what start returns to RpcRoot, and stop clears RpcRoot before
 * stopping the server. One test opens the page from CodesBoxActivity_, checks its title and loaded
 * URL, and then calls the page's papa JavaScript interface by reflection to set the title and open
 * a game detail. The other test saves an account and checks that the interface's getAccount
 * answers through a javascript: URL without starting a screen.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.customview.LJWebView;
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
public class ShareWebBackDirectActivityTest {
    private ContentServer server;

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        // Port 0 lets the system pick a free port.
        RpcRoot.set(server.start(0));
    }

    @After
    public void stop() {
        // Clearing RpcRoot first means no later code is pointed at a server that has stopped.
        RpcRoot.set(null);
        server.stop();
    }

    @Test
    public void theGiftTutorialPageLoadsFromTheStandInAndItsBridgeSetsTheTitleAndOpensAGame() throws Exception {
        CodesBoxActivity_ box = Robolectric.buildActivity(CodesBoxActivity_.class).setup().get();
        box.findViewById(R.id.setNetwork).performClick();
        Intent intent = shadowOf(box).getNextStartedActivity();
        assertEquals(ShareWebBackDirectActivity_.class.getName(), intent.getComponent().getClassName());
        ShareWebBackDirectActivity_ page = Robolectric.buildActivity(ShareWebBackDirectActivity_.class, intent).setup().get();
        TextView title = (TextView) page.findViewById(R.id.title_textview);
        assertEquals("礼包使用教程", title.getText().toString());
        LJWebView web = (LJWebView) page.findViewById(R.id.web);
        // The page loads code_tutorial.html under the root that RpcRoot gives for the page.
        assertEquals(RpcRoot.get(page) + "code_tutorial.html", shadowOf(web.getWebView()).getLastLoadedUrl());

        // The interface's class is not visible to the test, so its methods are looked up by name
        // and called through reflection.
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("papa");
        bridge.getClass().getMethod("setTitle", String.class).invoke(bridge, "Codes");
        // The title is polled rather than read at once after the call.
        DetailTestSupport.waitUntil(() -> "Codes".equals(title.getText().toString()));
        bridge.getClass().getMethod("goGameDetail", String.class).invoke(bridge, "1003");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MGCommonDetailActivity_.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void thePageGetsTheSignedInAccount() throws Exception {
        // The account, uid 7 with token-7, is saved before the page is built, so the interface can
        // read it.
        AccountUtil_.getInstance_(RuntimeEnvironment.getApplication()).saveAccountData(
                new Gson().fromJson("{\"uid\":7,\"token\":\"token-7\"}", AccountBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWebBackDirectActivity_.class)
                .putExtra("intentdate", new Gson().fromJson("{\"link_type_val\":\"code_tutorial.html\"}", IntentDateBean.class));
        ShareWebBackDirectActivity_ page = Robolectric.buildActivity(ShareWebBackDirectActivity_.class, intent).setup().get();
        LJWebView web = (LJWebView) page.findViewById(R.id.web);
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("papa");
        bridge.getClass().getMethod("getAccount").invoke(bridge);
        // The answer is a javascript: URL that calls papaPutAccountData with the account's JSON.
        DetailTestSupport.waitUntil(() -> shadowOf(web.getWebView()).getLastLoadedUrl().startsWith("javascript:papaPutAccountData("));
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().contains("\"uid\":7"));
        // Answering getAccount starts no screen.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
