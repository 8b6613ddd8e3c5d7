/*
 * Tests the main screen's forum tab against a local ContentServer, with user 1 signed in as
 * token-1 before each test and the server stopped after it. One test seeds a follow and reads the
 * live row. The other test starts with the server down, then restarts the server and uses the
 * tab's reload. forumTab opens the main activity at tab position 2, and every check polls the UI
 * through waitFor until the rows it needs are there.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.adapter.ForumAdapter;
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

/** The forum tab's live row (red dot and hot anchors for the user) and its failure view's reload. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabLiveAndReloadTest {
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // A 64-thread pool lets these screens' background calls run even while other background
        // work never ends; the default executor is put back in stopServer.
        org.androidannotations.api.BackgroundExecutor.setExecutor(java.util.concurrent.Executors.newScheduledThreadPool(64));
        server = new ContentServer();
        // Port 0 lets the server pick a free port, and start returns the root that the app's calls
        // then go to.
        RpcRoot.set(server.start(0));
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("token-1");
        AccountUtil_.getInstance_(context).saveAccountData(account);
    }

    @After
    public void stopServer() {
        org.androidannotations.api.BackgroundExecutor.setExecutor(org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR);
        RpcRoot.set(null);
        server.stop();
    }

    MGMainActivity_ forumTab() {
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 2);
        return Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
    }

    @Test
    public void theLiveRowShowsTheRedDotAndTheAnchorsOfTheUsersForums() throws Exception {
        // The follow is added before the tab opens, so the tab's first load already holds it; the
        // live row's red dot and its anchor name are checked against it.
        server.data().follows.add("1:2");
        MGMainActivity_ main = forumTab();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        // A fid of -1 matches the first LIVE row of any forum.
        ForumScreensTest.waitFor(() -> list.getAdapter() != null
                && ForumWelcomeFragmentTest.welcomeRow(list, ForumAdapter.ItemType.LIVE, -1) != null);
        View live = ForumWelcomeFragmentTest.welcomeRow(list, ForumAdapter.ItemType.LIVE, -1);
        assertEquals("直播大厅", ((TextView) live.findViewById(R.id.forum_item_title)).getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.forum_item_red_dot).getVisibility());
        assertEquals("Player Two", ((TextView) live.findViewById(R.id.forum_item_anchors)).getText().toString());
    }

    @Test
    public void theForumTabsFailureViewReloadsWhenTheServerIsBack() throws Exception {
        int port = Integer.parseInt(RpcRoot.get(context).replaceAll(".*:(\\d+)/$", "$1"));
        // With the server down, the tab's first load fails and the failure view shows its reload
        // button.
        server.stop();
        final MGMainActivity_ main = forumTab();
        final View reload = main.findViewById(R.id.loadingView).findViewById(R.id.forumLoadingReload);
        ForumScreensTest.waitFor(() -> reload.getVisibility() == View.VISIBLE);

        server = new ContentServer();
        server.start(port);
        reload.performClick();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> list.getAdapter() != null
                && ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) >= 10);
        // Once the reload succeeds, the loading view is set to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loadingView).getVisibility());
    }
}
