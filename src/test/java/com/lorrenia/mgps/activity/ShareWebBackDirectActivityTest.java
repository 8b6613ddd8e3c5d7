package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.LJWebView;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareWebBackDirectActivityTest {
    private ContentServer server;

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        RpcRoot.set(server.start(0));
    }

    @After
    public void stop() {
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
        assertEquals(RpcRoot.get(page) + "code_tutorial.html", shadowOf(web.getWebView()).getLastLoadedUrl());

        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("papa");
        bridge.getClass().getMethod("setTitle", String.class).invoke(bridge, "Codes");
        DetailTestSupport.waitUntil(() -> "Codes".equals(title.getText().toString()));
        bridge.getClass().getMethod("goGameDetail", String.class).invoke(bridge, "c1003");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MGCommonDetailActivity_.class.getName(), detail.getComponent().getClassName());
    }
}
