package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
public class MGCommunityActivityTest {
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
    public void theCommunityPageLoadsTheForumFromTheStandIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGCommunityActivity_.class);
        MGCommunityActivity_ page = Robolectric.buildActivity(MGCommunityActivity_.class, intent).setup().get();
        DetailTestSupport.waitUntil(() -> page.getSupportFragmentManager().getFragments().size() == 1);
        WebVewFragment web = (WebVewFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(false, web.isHidden());
        assertEquals(View.VISIBLE, web.getWebview().getVisibility());
        assertEquals(RpcRoot.get(page) + "forum.php", shadowOf(web.getWebview()).getLastLoadedUrl());
    }
}
